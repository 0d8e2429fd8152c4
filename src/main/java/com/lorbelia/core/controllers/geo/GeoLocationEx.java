package com.lorbelia.core.controllers.geo;

import android.location.Location;

import androidx.annotation.NonNull;

import com.lorbelia.api.security.model.GeoLocation;

/**
 * A {@link GeoLocation} filled from an Android {@link Location}; values the fix lacks stay null.
 */
public class GeoLocationEx extends GeoLocation {

	public GeoLocationEx(@NonNull Location location) {
		super(location.getLatitude(), location.getLongitude());
		provider = location.getProvider();
		time = location.getTime();
		if (location.hasAccuracy()) {
			accuracy = location.getAccuracy();
		}
		if (location.hasAltitude()) {
			altitude = location.getAltitude();
		}
		if (location.hasSpeed()) {
			speed = location.getSpeed();
		}
		if (location.hasBearing()) {
			bearing = location.getBearing();
		}
	}
}
