/*
 * Checks the core's device-side services under Robolectric: logging to file and web log, the debug
 * label's dialog, crash-report offering, the watchdog alarm, the location sources and small
 * helpers for addresses, ids and the geo notification. Tests drive the UI through Robolectric
 * shadows. Outgoing intents are read from host.intents only after host.settle() has run pending
 * work, so settle must come first.
 */
package com.lorbelia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.tasks.Tasks;
import com.lorbelia.core.controllers.alert.AlertService;
import com.lorbelia.core.controllers.geo.controllers.GeoCoder;
import com.lorbelia.core.controllers.geo.providers.AndroidLocationTracker;
import com.lorbelia.core.controllers.geo.providers.FusedLocationProvider;
import com.lorbelia.core.controllers.geo.providers.ILocationTracker;
import com.lorbelia.core.ui.views.DebugLogLabel;
import com.lorbelia.core.utility.Watchdog;
import com.lorbelia.core.utility.logging.Logger;
import com.lorbelia.core.utility.reporting.Reporting;
import com.lorbelia.plugin.alertbutton.HostTestBase;
import com.lorbelia.plugin.alertbutton.RecordingCore;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Logging, crash reports, the watchdog and the location sources of the shared core. */
public class CoreDeviceTest extends HostTestBase {

    /**
     * Reads the whole file as text in the platform default charset.
     */
    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    public void loggerWritesFromItsLevelRollsOverAndPostsToTheWebLog() throws Exception {
        // At WARN the file skips the debug line but keeps the error line. The web log still
        // receives the debug line, so the level filters only the file.
        Logger.enable(host.app, Log.WARN);
        Logger.d("T", "quiet detail");
        Logger.e("T", "loud failure");
        String log = read(Logger.getLogFile());
        assertFalse(log.contains("quiet detail"));
        assertTrue(log.contains("T: loud failure"));
        // Posting to the web log is asynchronous, hence the await rather than a direct check.
        await(() -> backend.webLog().toString().contains("quiet detail"));

        // 130 × 1024 = 133120 characters pushes the file past 131072 bytes. The next write then
        // starts a fresh file, which holds less than 1 KiB.
        char[] big = new char[130 * 1024];
        Arrays.fill(big, 'x');
        Logger.e("T", new String(big));
        assertTrue(Logger.getLogFile().length() > 128 * 1024);
        Logger.e("T", "after roll-over");
        assertTrue(Logger.getLogFile().length() < 1024);
    }

    @Test
    public void debugLabelShowsLevelSetsItSendsAndClearsTheLog() throws Exception {
        Logger.enable(host.app, Log.ERROR);
        Logger.e("T", "something broke");
        DebugLogLabel label = new DebugLogLabel(host.bridgeActivity(), Robolectric.buildAttributeSet().build());
        assertEquals("Debug info", label.getText().toString());

        label.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing item 1 in the level list stores DEBUG in the core preferences.
        shadowOf(dialog).clickOnItem(1);
        assertEquals(Log.DEBUG, CoreApp.getCore().getPreferences().getLogLevel());

        label.performClick();
        // The positive button shares the log as an ACTION_SEND intent. Its stream URI uses
        // ReportingFileProvider's authority.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        Intent share = host.intents.get(0);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri log = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(host.app.getPackageName() + ".reporting.provider", log.getAuthority());

        label.performClick();
        // The neutral button clears the log. The check passes whether the file is deleted or just
        // no longer holds the message.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        host.settle();
        assertFalse(Logger.getLogFile().exists() && read(Logger.getLogFile()).contains("something broke"));
    }

    @Test
    public void leftoverCrashTraceIsOfferedOnce() throws Exception {
        // A stack.trace file in app storage is what checkCrashReport looks for and offers to send.
        try (FileOutputStream out = host.app.openFileOutput("stack.trace", Context.MODE_PRIVATE)) {
            out.write("java.lang.IllegalStateException: boom".getBytes());
        }
        Reporting.checkCrashReport(host.bridgeActivity());
        Dialog offer = ShadowDialog.getLatestDialog();
        // Pressing button1, the positive button, sends the report and removes the trace file.
        offer.findViewById(android.R.id.button1).performClick();
        host.settle();
        String body = host.intents.get(0).getStringExtra(Intent.EXTRA_TEXT);
        // The mail body starts with device details and ends with the trace text.
        assertTrue(body, body.startsWith("Device: ") && body.endsWith("boom"));
        assertFalse(new File(host.app.getFilesDir(), "stack.trace").exists());

        // With the file gone, a second check opens no new dialog, so the latest dialog is still
        // the earlier one.
        Reporting.checkCrashReport(host.bridgeActivity());
        assertSame(offer, ShadowDialog.getLatestDialog());
    }

