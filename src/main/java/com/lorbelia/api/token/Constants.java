/*
 * Gives the token endpoint root, the base URL plus Auth/api/, recomputed on each call, and the
 * scope name for session token creation.
 */
package com.lorbelia.api.token;

import com.lorbelia.api.Defines;

final public class Constants {
	final public static String getTokenAPI() { return Defines.getBaseUrl() + "Auth/api/"; }

	final public static String SESSION_TOKEN_CREATE = "session_token.create";
}
