/*
 * Token response from the server; Gson maps the snake_case keys to the two annotated fields, and
 * expires_in is counted in seconds.
 */
package com.lorbelia.api.token.model;

import com.google.gson.annotations.SerializedName;

public class Token {
	@SerializedName("access_token")
	public String accessToken;
	@SerializedName("expires_in")
	public int expiresIn;
	public String name;
	public String publicId;
}
