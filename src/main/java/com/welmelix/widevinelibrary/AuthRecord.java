package com.welmelix.widevinelibrary;

/**
 * A row of the Auth table: the site id and SDK code that the authentication server confirmed.
 */
public class AuthRecord {
    public String siteId;
    public String sdkCode;
}
