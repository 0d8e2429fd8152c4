/*
 * Request body with the app, the device and the new PIN code to set.
 */
package com.lorbelia.api.token.model;

public class PinSetupData {
    public String AppId;
    public String DeviceId;
    public String PinCode;
}
