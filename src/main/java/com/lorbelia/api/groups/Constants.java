/*
 * Holds the scope names that the Groups API methods declare, and builds that API's URL from the
 * shared base URL.
 */
package com.lorbelia.api.groups;

import com.lorbelia.api.Defines;

/**
 * Constants for Groups API.
 */

public final class Constants {
    public static final String Read = "group.read";
    public static final String Update = "group.updateInfo";
    public static final String AlarmReact = "group.alarmReact";

    public static String getGroupAPI() {
        return Defines.getBaseUrl() + "Group/api/";
    }
}
