/*
 * Drives one alert from countdown to send: a worker thread waits for an absolute deadline,
 * geocoding and posting each new position, then raises the alert through AlertAPI, starts a BLE
 * beacon when transmission is supported and reports the outcome with EventBus events and toasts.
 * sendNow(), cancel() and positionUpdated() wake the worker by notifying on the mThread monitor,
 * and they share the volatile deadline, location and flag fields with it. After a successful send,
 * new positions go to the server and cancel() resets the server's alert.
 */
package com.lorbelia.core.controllers.alert;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbelia.api.alert.AlertAPI;
import com.lorbelia.api.alert.model.Alert;
import com.lorbelia.api.alert.model.RaiseAlert;
import com.lorbelia.api.security.model.GeoLocation;
import com.lorbelia.core.CoreApp;
import com.lorbelia.core.R;
import com.lorbelia.core.controllers.alert.events.AlertCancellationError;
import com.lorbelia.core.controllers.alert.events.AlertLocationUpdated;
import com.lorbelia.core.controllers.alert.events.AlertSendingCancelled;
import com.lorbelia.core.controllers.alert.events.AlertSendingError;
import com.lorbelia.core.controllers.alert.events.AlertSent;
import com.lorbelia.core.controllers.alert.events.AlertTriggered;
import com.lorbelia.core.controllers.geo.GeoLocationEx;
import com.lorbelia.core.controllers.geo.controllers.GeoCoder;
import com.lorbelia.core.controllers.geo.providers.FusedLocationProvider;
import com.lorbelia.core.controllers.geo.providers.ILocationTracker;
import com.lorbelia.core.utility.logging.Logger;
import com.google.android.gms.location.LocationRequest;

