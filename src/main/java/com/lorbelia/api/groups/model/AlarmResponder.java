/*
 * One unit responding to an alarm: its identity, contact, organization, position, UnitAlarm state
 * and means of travel.
 */
package com.lorbelia.api.groups.model;

import com.lorbelia.api.security.model.GeoLocation;

public class AlarmResponder {
    public String id;
    public String avatarId;
    public GeoLocation location;
    public String accountId;
    public String name;
    public String phone;
    public String organizationId;
    public String organization;
    public String organizationAvatarId;
    public UnitAlarm.UnitAlarmState state;
    public Transport transport;
}
