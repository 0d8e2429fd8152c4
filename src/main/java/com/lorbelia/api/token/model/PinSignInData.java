/*
 * Request body for PIN sign-in, adding account, scopes and platform to the PIN code.
 */
package com.lorbelia.api.token.model;

public class PinSignInData {
    public String AppId;
    public String DeviceId;
    public String PinCode;
    public String AccountId;
    public String Scopes;
    public String Platform;
}
