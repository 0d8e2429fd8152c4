/*
 * Data holder returned by SharedAccountsAPI, pairing an account with sharing flags and a scopes
 * string.
 */
package com.lorbelia.api.accounts.model;

import com.lorbelia.api.user.model.Account;

public class UserAccount {
    public String id;
    public Account user;
    public boolean incoming;
    public boolean confirmed;
    public String scopes;
}
