/*
 * Keeps one access token with its login, name, scopes and expiry time in epoch milliseconds. A
 * token is usable only while isValid holds: its text is non-empty and the current time is before
 * the expiry. Scopes decide isAllowed, and having no scopes lets any scope pass. assign copies one
 * holder's state into another, so a shared instance can be updated in place.
 */
package com.lorbelia.api.token.model;

import com.lorbelia.api.Scopes;

public class MasterToken{

	protected String mName;
	protected String mAccessToken = "";
	protected String mLogin = "";
	/**
	 * -1 makes a freshly built holder invalid until a token is set.
	 */
	protected long mValidUntil = -1;
	protected String mPublicId;

	protected Scopes mScopes;

	public MasterToken() {	}
	public MasterToken(String accessToken) {
		mAccessToken = accessToken;
		// An expiry of Long.MAX_VALUE means this token never lapses by time.
		mValidUntil = Long.MAX_VALUE;
	}

	public MasterToken(Token token){
		// Turns the relative lifetime into an absolute time; scopes start as null, so every scope
		// is allowed.
		setAccessToken(token.accessToken, token.expiresIn, null);
		mName = token.name;
	}

	public MasterToken(String accessToken, long validTo, Scopes scopes, String name ){
		mAccessToken = accessToken;
		mValidUntil = validTo;
		mScopes = scopes;
		mName = name;
	}

	/**
	 * Leaves the expiry as it is; isValid still fails because the token text is now empty.
	 */
	public void clear(){
		mAccessToken = "";
		mScopes = null;
	}

	private void setAccessToken( String accessToken, long expiresIn, Scopes scopes) {
		mAccessToken = accessToken;
		mScopes = scopes;
		// Seconds become milliseconds in long arithmetic, so an int lifetime cannot overflow; e.g.
		// expiresIn 3600 gives now plus 3,600,000 ms.
		mValidUntil = System.currentTimeMillis() + expiresIn * 1000L;
	}

	public String getAccessToken() {
		return mAccessToken;
	}
	
	public void setLogin( String login ) {
		mLogin = login;
	}

	public String getLogin() {
		return mLogin;
	}

	public boolean isValid(){
		final String token = getAccessToken();
		return token != null && !token.isEmpty() && System.currentTimeMillis() < mValidUntil;
	}

	public void setAccessToken( Token accessToken, Scopes scopes) {
		setAccessToken(accessToken.accessToken, accessToken.expiresIn, scopes);
		mScopes = scopes;
	}

	public long getExpireTime(){ return mValidUntil; }

	public boolean isAllowed(String scope) {
		// A null scope set allows everything; otherwise the decision is left to Scopes.includes.
		return mScopes == null || mScopes.includes(scope);
	}

	public String getScopeString(){
		if( mScopes != null )
			return mScopes.toString();

		return null;
	}

	public Scopes getScopes(){
		return mScopes;
	}

	/**
	 * Copies every field except the public id, which keeps its own value.
	 */
	public void assign( MasterToken other){
		mLogin = other.mLogin;
		mScopes = other.mScopes;
		mValidUntil = other.mValidUntil;
		mAccessToken = other.mAccessToken;
		mName = other.mName;
	}

	public void setScopes(Scopes scopes) {
		mScopes = scopes;
	}
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		mName = name;
	}
	public void setPublicId(String publicId) { mPublicId = publicId; }
	public String getPublicId() { return mPublicId; }
}
