/*
 * Scope strings that SharedAccountsAPI methods declare through @Scope.
 */
package com.lorbelia.api.accounts;

public class Constants {
	public static final String ACCOUNTS_READ = "accounts.read";
	public static final String ACCOUNTS_WRITE = "accounts.update";
}
