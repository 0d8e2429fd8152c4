package com.lorbelia.host;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The device's geocoding service (a stand-in, as the host's part): present, and every Geocoder
 * answers a reverse look-up with the addresses last handed to {@link #answer} (none at first).
 */
@Implements(Geocoder.class)
public class HostGeocoder {
    private static List<Address> sAddresses = new ArrayList<>();

    public static void answer(List<Address> addresses) {
        sAddresses = new ArrayList<>(addresses);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<>(sAddresses.subList(0, Math.min(maxResults, sAddresses.size())));
    }

    @Resetter
    public static void reset() {
        sAddresses = new ArrayList<>();
    }
}
