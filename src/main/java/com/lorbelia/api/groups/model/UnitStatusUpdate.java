/*
 * Status change that a unit sends; deviceId is fixed at construction, and the other fields are
 * boxed or objects, so they may stay null.
 */
package com.lorbelia.api.groups.model;

import com.lorbelia.api.security.model.GeoLocation;

public class UnitStatusUpdate {
    public UnitStatusUpdate(String deviceId) {
        this.deviceId = deviceId;
    }

    public Boolean isActive;
    public GeoLocation location;
    public Transport transport;
    public final String deviceId;
}
