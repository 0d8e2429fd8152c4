package com.lorbelia.core.controllers.alert.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbelia.api.security.model.GeoLocation;

import java.util.Locale;

/**
 * The location of a pending alert and its address, when one was resolved.
 */
public class AlertLocationUpdated {
	@NonNull
	public final GeoLocation location;
	@Nullable
	public final String address;

	public AlertLocationUpdated(@NonNull GeoLocation location, @Nullable String address) {
		this.location = location;
		this.address = address;
	}

	/**
	 * The address, or the coordinates while no address is known.
	 */
	@NonNull
	@Override
	public String toString() {
		if (address != null && !address.isEmpty()) {
			return address;
		}
		return String.format(Locale.US, "%.5f, %.5f", location.getLatitude(), location.getLongitude());
	}
}
