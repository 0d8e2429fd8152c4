/*
 * Holds the permission scope names for the notification endpoints and builds their root address by
 * appending a fixed path to Defines.getBaseUrl() on each call.
 */
package com.lorbelia.api.notifications;

import com.lorbelia.api.Defines;

public class Constants {
    public static final String NOTIFICATION_CONFIGURE = "notification.configure";
    public static final String NOTIFICATION_READ = "notification.read";
    public static final String NOTIFICATION_SEND = "notification.send";

    public static String getNotificationsApi() {

        return Defines.getBaseUrl() + "Notifications/api/";
    }


}
