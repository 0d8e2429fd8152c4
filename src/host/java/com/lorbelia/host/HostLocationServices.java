package com.lorbelia.host;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Play services' fused location provider (a stand-in, as the host's part: Play services can't run
 * here). LocationServices hands every app a client that keeps the last fix handed to {@link #fix}
 * for getLastLocation() and delivers each fix to the callbacks given to requestLocationUpdates(),
 * on their looper (the caller's when none is given), until removeLocationUpdates(). Needs
 * {@code @Config(instrumentedPackages = "com.google.android.gms.location")}.
 */
@Implements(value = LocationServices.class, isInAndroidSdk = false)
public class HostLocationServices {
    private static final Map<LocationCallback, Looper> sCallbacks = new LinkedHashMap<>();
    private static Location sLast;

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return (FusedLocationProviderClient) Proxy.newProxyInstance(HostLocationServices.class.getClassLoader(),
                new Class<?>[] {FusedLocationProviderClient.class}, HostLocationServices::client);
    }

    private static synchronized Object client(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "getLastLocation":
                return Tasks.forResult(sLast);
            case "requestLocationUpdates": {
                Looper looper = args[2] instanceof Looper ? (Looper) args[2] : Looper.myLooper();
                sCallbacks.put((LocationCallback) args[1], looper != null ? looper : Looper.getMainLooper());
                return Tasks.forResult(null);
            }
            case "removeLocationUpdates":
                sCallbacks.remove(args[0]);
                return Tasks.forResult(null);
            case "hashCode":
                return System.identityHashCode(proxy);
            case "equals":
                return proxy == args[0];
            default:
                throw new UnsupportedOperationException(method.getName() + " is not part of the stand-in");
        }
    }

    /** The device's new fix: kept as the last location and handed to every registered callback. */
    public static synchronized void fix(Location location) {
        sLast = location;
        for (Map.Entry<LocationCallback, Looper> c : sCallbacks.entrySet()) {
            new Handler(c.getValue()).post(() -> c.getKey().onLocationResult(LocationResult.create(List.of(location))));
        }
    }

    /** A new process: no app has asked for updates. */
    public static synchronized void forgetCallbacks() {
        sCallbacks.clear();
    }

    @Resetter
    public static synchronized void reset() {
        sCallbacks.clear();
        sLast = null;
    }
}
