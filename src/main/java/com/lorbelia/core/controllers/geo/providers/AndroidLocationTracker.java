package com.lorbelia.core.controllers.geo.providers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorbelia.core.utility.Permissions;
import com.lorbelia.core.utility.logging.Logger;

/**
 * LocationManager-based tracker. It picks GPS only while GPS is enabled, reported AVAILABLE and
 * has a status snapshot, otherwise it falls back to network.
 */
public class AndroidLocationTracker implements LocationListener, GpsStatus.Listener, ILocationTracker {
	/**
	 * Updates come at most once per 1000 ms and after at least 2 m of movement.
	 */
	private static final long UPDATE_MIN_TIME = 1000;
	private static final float UPDATE_MIN_DIST = 2;
	/**
	 * 1000 * 60 * 2 = 120000 ms, compared against fix time differences in milliseconds.
	 */
	private static final int TWO_MINUTES = 1000 * 60 * 2;

	@NonNull private final Context mContext;
	private boolean mActive = false;
	@NonNull private final LocationManager mLM;
	@NonNull private final IListener mListener;
	@Nullable private Location mLastLocation;
	private String mProvider = LocationManager.GPS_PROVIDER;
	private int mGPSProviderStatus = LocationProvider.OUT_OF_SERVICE;
	private GpsStatus mGPSStatus;

	public AndroidLocationTracker(@NonNull Context context, @NonNull ILocationTracker.IListener listener) {
		mListener = listener;
		mContext = context;
		mLM = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
	}

	public boolean hasPermissions() {
		return Permissions.canGPS(mContext);
	}

	public boolean start() {
		// Without background location permission start fails, even if foreground permissions are
		// granted.
		if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// Background GPS is disabled
			return false;
		}

		boolean canCoarse = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
		boolean canFine = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
		if (!hasPermissions()) {
			return false;
		}

		try {
			if (mLM != null) {
				mLM.addGpsStatusListener(this);
				// Each provider is registered only when its matching permission is granted and the
				// provider is enabled.
				if (canFine && mLM.isProviderEnabled(LocationManager.GPS_PROVIDER))
					// add 'Listener' for GPS-based location-updates
					mLM.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_MIN_TIME, UPDATE_MIN_DIST, this);
				if (canCoarse && mLM.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
					mLM.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, UPDATE_MIN_TIME, UPDATE_MIN_DIST, this);
				// The initial GPS status comes from the enabled flag, because onStatusChanged may
				// never be called.
				mGPSProviderStatus = mLM.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationProvider.AVAILABLE : LocationProvider.OUT_OF_SERVICE;
			}
			// Set before selectProvider so the listener is told about the initial provider choice.
			mActive = true;
			selectProvider();
			return true;
		} catch (Exception e) {
			Logger.e("AndroidLocationTracker", e);
		}
		return false;
	}

	public void lookAround() {
		// ignore for now
	}

	public void stop() {
		if (mLM != null) {
			try {
				// A SecurityException is ignored so that stop always ends with mActive false.
				mLM.removeUpdates(this);
				mLM.removeGpsStatusListener(this);
			} catch (SecurityException ignored) {
			}
		}
		mActive = false;
	}

	/**
	 * @return Last found location or NULL if nothing were found
	 */
	public Location getLastLocation() {
		return mLastLocation;
	}

	private void selectProvider() {
		if (mLM != null) {
			mProvider = LocationManager.GPS_PROVIDER;
			if (!isGPSReliable()) {
				mProvider = LocationManager.NETWORK_PROVIDER;
			}
			// Listener notifications happen only while the tracker is active.
			if (mActive) {
				mListener.locationProviderUpdated();
			}
		}
	}

	@Override
	public void onLocationChanged(@NonNull Location location) {
		// Stored even while inactive, so getLastLocation still reflects the latest fix.
		mLastLocation = location;
		if (mActive) {
			mListener.positionUpdated(location);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		// let's check if provider is still active
		if (mProvider.equals(provider)) {
			selectProvider();
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		selectProvider();
	}

	private boolean isGPSReliable() {
		if (!mLM.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return false;
		}

		if (LocationProvider.AVAILABLE != mGPSProviderStatus) {
			return false;
		}
		// GPS counts as reliable only after at least one GPS status event has been received.
		return mGPSStatus != null;
	}

	public boolean isActive() {
		return mActive;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Only the GPS status is tracked, but a status change from any provider triggers
		// reselection.
		if (provider.equals(LocationManager.GPS_PROVIDER)) {
			mGPSProviderStatus = status;
		}
		selectProvider();
	}

	@Override
	@SuppressLint("MissingPermission")
	public void onGpsStatusChanged(int event) {
		mGPSStatus = mLM.getGpsStatus(null);
		if (mActive) {
			mListener.locationProviderUpdated();
		}

		// Reselect when not on GPS, since GPS may have become reliable, or when GPS has stopped.
		if (!mProvider.equals(LocationManager.GPS_PROVIDER) || event == GpsStatus.GPS_EVENT_STOPPED) {
			selectProvider();
		}
	}

	/** Determines whether one Location reading is better than the current Location fix
	 * @param location  The new Location that you want to evaluate
	 * @param currentBestLocation  The current Location fix, to which you want to compare the new one
	 */
	public static boolean isBetterLocation(Location location, @Nullable Location currentBestLocation) {
		if (currentBestLocation == null) {
			// A new location is always better than no location
			return true;
		}

		// Check whether the new location fix is newer or older
		final boolean isSignificantlyNewer, isFromPast, isNewer;
		long timeDelta = location.getTime() - currentBestLocation.getTime();
		isSignificantlyNewer = timeDelta > TWO_MINUTES;
		isFromPast = timeDelta < (-1 * TWO_MINUTES);
		isNewer = timeDelta > 0;

		// If it's been more than two minutes since the current location, use the new location
		// because the user has likely moved
		if (isSignificantlyNewer) {
			return true;
			// If the new location is more than two minutes older, it must be worse
		} else if (isFromPast) {
			return false;
		}

		// Check whether the new location fix is more or less accurate
		int accuracyDelta = (int)(location.getAccuracy() - currentBestLocation.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;

		final int MIN_ACCURACY = 200;
		boolean isSignificantlyLessAccurate = accuracyDelta > MIN_ACCURACY;

		// Check if the old and new location are from the same provider
		boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

		// Determine location quality using a combination of timeliness and accuracy
		if (isMoreAccurate) {
			return true;
		} else if (isNewer && !isLessAccurate) {
			return true;
		} else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
			return true;
		}
		return false;
	}

	/** Checks whether two providers are the same
	 */
	private static boolean isSameProvider(String provider1, String provider2) {
		// Null-safe comparison, where two null providers count as the same.
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}
}
