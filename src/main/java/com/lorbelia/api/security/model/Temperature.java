/*
 * Three float readings: the set target and the indoor and outdoor sensor values, also reused for
 * the thermorelay reply.
 */
package com.lorbelia.api.security.model;

public class Temperature {
    public float setTemperature;
    public float inSensor;
    public float outSensor;
}
