/*
 * Account contact data with a current position; the capitalised field names are what Gson uses as
 * JSON keys by default.
 */
package com.lorbelia.api.security.model;

public class Account {
    public GeoLocation CurrentPosition;
    public String EMail;
    public String Login;
    public String Phone;
    public int Type;
}
