/*
 * Wraps the current ICoreApp so tests can see its callbacks. install wraps whatever ICoreApp.get()
 * returns at that moment and sets the wrapper as the current core. Every getter forwards to the
 * wrapped app. The three callbacks are not forwarded; each only appends a string to calls.
 */
package com.lorbelia.plugin.alertbutton;

import android.app.Notification;
import android.content.Context;

import com.lorbelia.api.APIFactory;
import com.lorbelia.core.ICoreApp;
import com.lorbelia.core.controllers.geo.model.GeoState;
import com.lorbelia.core.model.Preferences;
import com.lorbelia.core.utility.DeviceUuidFactory;

import java.util.ArrayList;
import java.util.List;

/** The app's ICoreApp with its callbacks recorded: "heartBeatFail:AlertAPI", "watchDog". */
public final class RecordingCore implements ICoreApp {
    final ICoreApp real;
    /**
     * The entries read "watchDog", "tokenInvalidated:<service>" or "heartBeatFail:<service>", in
     * the order the callbacks arrive.
     */
    public final List<String> calls = new ArrayList<>();

    RecordingCore(ICoreApp real) {
        this.real = real;
    }

    public static RecordingCore install() {
        // This must run after the app has set its own core. Calling install twice wraps the first
        // wrapper, and only the outer one records.
        RecordingCore core = new RecordingCore(ICoreApp.get());
        ICoreApp.set(core);
        return core;
    }

    @Override public APIFactory getAPIFactory() { return real.getAPIFactory(); }
    @Override public GeoState getGeo() { return real.getGeo(); }
    @Override public Context getContext() { return real.getContext(); }
    @Override public Preferences getPreferences() { return real.getPreferences(); }
    @Override public String getDeviceUUID() { return real.getDeviceUUID(); }
    @Override public DeviceUuidFactory getDeviceUuidFactory() { return real.getDeviceUuidFactory(); }
    @Override public Notification buildGeoNotification() { return real.buildGeoNotification(); }
    @Override public Notification buildAlertNotification() { return real.buildAlertNotification(); }
    /**
     * The wrapped app's onWatchDog is never reached, so whatever it would do does not happen in
     * tests that install this.
     */
    @Override public void onWatchDog() { calls.add("watchDog"); }
    @Override public void onTokenInvalidated(String service) { calls.add("tokenInvalidated:" + service); }
    @Override public void onHeartBeatFail(String service) { calls.add("heartBeatFail:" + service); }
}
