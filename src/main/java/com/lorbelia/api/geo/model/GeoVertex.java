/*
 * One point given by latitude and longitude, used as a GeoZone vertex.
 */
package com.lorbelia.api.geo.model;

public class GeoVertex {
    public GeoVertex(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double latitude;
    public double longitude;

}
