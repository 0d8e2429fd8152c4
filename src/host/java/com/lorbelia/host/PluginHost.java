package com.lorbelia.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.getcapacitor.Bridge;
import com.getcapacitor.BridgeActivity;
import com.lorbelia.api.Defines;
import com.lorbelia.core.CoreApp;
import com.lorbelia.core.controllers.alert.AlertService;
import com.lorbelia.plugin.alertbutton.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import org.greenrobot.eventbus.EventBus;

import stubs.backend.StubBackend;

/**
 * The host's and the user's part around the plug-ins, under Robolectric: Capacitor's own
 * BridgeActivity (unmodified, loading the plug-ins from its asset) is the web app's host; this class
 * posts calls into its bridge as the web layer does and reads what it answers, and does what Android
 * and the person holding the phone would do: it creates, binds and reports running the service the
 * plug-in starts, starts the activities the plug-ins start, answers permission prompts (allow, unless
 * denied or refused by the phone) and the scanner's intent, toggles the screen as the power button
 * does, hands the app the phone's location fixes, ends and restarts its process, prints what the
 * phone shows outside the app, and lets time pass. Needs
 * {@code @Config(shadows = RecordingShadowWebView.class)}; location fixes need HostLocationServices as
 * HostRun configures it.
 */
public final class PluginHost implements AutoCloseable {

    public static final String[][] EVENTS = {
            {"AlertButton", "onServiceConnected"}, {"AlertButton", "onServiceDisconnected"},
            {"AlertButton", "onAlertTriggered"}, {"AlertButton", "onAlertLocationUpdated"},
            {"AlertButton", "onAlertSendingCancelled"}, {"AlertButton", "onAlertSendingError"},
            {"AlertButton", "onAlertSent"}, {"AlertButton", "onAlertCancellationError"}};

    private static final String FROM_NATIVE = "window.Capacitor.fromNative(";
    private static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    /** Past this much of one wait, the rest passes on the looper's clock alone. */
    private static final long MAX_REAL_WAIT_MS = 15_000;

    public final StubBackend backend;
    /** Intents for other apps (a browser, a share target, ...), as they were started. */
    public final List<Intent> intents = new ArrayList<>();
    /** When false, the background-location explanation is left for a tap. */
    public boolean answerDialogs = true;
    public final Application app;
    private final PrintStream mOut;
    private final File mShotDir;
    private ActivityController<BridgeActivity> mBridge;
    private final Deque<ActivityController<? extends Activity>> mScreens = new ArrayDeque<>();
    private Object mAndroidBridge;
    private Method mPostMessage;
    private final Map<String, String> mNames = new HashMap<>();
    private final List<JSONObject> mAnswers = new ArrayList<>();
    private final Set<String> mDenied = new HashSet<>();
    private final Set<Object> mHandled = Collections.newSetFromMap(new IdentityHashMap<>());
    private ServiceController<AlertService> mService;
    private ServiceController<AlertService> mNextService;
    private ShadowActivity.IntentForResult mScan;
    private int mCallbackIds = 1000;
    private int mSeen;
    private int mStartId;
    private int mShots;
    private boolean mScreenOn = true;
    private Map<Integer, Notification> mNotifications = new HashMap<>();
    private final Map<String, ShortcutInfo> mPinned = new HashMap<>();
    private int mAdvertising;

