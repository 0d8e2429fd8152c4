package com.lorbelia.core.controllers.geo;

import androidx.annotation.NonNull;

import com.lorbelia.api.security.model.GeoLocation;

/**
 * Receives each location that {@link com.lorbelia.core.controllers.geo.model.GeoState} publishes.
 */
public interface IGeoListener {
	void positionUpdated(@NonNull GeoLocation location);
}