import java.io.IOException;
import java.util.Collections;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.BeaconTransmitter;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlertSender implements Runnable, ILocationTracker.IListener {

	private static final String TAG = "AlertSender: ";

	/**
	 * Positions are requested every 120000 ms, which is two minutes, and accepted no faster than
	 * half that, 60000 ms.
	 */
	private final static long UPDATE_INTERVAL_IN_MILLISECONDS = 120000;
	private final static long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;

	@NonNull
	private final Context mContext;
	@NonNull
	private final AlertAPI mAPI;
	@NonNull
	private final Thread mThread;
	@NonNull
	private final ILocationTracker mLocationTracker;

	@Nullable
	private BeaconTransmitter mBeaconTransmitter;
	@Nullable
	private Beacon mBeacon;

	private volatile boolean		mIsCancelled;
	private volatile boolean		mSent;
	/**
	 * Absolute deadline in epoch milliseconds; the worker sends once the clock passes it.
	 */
	private volatile long			mSendAt;
	private volatile GeoLocation	mLocation;
	private volatile String			mReason		= "";
	private volatile String			mDetails	= "";
	private volatile String			mAddress;
	private boolean					mIsDisposed;

	/**
	 * Countdown alert: a timeout of 5000 at clock T sets the deadline to T + 5000, and a timeout
	 * of 0 sends on the worker's first pass. Only this constructor prepares the beacon.
	 */
	public AlertSender(@NonNull final Context context, @NonNull final AlertAPI api, @NonNull String reason, final long timeout) {
		mContext = context;
		mAPI = api;
		mReason = reason;
		mSendAt = System.currentTimeMillis() + timeout;
		mLocationTracker = new FusedLocationProvider(context, this, UPDATE_INTERVAL_IN_MILLISECONDS, FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS,
														 LocationRequest.PRIORITY_HIGH_ACCURACY);
		prepareBeacon();
		mThread = new Thread(this);
	}

	/**
	 * Wraps an existing alert: the deadline keeps its default 0, which is already past; mSent
	 * comes from isActiveNow(), so cancel() knows whether to reset the server's alert; no beacon
	 * is prepared.
	 */
	public AlertSender(@NonNull final Context context, @NonNull final AlertAPI api, @NonNull final Alert alert) {
		mContext = context;
		mAPI = api;
		mReason = alert.getReason();
		mDetails = alert.getDetails();
		mLocationTracker = new FusedLocationProvider(context, this, UPDATE_INTERVAL_IN_MILLISECONDS, FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS,
														 LocationRequest.PRIORITY_HIGH_ACCURACY);
		mThread = new Thread(this);
		mSent = alert.isActiveNow();
	}

	/**
	 * Call once, since a Thread starts only once. A last known location is stored before the
	 * worker runs, so its first pass can geocode and post it.
	 */
	public void start() {
		mLocationTracker.start();

		// provide last known location ASAP
		mLocation = CoreApp.getCore().getGeo().getLastLocation();
		if (mLocation == null) {
			Location lastLocation = mLocationTracker.getLastLocation();
			if (null != lastLocation) {
				mLocation = new GeoLocationEx(lastLocation);
			}
		}
		mThread.start();
		EventBus.getDefault().post(new AlertTriggered(mSendAt));
	}

	/**
	 * The flag stops the worker loop at its next check and makes run() return without sending or
	 * posting events.
	 */
	public void dispose() {
		stopBeacon();
		mLocationTracker.stop();
		mIsDisposed = true;
	}

	/**
	 * Pulls the deadline to now and wakes the worker, which leaves its wait and sends with these
	 * details.
	 */
	public void sendNow(@Nullable String details) {
		synchronized (this) {
			mDetails = details;
		}
		mSendAt = System.currentTimeMillis();
		synchronized (mThread) {
			mThread.notify();
		}
	}

	/**
	 * Wakes a waiting worker, which then reports the cancellation. If the alert is already sent,
	 * the server reset runs asynchronously and ends in AlertSendingCancelled or
	 * AlertCancellationError.
	 */
	public synchronized void cancel() {
		mIsCancelled = true;
		synchronized (mThread) {
			mThread.notify();
		}
		if (mSent) {
			mAPI.resetAlert().enqueue(new Callback<Void>() {
				@Override
				public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
					if (!response.isSuccessful()) {
						Logger.e(AlertSender.class.getSimpleName(), response);
						EventBus.getDefault().post(new AlertCancellationError(response.message()));
						return;
					}
					Logger.d(AlertSender.class.getSimpleName(), "Alert reset successful");
					EventBus.getDefault().post(new AlertSendingCancelled());
				}

				@Override
				public void onFailure(@NonNull Call<Void> call, Throwable t) {
					Logger.e(AlertSender.class.getSimpleName(), t);
					EventBus.getDefault().post(new AlertCancellationError(t.getMessage()));
				}
			});
		}
		// A waiting worker disposes the sender itself when it reports the cancellation.
		if (!mThread.isAlive()) {
			dispose();
		}
	}

	@Override
	public void run() {
		Looper.prepare();
		waitForTimeout();
		// Disposal is checked before cancellation, so a disposed sender ends silently, with no
		// event or toast.
		if (mIsDisposed) {
			dispose();
			return;
		}
		if (mIsCancelled) {
			dispose();
			EventBus.getDefault().post(new AlertSendingCancelled());
			toast(mContext.getString(R.string.msg_alert_sending_cancelled));
			return;
		}
		// mSent is set only from the server's answer. A failed send posts AlertSendingCancelled
		// and shows an error toast. It is set under the lock cancel() takes, so a cancel right
		// after the send sees it and resets the server's alert.
		synchronized (this) {
			mSent = send();
		}
		if (!mSent) {
			EventBus.getDefault().post(new AlertSendingCancelled());
			toast(mContext.getString(R.string.msg_alert_sending_error));
		}
	}

	/**
	 * Reason, details, the beacon's first identifier and the last location go into the request; an
	 * absent beacon or location stays unset. An HTTP error or IOException shows a toast and
	 * returns false; success starts the beacon and posts AlertSent with the alert text.
	 */
	private synchronized boolean send() {
		RaiseAlert alert = new RaiseAlert();
		alert.details = mDetails;
		alert.reason = mReason;
		if (null != mBeacon) {
			alert.beacon = mBeacon.getId1().toString();
		}
		if (null != mLocation) {
			alert.location = mLocation;
		}

		try {
			// execute() blocks until the server answers; this runs on the worker thread.
			Response<Void> response = mAPI.raiseAlert(alert).execute();
			if (!response.isSuccessful()) {
				toast(Logger.e(AlertSender.class.getSimpleName(), response));
				return false;
			} else {
				Logger.d(AlertSender.class.getSimpleName(), "Alert was sent");
			}
		} catch (IOException e) {
			e.printStackTrace();
			toast(e.getLocalizedMessage());
			return false;
		}
		startBeacon();
		String alertString = getAlertString(alert);
		toast(alertString);
		EventBus.getDefault().post(new AlertSent(alertString));
		return true;
	}

	private void prepareBeacon() {
		int beaconSupport = BeaconTransmitter.checkTransmissionSupported(mContext);

		// Any other result means transmission is unsupported. mBeacon and mBeaconTransmitter
		// then stay null, and every beacon step is skipped.
		if (BeaconTransmitter.SUPPORTED != beaconSupport) {
			return;
		}

		// Fixed identifiers and fields; send() reports id1 as the alert's beacon.
		mBeacon = new Beacon.Builder()
					.setId1("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6")
					.setId2("1")
					.setId3("2")
					.setManufacturer(0x0118)
					.setTxPower(-59)
					.setDataFields(Collections.singletonList(0L))
					.build();
		BeaconParser beaconParser = new BeaconParser()
										.setBeaconLayout("m:2-3=beac,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25");
		mBeaconTransmitter = new BeaconTransmitter(mContext.getApplicationContext(), beaconParser);
	}

	private void startBeacon(){
		if (null == mBeaconTransmitter) {
			return;
		}
		mBeaconTransmitter.startAdvertising(mBeacon, new AdvertiseCallback() {
			@Override
			public void onStartFailure(int errorCode) {
				Logger.e(TAG, "Advertisement start failed with code: " + errorCode);
			}

			@Override
			public void onStartSuccess(AdvertiseSettings settingsInEffect) {
				Logger.i(TAG, "Advertisement start succeeded.");
			}
		});
	}

	private void stopBeacon(){
		if (null == mBeaconTransmitter) {
			return;
		}
		mBeaconTransmitter.stopAdvertising();
	}

	/**
	 * Loops until the deadline passes or the sender is cancelled or disposed. Each pass geocodes a
	 * new location object, posts AlertLocationUpdated and then waits for the remaining time, and
	 * any notify ends the wait early. With 10000 ms left and a fix arriving after 3000 ms, the
	 * worker wakes, posts, then waits about 7000 ms more. An interrupt ends the loop and run()
	 * carries on.
	 */
	private void waitForTimeout() {
		GeoLocation gl = null;
		try {
			while (mSendAt > System.currentTimeMillis() && !mIsCancelled && !mIsDisposed) {
				// This compares references; positionUpdated() stores a new object for each fix, so
				// every fix is geocoded once.
				if (mLocation != null && (gl == null || gl != mLocation)) {
					gl = mLocation;
					mAddress = GeoCoder.resolveFormat(mContext, gl.getLatitude(), gl.getLongitude());
					EventBus.getDefault().post(new AlertLocationUpdated(gl, mAddress));
				}
				// The remaining time is recomputed after geocoding, which can take long enough to
				// pass the deadline.
				long t = mSendAt - System.currentTimeMillis();
				if (t <= 0) {
					return;
				}
				synchronized (mThread) {
					mThread.wait(t);
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores each fix and wakes the worker to geocode it; once the alert is sent, it also sends
	 * the fix to the server and posts AlertSendingError on failure.
	 */
	@Override
	public void positionUpdated(@NonNull Location location) {
		mLocation = new GeoLocationEx(location);
		synchronized (mThread) {
			mThread.notify();
		}

		if (mSent) {
			mAPI.updateAlertPosition(new GeoLocationEx(location)).enqueue(new Callback<Void>() {
				@Override
				public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
					if (!response.isSuccessful()) {
						Logger.e(AlertSender.class.getSimpleName(), response);
						EventBus.getDefault().post(new AlertSendingError(response.message()));
					}
				}

				@Override
				public void onFailure(@NonNull Call<Void> call, Throwable t) {
					Logger.e(AlertSender.class.getSimpleName(), t);
					toast(t.getLocalizedMessage());
					EventBus.getDefault().post(new AlertSendingError(t.getMessage()));
				}
			});
		}
	}

	@Override
	public void locationProviderUpdated() {

	}

	/**
	 * The latest location with its address, which may still be null; returns null when no location
	 * is known yet.
	 */
	@Nullable
	public synchronized AlertLocationUpdated getExtendedLocation() {
		if (null == mLocation) {
			return null;
		}
		return new AlertLocationUpdated(mLocation, mAddress);
	}

	/**
	 * Remaining milliseconds, never negative: a deadline 1500 ms ahead gives 1500, and one already
	 * past gives 0.
	 */
	public synchronized long getDelay() {
		long delay = mSendAt - System.currentTimeMillis();
		if (delay <= 0L) {
			return 0L;
		}
		return delay;
	}

	public synchronized long getSendAt() {
		return mSendAt;
	}

	/**
	 * A failed send sets neither flag, so it does not count as complete.
	 */
	public synchronized boolean isComplete() {
		return mSent || mIsCancelled;
	}

	public synchronized boolean isCancelled() {
		return mIsCancelled;
	}

	public synchronized boolean isSent() {
		return mSent;
	}

	/**
	 * Posts to the main looper, so worker and network callback threads can show toasts.
	 */
	private void toast(@NonNull final String text) {
		new Handler(Looper.getMainLooper())
			.post(() -> Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show());
	}

	/**
	 * The text of the request object, plus the resolved address on a new line when one exists.
	 */
	@NonNull
	private String getAlertString(@NonNull RaiseAlert rai) {
		StringBuilder sb = new StringBuilder(rai.toString());
		if (null != mAddress) {
			sb.append("\n").append(mAddress);
		}
		return sb.toString();
	}
}