    /**
     * Starts Capacitor's BridgeActivity against the backend. With a shot folder, each screen that
     * comes to the front and each tap is written there as a PNG (needs native graphics).
     */
    public PluginHost(StubBackend backend, PrintStream out, File shotDir) throws Exception {
        this.backend = backend;
        this.app = RuntimeEnvironment.getApplication();
        mOut = out;
        mShotDir = shotDir;
        Defines.setBaseUrl(backend.baseUrl());
        System.setProperty("lorbelia.weblog.url", backend.webLogUrl());
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);   // as Android: unbinding calls nothing
        // as installed, the app has a version name (Capacitor compares it with the last one at each start)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        startProcess();
    }

    /** The app's process starts: its content providers, then Capacitor's BridgeActivity. */
    private void startProcess() throws Exception {
        prepareService();
        startApp(app);
        // as Android does, a service the app asked to start is listed as started at once, before it is created
        Intent asked = shadowOf(app).peekNextStartedService();
        reportRunning(asked != null && asked.getExtras() != null);
        // Robolectric reports no WebView package and Capacitor's minimum-version check needs one.
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0.6099.230";
        ShadowWebView.setCurrentWebViewPackage(webView);
        mBridge = Robolectric.buildActivity(BridgeActivity.class).setup();
        mAndroidBridge = shadowOf(bridge().getWebView()).getJavascriptInterface("androidBridge");
        mPostMessage = mAndroidBridge.getClass().getMethod("postMessage", String.class);
        mSeen = 0;
    }

    /**
     * Android ends the app's process and starts it again. The service and the screens are not told;
     * what lived only in the process stops hearing events, broadcasts, fixes, timers and preference
     * changes (a sender's thread ends with it); what the app stored stays. Then the app starts as
     * Android starts it, and its web app adds its listeners again.
     */
    public void restart() throws Exception {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            app.unregisterReceiver(w.getBroadcastReceiver());
        }
        HostLocationServices.forgetCallbacks();
        if (mService != null) {
            AlertService s = mService.get();
            Handler timers = ReflectionHelpers.getField(s, "mHandler");
            if (timers != null) {
                timers.removeCallbacksAndMessages(null);
            }
            if (s.getAlertSender() != null) {
                s.getAlertSender().dispose();
            }
            CoreApp.getCore().getPreferences().getPrefs().unregisterOnSharedPreferenceChangeListener(s);
            mService = null;
        }
        mScreens.clear();
        mScan = null;
        print("process ended");
        startProcess();
        listenToAll();
        settle();
    }

    /**
     * Android's part when the app's process starts: the manifest's content providers are created,
     * androidx.startup's InitializationProvider among them (Robolectric creates none by itself).
     */
    @SuppressWarnings("unchecked")
    public static void startApp(Application app) throws Exception {
        // a new process: androidx.startup has initialized nothing yet
        ReflectionHelpers.setStaticField(androidx.startup.AppInitializer.class, "sInstance", null);
        PackageInfo pkg = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        for (ProviderInfo provider : pkg.providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    /**
     * The instance that the next start of AlertService creates; a bind (Robolectric resolves it when
     * bindService is called, before the host sees the start) is handed its binder.
     */
    private void prepareService() {
        mNextService = Robolectric.buildService(AlertService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AlertService.class),
                mNextService.get().onBind(null));
    }

    public Bridge bridge() {
        return mBridge.get().getBridge();
    }

    public BridgeActivity bridgeActivity() {
        return mBridge.get();
    }

    /** The activity in front. */
    public Activity front() {
        return mScreens.isEmpty() ? mBridge.get() : mScreens.peek().get();
    }

    public AlertService service() {
        return mService == null ? null : mService.get();
    }

    /** Android's part on a device that can advertise over Bluetooth LE: the feature, an enabled adapter. */
    public void enableBluetoothAdvertising() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setIsMultipleAdvertisementSupported(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        shadowOf(adapter).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_ADVERTISE);
        print("bluetooth LE advertising available");
    }

    /**
     * The device's new fix, handed to the app as Play services hands it; the device's geocoding
     * service answers the address (or none) for that point.
     */
    public void location(double latitude, double longitude, String address) throws Exception {
        List<Address> answer = new ArrayList<>();
        if (address != null) {
            Address a = new Address(Locale.getDefault());
            a.setAddressLine(0, address);
            a.setLatitude(latitude);
            a.setLongitude(longitude);
            answer.add(a);
        }
        HostGeocoder.answer(answer);
        Location fix = new Location("fused");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        HostLocationServices.fix(fix);
        settle();
    }

    /** Prompts for this permission are answered "deny" from now on. */
    public void deny(String permission) {
        mDenied.add(permission);
    }

    /** Posts a call as the web layer does; returns its callbackId. */
    public String call(String plugin, String method, JSONObject options) throws Exception {
        String id = String.valueOf(++mCallbackIds);
        JSONObject msg = new JSONObject().put("callbackId", id).put("pluginId", plugin)
                .put("methodName", method).put("options", options == null ? new JSONObject() : options);
        mNames.put(id, plugin + "." + method);
        mPostMessage.invoke(mAndroidBridge, msg.toString());
        return id;
    }

    /** Capacitor.addListener: events come back under the returned callbackId. */
    public String listen(String plugin, String event) throws Exception {
        String id = call(plugin, "addListener", new JSONObject().put("eventName", event));
        mNames.put(id, plugin + "." + event);
        return id;
    }

    public void listenToAll() throws Exception {
        for (String[] e : EVENTS) {
            listen(e[0], e[1]);
        }
    }

    /** Lets the bridge, the main looper and the host's part work until nothing more happens. */
    public void settle() throws Exception {
        int quiet = 0;
        for (int round = 0; round < 50 && quiet < 2; round++) {
            CountDownLatch done = new CountDownLatch(1);
            bridge().execute(done::countDown);
            if (!done.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("Capacitor's plug-in thread did not finish");
            }
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = collectAnswers() | answerPrompts() | runServices() | runActivities() | watchPhone();
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /** Every answer to the call, and every event to the listener, with that callbackId. */
    public List<JSONObject> answers(String callbackId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : mAnswers) {
            if (callbackId.equals(a.optString("callbackId"))) {
                out.add(a);
            }
        }
        return out;
    }

    /** The data of each event of that name so far. */
    public List<JSONObject> events(String event) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : mAnswers) {
            if (a.optBoolean("save") && (a.optString("pluginId") + "." + event).equals(nameOf(a))) {
                out.add(a.optJSONObject("data"));
            }
        }
        return out;
    }

    private String nameOf(JSONObject answer) {
        return mNames.getOrDefault(answer.optString("callbackId"), "?");
    }

    private boolean collectAnswers() throws Exception {
        List<String> scripts = ((RecordingShadowWebView) Shadow.extract(bridge().getWebView())).getEvaluatedJavascript();
        boolean any = false;
        for (String s : scripts.subList(mSeen, scripts.size())) {
            if (!s.startsWith(FROM_NATIVE)) {
                continue;
            }
            JSONObject a = new JSONObject(s.substring(FROM_NATIVE.length(), s.length() - 1));
            mAnswers.add(a);
            any = true;
            if (a.optBoolean("save")) {
                print("event " + nameOf(a) + " " + a.optJSONObject("data"));
            } else if (a.optBoolean("success")) {
                print("resolve " + nameOf(a) + " " + a.optJSONObject("data"));
            } else {
                print("reject " + nameOf(a) + ": " + a.getJSONObject("error").optString("message"));
            }
        }
        mSeen = scripts.size();
        return any;
    }

    /**
     * Permission prompts: allow, unless denied or refused by the phone; the background-location
     * explanation: its "allow".
     */
    private boolean answerPrompts() {
        boolean any = false;
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (answerDialogs && dialog != null && dialog.isShowing() && mHandled.add(dialog) && dialog.findViewById(R.id.lbl_pp) != null) {
            print("dialog background location: allow");
            dialog.findViewById(android.R.id.button1).performClick();
            any = true;
        }
        for (Activity a : activities()) {
            ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
            if (asked == null || !mHandled.add(asked)) {
                continue;
            }
            int[] results = new int[asked.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                String p = asked.requestedPermissions[i];
                boolean allow = !mDenied.contains(p) && phoneGrants(p);
                results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                if (allow) {
                    shadowOf(app).grantPermissions(p);
                } else {
                    shadowOf(app).denyPermissions(p);
                }
                print("permission " + p + ": " + (allow ? "allow" : "deny"));
            }
            // as the system's answer does: the activity takes a new request only after this one
            ReflectionHelpers.setField(Activity.class, a, "mHasCurrentPermissionsRequest", false);
            a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
            any = true;
        }
        return any;
    }

    /** What the phone itself refuses: background location without foreground location. */
    private boolean phoneGrants(String permission) {
        return !Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permission)
                || app.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private List<Activity> activities() {
        List<Activity> out = new ArrayList<>();
        out.add(mBridge.get());
        mScreens.forEach(c -> out.add(c.get()));
        return out;
    }

    /** Android's part for the service: create, start, offer its binder, report it running; stop. */
    private boolean runServices() {
        boolean any = false;
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getExtras() == null) {
                continue;   // Robolectric lists each bindService intent too; a bind starts nothing
            }
            if (mService == null) {
                mService = mNextService;
                reportRunning(true);
                mService.create();
            }
            mService.withIntent(started).startCommand(0, ++mStartId);
            print("service AlertService started");
            any = true;
        }
        Intent stopped;
        while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
            if (mService != null) {
                mService.destroy();
                mService = null;
                prepareService();
                reportRunning(false);
                print("service AlertService stopped");
                any = true;
            }
        }
        return any;
    }

    /** What ActivityManager lists as running: AlertService, started, or nothing. */
    private void reportRunning(boolean running) {
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        if (running) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, AlertService.class);
            info.started = true;
            services.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    /**
     * What the phone shows outside the app: each notification posted or removed, each shortcut the
     * launcher is asked to pin, Bluetooth LE advertising started or stopped.
     */
    private boolean watchPhone() {
        boolean any = false;
        Map<Integer, Notification> now = new HashMap<>();
        for (StatusBarNotification n : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            now.put(n.getId(), n.getNotification());
            if (mNotifications.get(n.getId()) != n.getNotification()) {
                print("notification " + n.getId() + " posted: channel " + n.getNotification().getChannelId()
                        + ", title \"" + n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE) + "\"");
                any = true;
            }
        }
        for (Integer id : mNotifications.keySet()) {
            if (!now.containsKey(id)) {
                print("notification " + id + " removed");
                any = true;
            }
        }
        mNotifications = now;
        for (ShortcutInfo s : app.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            if (mPinned.put(s.getId(), s) != s) {
                print("shortcut pinned: \"" + s.getShortLabel() + "\" -> " + s.getIntent().getComponent().getClassName());
                any = true;
            }
        }
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        int advertising = adapter.getBluetoothLeAdvertiser() == null ? 0
                : shadowOf(adapter.getBluetoothLeAdvertiser()).getAdvertisementRequestCount();
        if (advertising != mAdvertising) {
            print("bluetooth advertising " + (advertising > mAdvertising ? "started" : "stopped"));
            mAdvertising = advertising;
            any = true;
        }
        return any;
    }

    /** Starts the project's activities the plug-ins start, closes finished ones, holds the scanner's. */
    private boolean runActivities() throws Exception {
        boolean any = false;
        while (!mScreens.isEmpty() && mScreens.peek().get().isFinishing()) {
            ActivityController<? extends Activity> gone = mScreens.pop();
            gone.pause().stop().destroy();
            print("screen closed " + gone.get().getClass().getSimpleName());
            controllerInFront().restart().resume();
            any = true;
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            any = true;
            ComponentName c = intent.getComponent();
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                continue;   // the system's prompt, answered in answerPrompts()
            } else if (ACTION_SCAN.equals(intent.getAction())) {
                mScan = shadowOf(mBridge.get()).getNextStartedActivityForResult();
                print("scanner opened");
            } else if (c != null && c.getClassName().startsWith("com.lorbelia.")) {
                controllerInFront().pause().stop();
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
                mScreens.push(Robolectric.buildActivity(cls, intent).setup());
                shadowOf(Looper.getMainLooper()).idle();
                shot(cls.getSimpleName());
            } else {
                intents.add(intent);
                print("intent " + intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "") + (c != null ? " " + c.getClassName() : ""));
            }
        }
        return any;
    }

    private ActivityController<? extends Activity> controllerInFront() {
        return mScreens.isEmpty() ? mBridge : mScreens.peek();
    }

    /** The scanner's intent while it is open, or null. */
    public Intent scanner() {
        return mScan == null ? null : mScan.intent;
    }

    /** The scanner's answer: the scanned text, or null for a cancelled scan. */
    public void scan(String text) throws Exception {
        if (mScan == null) {
            throw new IllegalStateException("no scanner is open");
        }
        Intent data = text == null ? null : new Intent(ACTION_SCAN).putExtra("SCAN_RESULT", text)
                .putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        shadowOf(mBridge.get()).receiveResult(mScan.intent, text == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        mScan = null;
        settle();
    }

    /** One screen off/on toggle, as the power button gives. */
    public void power() throws Exception {
        mScreenOn = !mScreenOn;
        app.sendBroadcast(new Intent(mScreenOn ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF));
        settle();
    }

    /** Time passes for the sender's thread (really, up to 15 s) and on the main looper. */
    public void waitFor(long ms) throws Exception {
        long real = Math.min(ms, MAX_REAL_WAIT_MS);
        for (long t = 0; t < real; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
        if (ms > real) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms - real));
        }
        settle();
    }

    /**
     * A tap, as a person makes it, on the shown view of that id name (the project's or android's) or
     * with that text, in the dialog or screen in front; a text in a list is tapped through its row.
     */
    public void tap(String idNameOrText) throws Exception {
        View v = findShown(idNameOrText);
        if (v == null) {
            throw new IllegalArgumentException("no view '" + idNameOrText + "' shown in front");
        }
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        settle();
        shot("tap-" + idNameOrText.replaceAll("\\W+", "_"));
    }

    /** The view of that id name in the dialog in front, else the screen in front, shown or not. */
    public View find(String idName) {
        int id = idOf(idName);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            return dialog.findViewById(id);
        }
        return front().findViewById(id);
    }

    private int idOf(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        return id != 0 ? id : app.getResources().getIdentifier(idName, "id", "android");
    }

    /** The shown view of that id name or with that text, in the dialog in front, else the screen. */
    private View findShown(String idNameOrText) {
        int id = idOf(idNameOrText);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = dialog != null && dialog.isShowing() ? findShown(dialog.getWindow().getDecorView(), id, idNameOrText) : null;
        return found != null ? found : findShown(front().getWindow().getDecorView(), id, idNameOrText);
    }

    private static View findShown(View v, int id, String text) {
        if (!v.isShown()) {
            return null;
        }
        if ((id != 0 && v.getId() == id) || (v instanceof TextView && text.contentEquals(((TextView) v).getText()))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findShown(((ViewGroup) v).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void shot(String name) throws Exception {
        if (mShotDir == null) {
            print("screen " + name);
            return;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View decor = (dialog != null && dialog.isShowing() ? dialog.getWindow() : front().getWindow()).getDecorView();
        if (decor.getWidth() == 0) {
            int w = decor.getResources().getDisplayMetrics().widthPixels;
            int h = decor.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File png = new File(mShotDir, String.format("%02d-%s.png", ++mShots, name));
        png.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        print("screen " + name + " -> " + png.getPath());
    }

    private void print(String line) {
        if (mOut != null) {
            mOut.println(line);
        }
    }

    @Override
    public void close() {
        while (!mScreens.isEmpty()) {
            mScreens.pop().pause().stop().destroy();
        }
        if (mService != null) {
            mService.destroy();
        }
        mBridge.pause().stop().destroy();
    }
}
