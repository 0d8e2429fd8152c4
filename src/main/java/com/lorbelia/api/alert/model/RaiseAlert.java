package com.lorbelia.api.alert.model;

import com.lorbelia.api.security.model.GeoLocation;

/**
 * Fields to raise alert.
 */
public class RaiseAlert {

	/**
	 * Alert reason. Field is not optional.
	 */
	public String reason;

	/**
	 * Alert details. Field can be null.
	 */
	public String details;

	/**
	 * Last known location of device before reaising alert. Field can be null.
	 */
	public GeoLocation location;

	/**
	 * Unique identifier of nearest detected beacon. Field can be null.
	 */
	public String beacon;

	@Override
	public String toString() {
		// A null reason throws here. Layout is "reason: details", then an optional location line
		// and an optional beacon line.
		StringBuilder sb = new StringBuilder(reason);
		if (details != null) {
			sb.append(": ").append(details);
		}
		if (location != null) {
			sb.append("\n").append(location.getLatitude()).append(", ").append(location.getLongitude());
		}
		if (beacon != null) {
			sb.append("\nBeacon: ").append(beacon);
		}
		return sb.toString();
	}
}
