/*
 * Holds a global, replaceable base URL: getBaseUrl reads it and setBaseUrl overwrites it for all
 * later callers.
 */
package com.lorbelia.api;

public class Defines {
    private static String BASE_URL = "https://api.backend.example:443/";

    public static String getBaseUrl() {
        return BASE_URL;
    }

    public static void setBaseUrl(String baseUrl) {
        BASE_URL = baseUrl;
    }
}
