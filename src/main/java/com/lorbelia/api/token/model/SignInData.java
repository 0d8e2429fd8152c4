/*
 * Request body for password sign-in with app, device, credentials, scopes and platform.
 */
package com.lorbelia.api.token.model;

public class SignInData {
	public String AppId;
	public String DeviceId;
	public String Login;
	public String Password;
	public String Scopes;
	public String Platform;
}
