package com.lorbelia.core.controllers.geo;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Geo tracking of this device.
 */
public class GeoTrackService {

	/**
	 * The id under which the server tracks a device: derived from its serial key alone, so the
	 * same key always gives the same id.
	 */
	@NonNull
	public static String createGeoID(@NonNull String serialKey) {
		return UUID.nameUUIDFromBytes(serialKey.getBytes(StandardCharsets.UTF_8)).toString();
	}
}
