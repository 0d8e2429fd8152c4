/*
 * Calls the alert plug-in's service methods through the test host and checks three outcomes: what
 * each call resolves or rejects with, which events reach JavaScript, and what the backend
 * received. A running service, started by startService, is needed for the alert calls, which
 * reject without it. An alert moves between the states none, sending and sent, and its delay comes
 * from the alert_send_delay preference. The tests wait with host.waitFor and advance the main
 * looper with idleFor, so that delayed sends, network answers and the three-hourly heartbeat
 * happen inside a test.
 */
package com.lorbelia.plugin.alertbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.location.Address;
import android.location.Location;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lorbelia.api.security.model.GeoLocation;
import com.lorbelia.core.CoreApp;
import com.lorbelia.core.controllers.alert.AlertService;
import com.lorbelia.core.model.MasterTokenParcelable;
import com.lorbelia.host.HostGeocoder;
import com.lorbelia.host.PluginHost;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;

/** AlertButton's service and alert calls through the plug-in in its host, against the stand-in backend. */
public class AlertServicePluginTest extends HostTestBase {

    @Test
    public void startServiceAsksEachPermissionStartsForegroundAndBinds() throws Exception {
        // Starting must have asked for fine location, background location and notifications, and
        // each must end up granted.
        startService();
        for (String p : new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS}) {
            assertTrue(p, host.app.checkSelfPermission(p) == 0);
        }
        // Binding is reported to JavaScript exactly once, and the service token is kept in global
        // preferences.
        assertEquals(1, host.events("onServiceConnected").size());
        assertEquals("t1", global().getString("AlertAPI.token", null));
        assertTrue(alert("isServiceRunning", "{}").getJSONObject("data").getBoolean("value"));
        assertTrue(alert("isServiceBound", "{}").getJSONObject("data").getBoolean("value"));
        Notification n = shadowOf(host.service()).getLastForegroundNotification();
        assertEquals("alert_toggle", n.getChannelId());
        // The foreground notification uses the alert_toggle channel and the running-service title.
        assertEquals(host.app.getString(R.string.msg_alert_running), shadowOf(n).getContentTitle().toString());
        global().edit().putBoolean("alert_show_notification", true).commit();
        global().edit().putBoolean("alert_show_notification", false).commit();
        assertFalse(shadowOf(host.service()).isForegroundStopped());   // from Android O it stays in the foreground
    }

    @Test
    public void startServiceRejectsWithoutTokenOrOnADenial() throws Exception {
        // A denied notification permission rejects even a call that carries a token, and no
        // service is created.
        host.deny(Manifest.permission.POST_NOTIFICATIONS);
        assertEquals("Permission is required to start the service", error(alert("startService", "{\"token\":\"t\"}")));
        assertNull(host.service());

        shadowOf(host.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Once the permission is granted, a call without a token rejects on the missing field and
        // still starts nothing.
        assertEquals("Missing required field 'token'", error(alert("startService", "{}")));
        assertNull(host.service());
    }

    @Test
    public void deniedLocationRejectsStartAndRequest() throws Exception {
        // Denied fine location rejects both calls with the same message, and
        // hasLocationPermissions stays false.
        host.deny(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals("Permission is required to start the service", error(alert("startService", "{\"token\":\"t\"}")));
        assertEquals("Permission is required to start the service", error(alert("requestLocationPermissions", "{}")));
        assertFalse(alert("hasLocationPermissions", "{}").getJSONObject("data").getBoolean("value"));
    }

    @Test
    public void permissionCallsAskAndAnswer() throws Exception {
        // Each has call reports the current state. With no denial set up, each request call
        // resolves without error and the matching has call turns true.
        assertFalse(alert("hasLocationPermissions", "{}").getJSONObject("data").getBoolean("value"));
        assertEquals(null, error(alert("requestLocationPermissions", "{}")));
        assertTrue(alert("hasLocationPermissions", "{}").getJSONObject("data").getBoolean("value"));

        assertFalse(alert("hasBackgroundLocationPermissions", "{}").getJSONObject("data").getBoolean("value"));
        assertEquals(null, error(alert("requestBackgroundLocationPermissions", "{}")));   // behind the dialog
        assertTrue(alert("hasBackgroundLocationPermissions", "{}").getJSONObject("data").getBoolean("value"));
    }

    @Test
    public void backgroundLocationRequestAsksForegroundLocationFirst() throws Exception {
        // Asking for background location alone also leaves foreground location granted.
        assertEquals(null, error(alert("requestBackgroundLocationPermissions", "{}")));
        assertTrue(alert("hasLocationPermissions", "{}").getJSONObject("data").getBoolean("value"));
        assertTrue(alert("hasBackgroundLocationPermissions", "{}").getJSONObject("data").getBoolean("value"));
    }

    @Test
    public void stopServiceStopsForgetsTokenAndTellsJs() throws Exception {
        assertFalse(alert("isServiceRunning", "{}").getJSONObject("data").getBoolean("value"));
        startService();
        startService();   // a second start keeps one heartbeat, which stops with the service
        // Stopping after two starts must tell JavaScript once, remove the stored token, and report
        // the service as neither running nor bound.
        assertEquals(null, error(alert("stopService", "{}")));
        assertNull(host.service());
        assertEquals(1, host.events("onServiceDisconnected").size());
        assertNull(global().getString("AlertAPI.token", null));
        assertFalse(alert("isServiceRunning", "{}").getJSONObject("data").getBoolean("value"));
        assertFalse(alert("isServiceBound", "{}").getJSONObject("data").getBoolean("value"));
        // Three hours of looper time is one heartbeat period, yet with the service stopped no
        // heartbeat reaches the backend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        host.waitFor(300);
        assertEquals(0, backend.heartbeats());
    }

    @Test
    public void alertCallsRejectWithoutServiceOrImmediate() throws Exception {
        // Each of these five calls rejects with the same message while no service runs, even with
        // immediate set.
        for (String m : new String[] {"sendAlert", "getAlertState", "cancelAlert", "updateRemoteStatus", "startSendScreen"}) {
            assertEquals(m, "Service is not running", error(alert(m, "{\"immediate\":true}")));
        }
        startService();
        // Once the service is up, sendAlert needs the immediate field and sends nothing without
        // it.
        assertEquals("Missing required field 'immediate'", error(alert("sendAlert", "{\"message\":\"m\"}")));
        assertNull(backend.alarm());
    }

    @Test
    public void delayedAlertWaitsTheSetDelayAndSendsNowOnSecondCall() throws Exception {
        startService();
        assertEquals("5", global().getString("alert_send_delay", null));   // the default from pref_alerts
        // With the default 5 s delay, onAlertTriggered's sendAt must fall 5000 to 5999 ms after
        // the call. getAlertState reports that same sendAt in the sending state.
        long before = System.currentTimeMillis();
        alert("sendAlert", "{\"immediate\":false,\"message\":\"robbery\"}");
        long sendAt = host.events("onAlertTriggered").get(0).getLong("sendAt");
        assertTrue(sendAt - before >= 5000 && sendAt - before < 6000);
        JSONObject state = alert("getAlertState", "{}").getJSONObject("data");
        assertEquals("sending", state.getString("state"));
        assertEquals(sendAt, state.getLong("sendAt"));
        assertNull(backend.alarm());

        alert("sendAlert", "{\"immediate\":false,\"message\":\"car\"}");   // while sending: at once, as details
        host.waitFor(300);
        // The first message becomes the reason and the second the details, and onAlertSent joins
        // them as "robbery: car".
        JsonObject sent = backend.alarm();
        assertEquals("robbery", sent.get("reason").getAsString());
        assertEquals("car", sent.get("details").getAsString());
        assertEquals("robbery: car", host.events("onAlertSent").get(0).getString("message"));
        assertEquals("sent", alert("getAlertState", "{}").getJSONObject("data").getString("state"));
    }

    @Test
    public void pendingAlertIsSentWhenItsDelayPasses() throws Exception {
        startService();
        // With the delay at 1 s, nothing is sent after 200 ms. By 1200 ms the alarm holds the
        // reason and onAlertSent has fired once.
        global().edit().putString("alert_send_delay", "1").commit();
        alert("sendAlert", "{\"immediate\":false,\"message\":\"fall\"}");
        host.waitFor(200);
        assertNull(backend.alarm());
        host.waitFor(1000);
        assertEquals("fall", backend.alarm().get("reason").getAsString());
        assertEquals(1, host.events("onAlertSent").size());
    }

    @Test
    public void cancelWhileSendingSendsNothing() throws Exception {
        startService();
        alert("sendAlert", "{\"immediate\":false,\"message\":\"m\"}");
        // Cancelling during the delay fires onAlertSendingCancelled once and returns the state to
        // none. It never calls the alarm endpoint.
        alert("cancelAlert", "{}");
        host.waitFor(300);
        assertEquals(1, host.events("onAlertSendingCancelled").size());
        assertEquals("none", alert("getAlertState", "{}").getJSONObject("data").getString("state"));
        assertTrue(backend.requests().stream().noneMatch(r -> r.path.equals("Alarm/api/Alarm")));
    }

    @Test
    public void cancelAfterSendingResetsTheServerAlertOrReportsTheFailure() throws Exception {
        startService();
        alert("sendAlert", "{\"immediate\":true,\"message\":\"m\"}");
        host.waitFor(300);
        assertNotNull(backend.alarm());
        // After an immediate alert has reached the backend, cancelling deletes the server alarm.
        alert("cancelAlert", "{}");
        host.waitFor(300);
        assertNull(backend.alarm());
        assertEquals(1, host.events("onAlertSendingCancelled").size());

        alert("sendAlert", "{\"immediate\":true,\"message\":\"again\"}");
        host.waitFor(300);
        // When the DELETE fails with 500, the server keeps the second alert and
        // onAlertCancellationError fires once. No second onAlertSendingCancelled follows.
        backend.failNext("DELETE", "Alarm/api/Alarm", 500);
        alert("cancelAlert", "{}");
        host.waitFor(300);
        assertEquals("again", backend.alarm().get("reason").getAsString());
        assertEquals(1, host.events("onAlertCancellationError").size());
        assertEquals(1, host.events("onAlertSendingCancelled").size());
    }

    @Test
    public void updateRemoteStatusAdoptsServerAlertOrCancelsLocalSending() throws Exception {
        startService();
        // An alert object without raisedAt is rejected.
        assertEquals("Missing required field 'raisedAt'", error(alert("updateRemoteStatus", "{\"alert\":{\"id\":\"a0\"}}")));
        // Adopting a server alert sets the state to sent and reports raisedAt as the sendAt of
        // onAlertTriggered.
        alert("updateRemoteStatus", "{\"alert\":{\"id\":\"a1\",\"reason\":\"r\",\"raisedAt\":1700000000000,\"details\":\"d\"}}");
        assertEquals("sent", alert("getAlertState", "{}").getJSONObject("data").getString("state"));
        assertEquals(1700000000000L, host.events("onAlertTriggered").get(0).getLong("sendAt"));

        host.service().cancelAlert();
        alert("sendAlert", "{\"immediate\":false,\"message\":\"m\"}");
        // An update without an alert cancels the locally pending send. One onAlertSendingCancelled
        // event and the none state show this.
        alert("updateRemoteStatus", "{}");
        host.waitFor(300);
        assertEquals(1, host.events("onAlertSendingCancelled").size());
        assertEquals("none", alert("getAlertState", "{}").getJSONObject("data").getString("state"));
    }

    @Test
    public void threeQuickPowerTogglesRaiseAHiddenAlert() throws Exception {
        startService();
        // The trigger is on with a count of 3. Two quick presses raise nothing, and the third
        // sends an alarm with the reason "hidden".
        global().edit().putBoolean("alert_power_button_trigger", true).putString("alert_power_button_trigger_count", "3").commit();
        host.power();
        host.power();
        assertNull(backend.alarm());
        host.power();
        host.waitFor(300);
        assertEquals("hidden", backend.alarm().get("reason").getAsString());
    }

    @Test
    public void slowTogglesOrTheTriggerOffRaiseNothing() throws Exception {
        startService();
        global().edit().putBoolean("alert_power_button_trigger", true).putString("alert_power_button_trigger_count", "3").commit();
        host.power();
        host.power();
        Thread.sleep(1400);   // past the 1300 ms between toggles: the count starts again
        host.power();
        host.power();
        // With the trigger preference off, even three quick presses raise nothing. No alarm
        // reaches the backend and onAlertTriggered never fires.
        global().edit().putBoolean("alert_power_button_trigger", false).commit();
        for (int i = 0; i < 3; i++) {
            host.power();
        }
        host.waitFor(300);
        assertNull(backend.alarm());
        assertEquals(0, host.events("onAlertTriggered").size());
    }

    @Test
    public void heartbeatEveryThreeHoursAndAFailureIsReported() throws Exception {
        startService();
        // core.calls collects the core callbacks, which are checked after the failed heartbeat.
        RecordingCore core = RecordingCore.install();
        // One three-hour period gives one heartbeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        host.waitFor(300);
        assertEquals(1, backend.heartbeats());

        // A 503 on the next heartbeat is reported as heartBeatFail:AlertAPI and is not counted.
        // After one more period the count is 2, not 3.
        backend.failNext("POST", "Alarm/api/Heartbeat", 503);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        host.waitFor(300);
        assertEquals(List.of("heartBeatFail:AlertAPI"), core.calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));   // rescheduled after the failure
        host.waitFor(300);
        assertEquals(2, backend.heartbeats());
    }

    @Test
    public void appStartRestartsTheServiceFromAValidStoredTokenOnly() throws Exception {
        // A token whose expiry is one second in the past must not start the service when the app
        // starts.
        CoreApp.getCore().getPreferences().storeToken(AlertService.ALERT_TOKEN_KEY,
                new MasterTokenParcelable("old", System.currentTimeMillis() - 1000, null, null));
        PluginHost.startApp(host.app);
        host.settle();
        assertNull(host.service());

        // A token valid until Long.MAX_VALUE restarts the service. Its value is then sent as the
        // Bearer authorization of the alert request.
        CoreApp.getCore().getPreferences().storeToken(AlertService.ALERT_TOKEN_KEY,
                new MasterTokenParcelable("stored", Long.MAX_VALUE, null, null));
        PluginHost.startApp(host.app);
        host.settle();
        assertNotNull(host.service());
        host.service().triggerAlert(true, "m");
        host.waitFor(300);
        assertEquals("Bearer stored", backend.requests().get(backend.requests().size() - 1).authorization);
    }

    @Test
    public void aSentAlertCarriesTheBeaconAndAdvertisesWhereSupported() throws Exception {
        startService();
        // Without advertising enabled, the alarm has no beacon field.
        alert("sendAlert", "{\"immediate\":true,\"message\":\"no ble\"}");
        host.waitFor(300);
        assertFalse(backend.alarm().has("beacon"));
        host.service().cancelAlert();

        // Once advertising is possible, the alarm carries a fixed beacon id and exactly one
        // advertisement is started.
        host.enableBluetoothAdvertising();
        alert("sendAlert", "{\"immediate\":true,\"message\":\"ble\"}");
        host.waitFor(300);
        assertEquals("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6", backend.alarm().get("beacon").getAsString());
        BluetoothLeAdvertiser advertiser = host.app.getSystemService(BluetoothManager.class).getAdapter().getBluetoothLeAdvertiser();
        assertEquals(1, shadowOf(advertiser).getAdvertisementRequestCount());
    }

    @Test
    public void knownLocationAndItsAddressGoIntoTheAlertAndPositionsFollow() throws Exception {
        startService();
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "1 Main St");
        address.setAddressLine(1, "Springfield");
        // The geocoder's two address lines are joined with ", " into the address of
        // onAlertLocationUpdated. The published coordinates go into the alarm's location.
        HostGeocoder.answer(List.of(address));
        CoreApp.getCore().getGeo().publish(new GeoLocation(50.5, 30.25));
        // A 1 s delay and the 1500 ms wait let the delayed send complete before the checks.
        global().edit().putString("alert_send_delay", "1").commit();
        alert("sendAlert", "{\"immediate\":false,\"message\":\"m\"}");
        host.waitFor(1500);

        JSONObject located = host.events("onAlertLocationUpdated").get(0);
        assertEquals(50.5, located.getDouble("latitude"), 1e-9);
        assertEquals("1 Main St, Springfield", located.getString("address"));
        assertEquals(30.25, backend.alarm().getAsJsonObject("location").get("longitude").getAsDouble(), 1e-9);

        Location fix = new Location("gps");
        fix.setLatitude(51);
        fix.setLongitude(31);
        // A new fix after sending lands in the alarm's positions list without an error event.
        host.service().getAlertSender().positionUpdated(fix);
        host.waitFor(300);
        assertEquals(51, backend.alarm().getAsJsonArray("positions").get(0).getAsJsonObject().get("latitude").getAsDouble(), 1e-9);
        assertEquals(0, host.events("onAlertSendingError").size());

        // When the position PUT fails with 500, onAlertSendingError fires once.
        backend.failNext("PUT", "Alarm/api/Alarm", 500);
        host.service().getAlertSender().positionUpdated(fix);
        host.waitFor(300);
        assertEquals(1, host.events("onAlertSendingError").size());
    }
}
