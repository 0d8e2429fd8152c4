/*
 * Server reply describing a device's PIN code state for an app and an account.
 */
package com.lorbelia.api.token.model;

public class PinData {
    public String AppId;
    public String DeviceId;
    public String Name;
    public String AccountId;
    public boolean pinCodeEnabled;
}
