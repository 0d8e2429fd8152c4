/*
 * Endpoint root and shared strings for account calls: server error codes and the scope names that
 * UserAPI tags its calls with.
 */
package com.lorbelia.api.user;

final public class Constants {
	final public static String getAPI(){ return com.lorbelia.api.token.Constants.getTokenAPI(); };

	/**
	 * Computed once at class load, unlike getAPI, so a later change of the base URL is not seen
	 * here.
	 */
	final public static String UserAPIApi = com.lorbelia.api.token.Constants.getTokenAPI();
	
	/**
	 * Each code keeps its surrounding double quotes, the form a bare JSON string takes in raw
	 * text.
	 */
	final public static String LOGIN_NOT_UNIQUE = "\"LOGIN_NOT_UNIQUE\"";
	final public static String INVALID_CREDENTIALS = "\"INVALID_CREDENTIALS\"";
	final public static String ACCOUNT_NOT_CONFIRMED = "\"ACCOUNT_NOT_CONFIRMED\"";

	final public static String ACCOUNTS_READ = "accounts.read";
	final public static String ACCOUNTS_WRITE = "accounts.write";
	final public static String ACCOUNTS_UPDATE = "accounts.update";


}
