/*
 * A contract for location sources that are started and stopped and report fixes and provider
 * changes to an IListener.
 */
package com.lorbelia.core.controllers.geo.providers;

import android.location.Location;

public interface ILocationTracker {
	interface IListener {
		void positionUpdated(Location location);
		void locationProviderUpdated();
	}
	boolean start();
	boolean hasPermissions();
	void stop();
	Location getLastLocation();
	boolean isActive();
	void lookAround();
}