    @Test
    public void watchdogAlarmIsSetForcedCancelledAndCallsTheCore() throws Exception {
        ShadowAlarmManager alarms = shadowOf(host.app.getSystemService(AlarmManager.class));
        Watchdog.enable(host.app);
        // enable schedules a repeating alarm with an hourly interval.
        assertEquals(AlarmManager.INTERVAL_HOUR, alarms.peekNextScheduledAlarm().getIntervalMs());
        Watchdog.force(host.app);
        // force replaces the alarm rather than adding a second one: a single alarm remains, now
        // with interval 0.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(0, alarms.peekNextScheduledAlarm().getIntervalMs());
        // RecordingCore is installed before the alarm fires, so the watchDog call that the alarm
        // leads to is recorded.
        RecordingCore core = RecordingCore.install();
        alarms.peekNextScheduledAlarm().operation.send();
        host.settle();
        assertEquals(List.of("watchDog"), core.calls);
        Watchdog.disable(host.app);
        // disable cancels the alarm, leaving nothing scheduled.
        assertNull(alarms.peekNextScheduledAlarm());
    }

    /**
     * Builds a fix at fixed coordinates where only provider, time and accuracy vary, which are the
     * values the isBetterLocation cases differ in.
     */
    private static Location fix(String provider, long time, float accuracy) {
        Location l = new Location(provider);
        l.setLatitude(10);
        l.setLongitude(20);
        l.setTime(time);
        l.setAccuracy(accuracy);
        return l;
    }

    @Test
    public void locationSourcesNeedPermissionsAndPassFixesOn() throws Exception {
        List<String> heard = new ArrayList<>();
        ILocationTracker.IListener listener = new ILocationTracker.IListener() {
            @Override public void positionUpdated(Location location) { heard.add(location.getProvider()); }
            @Override public void locationProviderUpdated() { heard.add("provider"); }
        };
        AndroidLocationTracker tracker = new AndroidLocationTracker(host.app, listener);
        FusedLocationProvider fused = new FusedLocationProvider(host.app, listener, 1000, 500, 100);
        // Fine and coarse location are granted, but background location is not.
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertFalse(tracker.start());   // no background location
        assertFalse(fused.isActive());
        tracker.onLocationChanged(fix("gps", 2, 5));   // inactive: kept, not passed on
        assertTrue(heard.isEmpty());
        assertEquals("gps", tracker.getLastLocation().getProvider());

        assertTrue(fused.start());
        // onComplete gets an already finished task, so the fused fix reaches the listener and
        // becomes the last location at once.
        fused.onComplete(Tasks.forResult(fix("fused", 3, 5)));
        assertEquals(List.of("fused"), heard);
        assertEquals("fused", fused.getLastLocation().getProvider());

        // old is at 1,000,000 ms with accuracy 10. A fix 121 s newer wins even at accuracy 500,
        // and one 121 s older loses even at accuracy 1, so at that gap time alone decides.
        Location old = fix("gps", 1_000_000, 10);
        assertTrue(AndroidLocationTracker.isBetterLocation(old, null));
        assertTrue(AndroidLocationTracker.isBetterLocation(fix("gps", 1_000_000 + 121_000, 500), old));
        assertFalse(AndroidLocationTracker.isBetterLocation(fix("gps", 1_000_000 - 121_000, 1), old));
        // Within 1 s the other values decide. One second older but more accurate wins, even from
        // another provider. One second newer at accuracy 100 wins from the same provider but loses
        // from network. At 300 it loses.
        assertTrue(AndroidLocationTracker.isBetterLocation(fix("network", 1_000_000 - 1000, 5), old));
        assertTrue(AndroidLocationTracker.isBetterLocation(fix("gps", 1_000_000 + 1000, 100), old));
        assertFalse(AndroidLocationTracker.isBetterLocation(fix("network", 1_000_000 + 1000, 100), old));
        assertFalse(AndroidLocationTracker.isBetterLocation(fix("gps", 1_000_000 + 1000, 300), old));
    }

    @Test
    public void addressesIdsAndTheGeoNotification() {
        Address a = new Address(Locale.US);
        a.setAddressLine(0, "A");
        a.setAddressLine(2, "B");
        // format joins the set lines with ", ", skipping index 1, which was never set. An address
        // with no lines formats to an empty result.
        assertEquals("A, B", GeoCoder.format(a));
        assertEquals("", GeoCoder.format(new Address(Locale.US)));

        // Alert ids depend on the serial: equal serials give equal ids and different serials
        // differ. createAlertHandle puts that id in device and the app id in application.
        assertEquals(AlertService.createAlertID("serial-1"), AlertService.createAlertID("serial-1"));
        assertNotEquals(AlertService.createAlertID("serial-1"), AlertService.createAlertID("serial-2"));
        assertEquals(AlertService.createAlertID("serial-1"), AlertService.createAlertHandle("serial-1").getDevice());
        assertEquals(Defines.APPLICATION_ID, AlertService.createAlertHandle("serial-1").getApplication());

        Notification geo = CoreApp.getCore().buildGeoNotification();
        // The geo notification uses the low channel and, when tapped, opens Capacitor's
        // BridgeActivity.
        assertEquals("low", geo.getChannelId());
        assertEquals("com.getcapacitor.BridgeActivity",
                shadowOf(geo.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
