/*
 * Retrofit endpoints for obtaining tokens by password, PIN, token exchange or device, and for
 * setting up or resetting a device's PIN code. Each method returns a Call that the caller runs.
 * Paths resolve against the base URL given to the Retrofit builder. Two calls are tagged with the
 * session token creation scope.
 */
package com.lorbelia.api.token;

import com.lorbelia.api.Scope;
import com.lorbelia.api.token.model.PinData;
import com.lorbelia.api.token.model.PinResetData;
import com.lorbelia.api.token.model.PinSetupData;
import com.lorbelia.api.token.model.PinSignInData;
import com.lorbelia.api.token.model.SignInData;
import com.lorbelia.api.token.model.Token;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TokensAPI {

	@Scope( Constants.SESSION_TOKEN_CREATE )
	@POST(value = "SessionToken")
	Call<Token> acquireSec(@Body String scopes );

	@POST(value = "SignIn")
	Call<Token> signIn(@Body SignInData data );

	/**
	 * The map is sent as the request body, one entry per parameter; its encoding depends on the
	 * converter the Retrofit instance uses.
	 */
	@POST(value = "Token")
	Call<Token> login(@Body Map<String, String> parameters );

	@Scope( Constants.SESSION_TOKEN_CREATE )
	@POST(value = "Token/Exchange")
	Call<Token> exchange(@Body Map<String, String> parameters );

	@POST(value = "DeviceToken")
	Call<Token> deviceToken();

	/**
	 * Setup and reset return the PIN state as PinData rather than a token; only the PIN sign-in
	 * call below yields a Token.
	 */
	@POST(value = "PinCode/setup")
	Call<PinData> pinSetup(@Body PinSetupData data);

	@POST(value = "PinCode/reset")
	Call<PinData> pinReset(@Body PinResetData data);

	@POST(value = "SignIn/pin")
	Call<Token> pinSignIn(@Body PinSignInData data);
}
