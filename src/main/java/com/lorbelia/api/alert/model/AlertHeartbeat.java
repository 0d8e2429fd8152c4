/*
 * Carries the optional location and beacon a device reports, and toString renders whichever of
 * them are set as text lines.
 */
package com.lorbelia.api.alert.model;

import com.lorbelia.api.security.model.GeoLocation;

public class AlertHeartbeat {
	private GeoLocation location;
	private String beacon;

	/**
	 * Each present part starts with a newline, so the result can follow other text, and both
	 * fields null give an empty string.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (getLocation() != null) {
			sb.append("\n").append(getLocation().getLatitude()).append(", ").append(getLocation().getLongitude());
		}
		if (getBeacon() != null) {
			sb.append("\nBeacon: ").append(getBeacon());
		}
		return sb.toString();
	}

	public GeoLocation getLocation() {
		return location;
	}

	public void setLocation(GeoLocation location) {
		this.location = location;
	}

	public String getBeacon() {
		return beacon;
	}

	public void setBeacon(String beacon) {
		this.beacon = beacon;
	}
}
