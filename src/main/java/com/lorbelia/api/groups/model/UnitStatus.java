/*
 * Current state of one unit as the status query returns it: active flag, position, current alarm,
 * organization and device.
 */
package com.lorbelia.api.groups.model;

import com.lorbelia.api.security.model.GeoLocation;

public class UnitStatus {
    public String id;
    public boolean isActive;
    public GeoLocation location;
    public AlarmReaction currentAlarm;
    public String organizationId;
    public String organization;
    public String deviceId;
}
