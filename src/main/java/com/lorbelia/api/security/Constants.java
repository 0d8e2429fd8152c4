/*
 * Holds the scope names for the security endpoints and builds their root address from
 * Defines.getBaseUrl() on each call.
 */
package com.lorbelia.api.security;

import com.lorbelia.api.Defines;

public final class Constants {
    public static final String SECURITY_READ = "security.read";
    public static final String SECURITY_CONTROL = "security.control";


    public static String getSecurityAPI() {
        return Defines.getBaseUrl() + "HomeControl/api/";
    }

}
