/*
 * Summary of the alarm a unit is handling: its ID, fleet flag, address, position and link.
 */
package com.lorbelia.api.groups.model;

import com.lorbelia.api.security.model.GeoLocation;

public class AlarmReaction {
    public String id;
    public boolean isFleetAlarm;
    public String address;
    public GeoLocation lastPosition;
    public String alarmLink;
}
