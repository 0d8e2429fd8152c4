/*
 * Tracks location through the Google Play services fused location client. start requests periodic
 * updates with the interval, minimum interval and priority given to the constructor, and also
 * fetches the cached last location. Every fix, whether from those updates, the cached read or a
 * lookAround burst, goes through onNewLocation, which stores it and forwards it to the listener.
 * lookAround starts a separate short high-accuracy burst that runs alongside the periodic updates,
 * and stop removes only the periodic callback.
 */
package com.lorbelia.core.controllers.geo.providers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbelia.core.utility.Permissions;
import com.lorbelia.core.utility.logging.Logger;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * FusedLocationProvider is a implementation of ILocationTracker-interface.
 * It uses FusedLocationProviderClient to obtain location.
 */
public class FusedLocationProvider implements ILocationTracker, OnCompleteListener<Location> {
	private static final String TAG = "FusedLocationProvider";
	private final Context mCtx;
	private final ILocationTracker.IListener mListener;
	@NonNull private final FusedLocationProviderClient mFusedLocationClient;
	@NonNull private final LocationRequest mLocationRequest;
	private boolean mActive;
	@Nullable private Location mLastLocation;

	private final LocationCallback mLocationCallback = new LocationCallback() {
		@Override
		public void onLocationResult(LocationResult locationResult) {
			super.onLocationResult(locationResult);
			// Only the most recent fix of each batch is forwarded; earlier fixes in the result are
			// dropped.
			if (locationResult != null) {
				onNewLocation(locationResult.getLastLocation());
			}
		}
	};

	public FusedLocationProvider(@NonNull Context context, @NonNull ILocationTracker.IListener listener,
								 long interval, long minInterval, int priority) {
		mCtx = context;
        mListener = listener;
		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
		// minInterval sets the fastest rate at which fixes are delivered, even when updates are
		// available more often than the interval.
		mLocationRequest = new LocationRequest.Builder(priority, interval)
				.setMinUpdateIntervalMillis(minInterval)
				.build();
	}
	private void onNewLocation(Location location) {
		mLastLocation = location;
		if (mListener != null) {
			mListener.positionUpdated(location);
		}
	}

	@SuppressLint("MissingPermission")
	public boolean start() {
		if (!hasPermissions()) {
			return false;
		}
		// Any earlier request on this callback is cleared before it is registered again, so
		// calling start a second time restarts the updates.
		mFusedLocationClient.removeLocationUpdates(mLocationCallback);
		mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null)
				.addOnFailureListener(e -> Logger.e(TAG, "Failed to start location updates: " + e.getMessage()));
		checkLastLocation();
		mActive = true;
		Logger.d(TAG, "FusedLocationProvider was started");
		// The return value reflects only the permission check; a registration failure is reported
		// later and only logged.
		return true;
	}

	@Override
	public boolean hasPermissions() {
		return Permissions.canGPS(mCtx);
	}

	public void stop() {
		// This does not cancel a lookAround burst, which uses its own callback and ends by itself.
		mActive = false;
		mFusedLocationClient.removeLocationUpdates(mLocationCallback);
		Logger.d(TAG, "FusedLocationProvider was stopped");
	}

	@Nullable
	public Location getLastLocation() {
		return mLastLocation;
	}

	public boolean isActive() {
		return mActive;
	}

	@SuppressLint("MissingPermission")
	public void lookAround() {
		if (!hasPermissions()) {
			return;
		}
		// Each call creates a new callback that stop never removes; lastSent belongs to that one
		// burst.
		final LocationCallback lookAroundCallback = new LocationCallback() {
			Location lastSent = null;
			@Override
			public void onLocationResult(LocationResult locationResult) {
				super.onLocationResult(locationResult);
				Location location = locationResult.getLastLocation();
				if (location != null) {
					// Repeats are suppressed: two readings at identical coordinates forward only
					// the first.
					if (lastSent == null || lastSent.getLatitude() != location.getLatitude() || lastSent.getLongitude() != location.getLongitude()) {
						onNewLocation(location);
						lastSent = location;
					}
				}
			}
		};
		// The burst ends after 5 fixes or 300000 ms, whichever comes first; with a 1 m minimum
		// move, a still device may send fewer fixes.
		final LocationRequest lookAroundRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000)
				.setMinUpdateIntervalMillis(1000)
				.setMaxUpdates(5)
				.setDurationMillis(300000) // 5 minutes
				.setMinUpdateDistanceMeters(1)
				.build();
		mFusedLocationClient.requestLocationUpdates(lookAroundRequest, lookAroundCallback, null)
				.addOnFailureListener(e -> Logger.e(TAG, "Failed to look around: " + e.getMessage()));
	}

	@SuppressLint({"MissingPermission", "LogNotTimber"})
	private void checkLastLocation() {
		try {
			// The result arrives in onComplete; a SecurityException from a revoked permission is
			// logged instead of escaping start.
			mFusedLocationClient.getLastLocation().addOnCompleteListener(this);
		} catch (SecurityException e) {
			Logger.e(TAG, "Lost location permission."+e);
		}
	}

	@Override
	public void onComplete(@NonNull Task<Location> task) {
		// A null result means the client has no cached location, so only a warning is logged and
		// the listener hears nothing.
		if (task.isSuccessful() && task.getResult() != null) {
			onNewLocation(task.getResult());
		} else {
			Logger.w(TAG, "Failed to get location.");
		}
	}
}
