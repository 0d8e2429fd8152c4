/*
 * Groups base URLs and scope names for the Zone, Geo and GeoTracker APIs. Zone and Geo build the
 * same Geo/api/ base, GeoTracker has its own base, and GeoTracker's Write and Update scopes are
 * the same strings as Geo's.
 */
package com.lorbelia.api.geo;

import com.lorbelia.api.Defines;

/**
 * Constants of Geo API.
 */
public final class Constants {
	public static final class Zone {
		public static String getApi() {
			return Defines.getBaseUrl() + "Geo/api/";
		}

		public static final String Read = "zone.retrieveInfo";
		public static final String Write = "zone.sendTracks";
		public static final String Update = "zone.updateInfo";
	}

	public static final class Geo {
		public static String getGeoApi() {
			return Defines.getBaseUrl() + "Geo/api/";
		}

		public static final String Read = "geo.retrieveInfo";
		public static final String Write = "geo.sendTracks";
		public static final String Update = "geo.updateInfo";
	}

	public static final class GeoTracker {
		public static String getApi() {
			return Defines.getBaseUrl() + "GeoTracker/api/";
		}

		public static final String Write = "geo.sendTracks";
		public static final String Update = "geo.updateInfo";
	}
}
