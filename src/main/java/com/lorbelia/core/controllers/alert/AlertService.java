/*
 * Keeps alerting available in the background: a start intent with a token builds the AlertAPI,
 * arms a three-hour heartbeat and puts the service in the foreground, while triggerAlert() holds
 * at most one AlertSender. Fast screen on/off toggles, when enabled in preferences, trigger an
 * immediate alert with the reason "hidden", and a registered interceptor takes triggers instead.
 * The static tryStart() and disable() store or forget the token and start or stop the service.
 */
package com.lorbelia.core.controllers.alert;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorbelia.api.alert.AlertAPI;
import com.lorbelia.api.alert.Constants;
import com.lorbelia.api.alert.model.Alert;
import com.lorbelia.api.alert.model.AlertHandle;
import com.lorbelia.api.alert.model.AlertHeartbeat;
import com.lorbelia.api.token.model.MasterToken;
import com.lorbelia.core.CoreApp;
import com.lorbelia.core.Defines;
import com.lorbelia.core.ICoreApp;
import com.lorbelia.core.controllers.geo.GeoTrackService;
import com.lorbelia.core.model.MasterTokenParcelable;
import com.lorbelia.core.model.Preferences;
import com.lorbelia.core.utility.logging.Logger;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlertService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {

	public class LocalBinder extends Binder {
		public AlertService getService() {return AlertService.this;}
	}

	/**
	 * While one is registered and still reachable, triggerAlert() vibrates and calls it instead of
	 * creating a sender.
	 */
	public interface IInterceptor {
		void onTriggered();
	}

   /**
    * Alert token key
    */
	public static final String ALERT_TOKEN_KEY = "AlertAPI";
	private static final String sTAG = "AlertService";

    /**
     * 3 × 60 × 60 × 1000 = 10800000 ms, which is three hours between heartbeats.
     */
    private static final long sHEARTBEAT_DELAY = 3 * 60 * 60 * 1000;
	private static final long sMAX_DELAY = 1300;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onBroadcast(intent);
		}
	};

	/**
	 * A weak reference does not keep the interceptor reachable; once it is collected, get()
	 * returns null and triggers go to a sender again.
	 */
	private @NonNull WeakReference<IInterceptor> mInterceptor = new WeakReference<>(null);
	/**
	 * A single Runnable instance lets removeCallbacks() find and drop the pending heartbeat.
	 */
	private final Runnable mHeartBeat = this::heartBeat;
	private final IBinder mBinder = new LocalBinder();
	private Handler mHandler;
	private AlertSender mAlertSender;
	private AlertAPI mAPI;

	private long mLast;
	private int mScreenToggleCount;

   /**
    * Counts screen on/off toggles and triggers a hidden alert when enough arrive quickly.
    * @param intent intent of broadcast
    */
	private void onBroadcast(Intent intent) {
		String a = intent.getAction();
		if (Intent.ACTION_SCREEN_ON.equals(a) || Intent.ACTION_SCREEN_OFF.equals(a)) {
			Preferences prefs = getPreferences();
			if (!prefs.getAlertEnablePowerButton()) {
				return;
			}
			int c = prefs.getAlertPowerButtonCount();
			long now = System.currentTimeMillis();
			// Gaps are measured from the previous toggle, not from the first. With a count of 3,
			// toggles at 0, 1000 and 2000 ms reach 3 and trigger, while a 1500 ms gap restarts the
			// count at 1. A count of 1 or less triggers on every toggle.
			if (mLast + sMAX_DELAY < now) {
				mScreenToggleCount = 0;
			}
			++mScreenToggleCount;
			mLast = now;
			if (mScreenToggleCount >= c) {
				// Setting mLast to -1 makes the next toggle start a fresh sequence.
				mLast = -1;
				mScreenToggleCount = 0;
				triggerAlert(true, "hidden");
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		getPreferences().getPrefs().registerOnSharedPreferenceChangeListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(mReceiver, filter);
	}

	private Preferences getPreferences() {
		return CoreApp.getCore().getPreferences();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart delivers a null intent; the service keeps its current state.
		if (intent == null) {
			return Service.START_STICKY;
		}
		MasterToken token = intent.getParcelableExtra("token");
		if (token == null) {
			Logger.d(sTAG, "No token passed to onStartCommand, stopping");
			stopSelf();
			return Service.START_STICKY;
		}
		Logger.d(sTAG, "Alert token received");

		ICoreApp core = CoreApp.getCore();
		mAPI = core.getAPIFactory().create(AlertAPI.class, Constants.getAlertApi(), token);
		// The heartbeat is scheduled only when an API exists. Otherwise mHandler stays null and
		// scheduleHB does nothing. A later start keeps the handler, so the pending heartbeat is
		// replaced, not doubled.
		if (mAPI != null) {
			if (mHandler == null) {
				mHandler = new Handler(getMainLooper());
			}
			scheduleHB();
		}

		Preferences p = core.getPreferences();
		// From API 26 the service always goes foreground with notification 101, and below that
		// only when the preference is set; with the preference set, id 101 is also posted through
		// NotificationManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || p.getAlertShowNotification()) {
			startForeground(101, buildNotification());
		}
		if (p.getAlertShowNotification()) {
			((NotificationManager)getSystemService(NOTIFICATION_SERVICE))
				.notify(101, buildNotification());
		}
		return Service.START_STICKY;
	}

	/**
	 * Drops the pending heartbeat, releases what onCreate() registered and leaves the foreground,
	 * then disposes any sender without cancelling the alert on the server.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (null != mHandler) {
			mHandler.removeCallbacks(mHeartBeat);
		}

		unregisterReceiver(mReceiver);
		stopForeground(true);
		getPreferences().getPrefs().unregisterOnSharedPreferenceChangeListener(this);

		if (null != mAlertSender) {
			mAlertSender.dispose();
		}
	}

	@Nullable
	private Notification buildNotification() {
		return CoreApp.getCore().buildAlertNotification();
	}

	public synchronized AlertSender getAlertSender() {
		return mAlertSender;
	}

	/**
	 * With a live interceptor it vibrates, calls it and returns null. An unfinished sender is
	 * returned unchanged, and a missing or complete one is replaced. The delay preference is in
	 * seconds: 10 gives 10000 ms, and immediately gives 0.
	 */
	public synchronized AlertSender triggerAlert(boolean immediately, String reason) {
		IInterceptor interceptor = mInterceptor.get();
		if (interceptor != null) {
			vibrate();
			interceptor.onTriggered();
			return null;
		}

		if (mAlertSender == null || mAlertSender.isComplete()) {
			if (null != mAlertSender) {
				mAlertSender.dispose();
			}
			vibrate();
			Preferences p = getPreferences();
			long delay = immediately ? 0 : p.getAlertDelay() * 1000L;
			mAlertSender = new AlertSender(this, mAPI, reason, delay);
			mAlertSender.start();
		}
		return mAlertSender;
	}

	/**
	 * Vibrates for 500 ms, using VibrationEffect from API 26 and the older call below that; does
	 * nothing without a vibrator.
	 */
	private void vibrate() {
		Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
		} else {
			vibrator.vibrate(500);
		}
	}

	/**
	 * The sender wraps an existing alert and is not started, so its worker thread never runs;
	 * cancelAlert() then resets it on the server when isActiveNow() was true.
	 */
	public synchronized void set(@NonNull Alert alert) {
		mAlertSender = new AlertSender(this, mAPI, alert);
	}

	/**
	 * Dropping the reference makes the next trigger build a fresh sender.
	 */
	public synchronized void cancelAlert() {
		if (null != mAlertSender) {
			mAlertSender.cancel();
		}
		mAlertSender = null;
	}

	/**
	 * Every outcome reschedules, so the next heartbeat comes three hours after each response; an
	 * HTTP error or network failure is also reported to the core under ALERT_TOKEN_KEY.
	 */
	private void heartBeat() {
		if (null != mAPI) {
			mAPI.heartBeat(new AlertHeartbeat()).enqueue(new Callback<Void>() {
				@Override
				public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
					if (!response.isSuccessful()) {
						Logger.e("AlertServiceHeartbeat", response);
                  onHeartBeatFail();
					}
					scheduleHB();
				}

				@Override
				public void onFailure(@NonNull Call<Void> call, Throwable t) {
					Logger.e("AlertServiceHeartbeat", t);
                  onHeartBeatFail();
					scheduleHB();
				}
			});
		}
	}

   private void onHeartBeatFail() {
      CoreApp.getCore().onHeartBeatFail(ALERT_TOKEN_KEY);
   }

   /**
    * Removing before posting keeps at most one heartbeat pending on the handler.
    */
   private void scheduleHB() {
		if (null == mHandler) {
			return;
		}
		mHandler.removeCallbacks(mHeartBeat);
		mHandler.postDelayed(mHeartBeat, sHEARTBEAT_DELAY);
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * Only the show-notification key matters; from API 26 the service stays in the foreground
	 * whatever its value.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key == null || !key.equals(Preferences.alert_show_notification)) {
			return;
		}
		Preferences p = getPreferences();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || p.getAlertShowNotification()) {
			startForeground(101, buildNotification());
		} else {
			stopForeground(true);
		}
	}

	public void setInterceptor(@Nullable IInterceptor interceptor) {
		mInterceptor = new WeakReference<>(interceptor);
	}

	/**
	 * Try to start {@link AlertService}. If token is null
	 * and token is not stored then service could not be started.
	 * To prevent calling the method with empty token it is better to check {@link MasterToken#isValid()}.
	 *
	 * @param token token to access alert api. Token can be null.
	 * @return true the service was started or false otherwise.
	 */
	public static boolean tryStart(@Nullable MasterTokenParcelable token) {
		ICoreApp app = CoreApp.getCore();
		Preferences storage = app.getPreferences();

		// A given token is stored and replaces any earlier one; without one, the stored token is
		// used.
		if (null == token) {
			token = storage.restoreToken(ALERT_TOKEN_KEY);
			Logger.d(sTAG, token == null ? "No token stored" : "Found stored token");
		} else {
			Logger.d(sTAG, "Storing token");
			storage.storeToken(ALERT_TOKEN_KEY, token);
		}
		if (token == null) {
			Logger.d(sTAG, "No token stored or provided to tryStart, quitting");
			return false;
		}
		if (!token.isValid()) {
			Logger.d(sTAG, "Token is invalid, quitting");
			return false;
		}
		Context ctx = app.getContext();
		// With startForegroundService() the platform expects startForeground() soon after on API
		// 26 and later, which onStartCommand() does once it reads the token.
		ContextCompat.startForegroundService(ctx, new Intent(ctx, AlertService.class)
														 .putExtra("token", token));
		return true;
	}

	/**
	 * Stop the active service and forget token for restart.
	 */
	public static void disable() {
		ICoreApp app = CoreApp.getCore();
		Context ctx = app.getContext();

		// Forgetting the token first means a later tryStart(null) returns false instead of
		// restarting the service.
		app.getPreferences().forgetToken(ALERT_TOKEN_KEY);

		ctx.stopService(new Intent(ctx, AlertService.class));
	}

	@NonNull
	public static String createAlertID(@NonNull String serialKey) {
		return GeoTrackService.createGeoID(serialKey);
	}

	@NonNull
	public static AlertHandle createAlertHandle(@NonNull String serialKey) {
		// Pairs the application id with the device ID derived from the serial key.
		AlertHandle handle = new AlertHandle();
		handle.setApplication(Defines.APPLICATION_ID);
		handle.setDevice(createAlertID(serialKey));
		return handle;
	}

}
