/*
 * Copies a geo object's ID and sets a millisecond window that ends at start plus period; the
 * two-argument form starts at the current time.
 */
package com.lorbelia.api.geo.model;

public class Alias {
    public Alias(GeoObject source, long periodInMs)
    {
        geoId = source.geoID;
        startTicks = System.currentTimeMillis();
        stopTicks = startTicks + periodInMs;
    }

    public Alias(GeoObject source, long periodInMs, long startTime)
    {
        geoId = source.geoID;
        startTicks = startTime;
        // Example: a start of 1000 and a period of 500 give a stopTicks of 1500.
        stopTicks = startTicks + periodInMs;
    }

    public String geoId;
    public long startTicks;
    public long stopTicks;
}
