/*
 * A map position built from latitude and longitude, with optional measurements added through
 * setters that can be chained. isValid checks only the coordinate ranges. equals and hashCode
 * compare values, so two separately built instances with the same data match as map keys.
 */
package com.lorbelia.api.security.model;

import java.util.Objects;

public class GeoLocation {

    /**
     * The primitive coordinates are required at construction; the boxed fields after them stay
     * null until set.
     */
    protected double latitude;
    protected double longitude;
    protected Float accuracy;
    protected Double altitude;
    protected Float speed;
    protected Long time;
    public String provider;
    protected Float bearing;

    public GeoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Bounds are inclusive, so latitude 90 and longitude -180 pass while 90.5 fails; NaN fails
     * every comparison and is never valid.
     */
    public boolean isValid() {
        return longitude >= -180 && longitude <= 180 && latitude >= -90 && latitude <= 90;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Returns this so calls can chain, as in new GeoLocation(0, 0).setLatitude(1).setSpeed(2f).
     */
    public GeoLocation setLatitude(double latitude) {
        this.latitude = latitude;

        return this;
    }

    public double getLongitude() {
        return longitude;
    }

    public GeoLocation setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public Float getAccuracy() {
        return accuracy;
    }

    public GeoLocation setAccuracy(Float accuracy) {
        this.accuracy = accuracy;
        return this;
    }

    public Double getAltitude() {
        return altitude;
    }

    public GeoLocation setAltitude(Double altitude) {
        this.altitude = altitude;
        return this;
    }

    public Float getSpeed() {
        return speed;
    }

    public GeoLocation setSpeed(Float speed) {
        this.speed = speed;
        return this;
    }

    public Long getTime() {
        return time;
    }

    public GeoLocation setTime(Long time) {
        this.time = time;
        return this;
    }

    public Float getBearing() {
        return bearing;
    }

    /**
     * Returns nothing, unlike the other setters, so it can only end a chain.
     */
    public void setBearing(Float bearing) {
        this.bearing = bearing;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GeoLocation)) return false;

        GeoLocation geoLocation = (GeoLocation) o;

        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike ==.
        if (Double.compare(geoLocation.latitude, latitude) != 0) return false;
        if (Double.compare(geoLocation.longitude, longitude) != 0) return false;
        // Objects.equals counts two nulls as equal and a null against a set value as unequal.
        if (!Objects.equals(accuracy, geoLocation.accuracy)) return false;
        if (!Objects.equals(altitude, geoLocation.altitude)) return false;
        if (!Objects.equals(speed, geoLocation.speed)) return false;
        if (!Objects.equals(time, geoLocation.time)) return false;
        if (!Objects.equals(provider, geoLocation.provider)) return false;
        return Objects.equals(bearing, geoLocation.bearing);

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Each double is folded to an int by XORing its two 32-bit halves, then the fields are
        // combined with the multiply-by-31 step; a null field adds 0.
        temp = Double.doubleToLongBits(latitude);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (accuracy != null ? accuracy.hashCode() : 0);
        result = 31 * result + (altitude != null ? altitude.hashCode() : 0);
        result = 31 * result + (speed != null ? speed.hashCode() : 0);
        result = 31 * result + (time != null ? time.hashCode() : 0);
        // provider is left out, but equal objects still share a hash because equals checks every
        // field used here.
        result = 31 * result + (bearing != null ? bearing.hashCode() : 0);
        return result;
    }

    /**
     * Prints only the coordinates, so two unequal locations can print the same text.
     */
    @Override
    public String toString() {
        return "GeoLocation{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
