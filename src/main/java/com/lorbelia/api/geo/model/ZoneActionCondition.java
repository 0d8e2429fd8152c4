/*
 * Condition kinds for a trigger; with no SerializedName, Gson uses the constant names.
 */
package com.lorbelia.api.geo.model;

public enum ZoneActionCondition {
    NoConditions, TimeInterval, AfterTimeout
}
