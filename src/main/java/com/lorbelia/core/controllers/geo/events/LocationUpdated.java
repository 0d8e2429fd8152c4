/*
 * An event object that carries one location fix in a final field.
 */
package com.lorbelia.core.controllers.geo.events;

import android.location.Location;

import androidx.annotation.NonNull;

public class LocationUpdated {
	@NonNull
	public final Location location;
	
	public LocationUpdated(@NonNull Location location) {
		this.location = location;
	}
}
