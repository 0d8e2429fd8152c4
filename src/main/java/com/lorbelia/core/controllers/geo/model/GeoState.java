package com.lorbelia.core.controllers.geo.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.lorbelia.api.security.model.GeoLocation;
import com.lorbelia.core.controllers.geo.IGeoListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Controller of geo publishers
 * Publish location to listeners
 */
public class GeoState extends LiveData<GeoState> {
	@Nullable
	private GeoLocation mLocation;
	@NonNull
	private final Set<IGeoListener> mListeners = new HashSet<>();

	@Nullable
	public GeoLocation getLastLocation() {
		return mLocation;
	}

	/**
	 * Sending information to subscribers
	 * @param location Last location.
	 */
	public void publish(@NonNull GeoLocation location) {
		// Stored before notifying so listeners calling getLastLocation inside the callback see
		// this fix.
		mLocation = location;
		// Iterating a copy lets listeners add or remove themselves during positionUpdated without
		// a ConcurrentModificationException.
		final List<IGeoListener> safeList = new ArrayList<>(mListeners);
		for (final IGeoListener listener : safeList) {
			listener.positionUpdated(location);
		}
	}

	/**
	 * setValue must run on the main thread, so add and remove must too. Observers receive this
	 * state object, not a location.
	 */
	public void add(@NonNull IGeoListener listener) {
		mListeners.add(listener);
		// This notifies changing of listeners list
		// ... it may be used to check if subscription available on UI for example
		setValue(this);
	}

	public void remove(@NonNull IGeoListener listener) {
		mListeners.remove(listener);
		// This notifies changing of listeners list
		// ... it may be used to check if subscription available on UI for example
		setValue(this);
	}

	public boolean hasSubscribers() {
		return !mListeners.isEmpty();
	}

	/**
	 * HashSet order is unspecified, so when several listeners match, which one is returned is
	 * arbitrary.
	 */
	@Nullable
	public <T extends IGeoListener> T findFirstByType(Class<T> klass) {
		for (final IGeoListener listener : mListeners) {
			if (klass.isInstance(listener)) {
				//noinspection unchecked
				return (T)listener;
			}
		}
		return null;
	}
}
