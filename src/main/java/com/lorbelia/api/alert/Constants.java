/*
 * Builds the alert service URL from Defines' current base URL on every call, and holds the two
 * alarm scope strings.
 */
package com.lorbelia.api.alert;

import com.lorbelia.api.Defines;

public class Constants{
	public static String getAlertApi() {
        return Defines.getBaseUrl() + "Alarm/";
    }

    public static final String ALARM_EDIT = "alarm.manage";
    public static final String ALARM_SEND = "alarm.send";

   
}
