/*
 * Records one zone event for a geo object, with its creation and notification times.
 */
package com.lorbelia.api.geo.model;

import java.util.Date;

public class GeoZoneEvent {
    public String geoId;
    public GeoZoneEventType typeEvent;
    public Date createdAt;
    public Date notificationAt;
}
