/*
 * Request body naming the app and device whose PIN code is reset.
 */
package com.lorbelia.api.token.model;

public class PinResetData {
    public String AppId;
    public String DeviceId;
}
