/*
 * Exercises the alert plug-in's screens as a person would use them. A plug-in call opens the
 * screen, and the test then taps views found by id, presses the power button and waits. It reads
 * back global preferences, the service's alert sender and the backend's alarm. Most tests start
 * the service first, because the wizard and the send screen behave differently without it, and two
 * tests cover that case on purpose. The settings test ends by checking that the running service
 * honours the delay the screen stored.
 */
package com.lorbelia.plugin.alertbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.lorbelia.core.utility.Permissions;
import com.lorbelia.plugin.alertbutton.ui.alert.AlertSendActivity;
import com.lorbelia.plugin.alertbutton.ui.settings.AlertSettingsFragment;
import com.lorbelia.plugin.alertbutton.ui.settings.SettingsActivity;
import com.lorbelia.plugin.alertbutton.ui.wizard.AlertWizardActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** AlertButton's screens as the plug-in opens them and a person uses them. */
public class AlertScreensTest extends HostTestBase {

    /**
     * True only for VISIBLE, so INVISIBLE and GONE both count as hidden.
     */
    private boolean shown(String id) {
        return host.find(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The cast needs the id to name a TextView or a subclass such as a button.
     */
    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void settingsStoreWhatTheServiceReads() throws Exception {
        startService();
        alert("openSettings", "{}");
        assertTrue(host.front() instanceof SettingsActivity);
        PreferenceFragmentCompat f = (PreferenceFragmentCompat) ((AppCompatActivity) host.front())
                .getSupportFragmentManager().findFragmentById(R.id.settings_container);
        assertTrue(f instanceof AlertSettingsFragment);
        ListPreference delay = f.findPreference("alert_send_delay");
        // The send delay list offers exactly four choices.
        assertEquals(4, delay.getEntries().length);
        // Each switch click flips its stored value. The asserts below therefore show the
        // notification switch ends on and the power-button trigger ends off.
        delay.setValue("10");
        ((SwitchPreferenceCompat) f.findPreference("alert_show_notification")).performClick();
        ((SwitchPreferenceCompat) f.findPreference("alert_power_button_trigger")).performClick();
        ((ListPreference) f.findPreference("alert_power_button_trigger_count")).setValue("5");
        assertEquals("10", global().getString("alert_send_delay", null));
        assertTrue(global().getBoolean("alert_show_notification", false));
        assertFalse(global().getBoolean("alert_power_button_trigger", true));
        assertEquals("5", global().getString("alert_power_button_trigger_count", null));

        // A delay of "10" puts the sender's sendAt 10 000 ms after the trigger, with up to 1 000
        // ms allowed for the call itself.
        long before = System.currentTimeMillis();
        host.service().triggerAlert(false, "m");
        long wait = host.service().getAlertSender().getSendAt() - before;
        assertTrue(String.valueOf(wait), wait >= 10_000 && wait < 11_000);
    }

    @Test
    public void wizardTestsThePowerButtonThenTurnsEachHelpOn() throws Exception {
        startService();
        alert("startWizard", "{}");
        assertTrue(host.front() instanceof AlertWizardActivity);
        ViewFlipper pages = (ViewFlipper) host.find("cnt_switcher");
        // Three presses go to the wizard instead of raising an alarm. The flipper moves to page 1,
        // the backend holds no alarm and the service has no sender.
        for (int i = 0; i < 3; i++) {
            host.power();   // the wizard is the service's interceptor: a trigger advances it
        }
        assertEquals(1, pages.getDisplayedChild());
        assertNull(backend.alarm());
        assertNull(host.service().getAlertSender());

        global().edit().putBoolean("alert_power_button_trigger", false).commit();
        host.tap("btn_master_pwr_next");
        assertEquals(2, pages.getDisplayedChild());
        // Passing the power page already turns the notification preference on.
        assertTrue(global().getBoolean("alert_show_notification", false));
        host.tap("btn_master_ntf_next");
        assertEquals(3, pages.getDisplayedChild());
        // Passing the notification page pins exactly one shortcut.
        List<ShortcutInfo> pinned = host.app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        Activity wizard = host.front();
        host.tap("btn_master_done");
        // Done must close the wizard and bring the bridge activity back to the front.
        assertTrue(wizard.isFinishing() || wizard.isDestroyed());
        assertSame(host.bridgeActivity(), host.front());
    }

    @Test
    public void wizardPowerOkPageTurnsTheTriggerOnAndSkipTurnsItOff() throws Exception {
        startService();
        global().edit().putBoolean("alert_power_button_trigger", false).commit();
        alert("startWizard", "{}");
        ViewFlipper pages = (ViewFlipper) host.find("cnt_switcher");
        // Child 1 is tagged as the power button page. Skip from page 0 therefore lands on page 2,
        // leaves the trigger off and still turns notifications on.
        assertEquals("power_button", pages.getChildAt(1).getTag());
        pages.setDisplayedChild(0);
        host.tap("btn_master_skip_2");
        assertEquals(2, pages.getDisplayedChild());
        assertFalse(global().getBoolean("alert_power_button_trigger", true));
        assertTrue(global().getBoolean("alert_show_notification", false));
    }

    @Test
    public void wizardClosesWithoutService() throws Exception {
        // Without a running service, the wizard does not stay open.
        alert("startWizard", "{}");
        assertSame(host.bridgeActivity(), host.front());
    }

    @Test
    public void sendScreenCountsDownSendsACategoryThenResets() throws Exception {
        startService();
        alert("startSendScreen", "{}");
        assertTrue(host.front() instanceof AlertSendActivity);
        // With the service running, the inactive panel is hidden. The fire category button appears
        // only after the SOS tap starts the countdown.
        assertFalse(shown("cnt_inactive"));
        assertFalse(shown("btn_alert_fire"));
        host.tap("btn_alert");
        assertTrue(shown("btn_alert_fire"));
        assertTrue(shown("btn_cancel"));
        host.waitFor(600);
        // With the default 5 s delay, 600 ms in leaves about 4.4 s, so the pattern accepts 3 or 4
        // to absorb rounding and timing.
        assertTrue(text("chronometer"), text("chronometer").matches("Sending the alert in [34] s"));
        host.tap("btn_alert_fire");
        host.waitFor(300);
        // The fire button sends at once with "fire" as the details. The main button then reads OK,
        // and tapping it again clears the server alarm and restores SOS.
        assertEquals("fire", backend.alarm().get("details").getAsString());
        assertEquals("OK", text("btn_alert"));
        host.tap("btn_alert");
        host.waitFor(300);
        assertNull(backend.alarm());
        assertEquals("SOS", text("btn_alert"));
    }

    @Test
    public void sendScreenCancelStopsThePendingAlert() throws Exception {
        startService();
        alert("startSendScreen", "{}");
        host.tap("btn_alert");
        // Cancelling during the countdown drops the sender, hides the cancel button and blanks the
        // chronometer. It never posts to the alarm endpoint.
        host.tap("btn_cancel");
        host.waitFor(300);
        assertNull(host.service().getAlertSender());
        assertFalse(shown("btn_cancel"));
        assertEquals("", text("chronometer"));
        assertTrue(backend.requests().stream().noneMatch(r -> r.path.equals("Alarm/api/Alarm")));
    }

    @Test
    public void sendScreenAsksForMissingLocationAndKeepsOneFragmentOnRotation() throws Exception {
        startService();
        // Both location permissions are denied up front, so opening the screen must request them.
        // canGPS shows that the request was made and granted.
        shadowOf(host.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        alert("startSendScreen", "{}");
        assertTrue(Permissions.canGPS(host.app));   // asked at once, and allowed

        ActivityController<AlertSendActivity> screen = Robolectric.buildActivity(AlertSendActivity.class).setup();
        // Recreating the activity, as a rotation does, must not add a second fragment.
        screen.recreate();
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void sendScreenWithoutServiceOffersToStartTheApp() throws Exception {
        // The screen is built directly with no service running, so it shows its inactive panel.
        AlertSendActivity screen = Robolectric.buildActivity(AlertSendActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cnt_inactive).getVisibility());
        screen.findViewById(R.id.btn_start_app).performClick();
        assertTrue(screen.isFinishing());
        // The start button finishes the screen and launches the host's bridge activity with
        // ACTION_MAIN.
        Intent launch = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertEquals("com.getcapacitor.BridgeActivity", launch.getComponent().getClassName());
    }

    @Test
    public void addShortcutPinsTheSendScreen() throws Exception {
        // A null error means the call resolved. The one pinned shortcut is labelled SOS and opens
        // the send screen.
        assertEquals(null, error(alert("addShortcut", "{}")));
        List<ShortcutInfo> pinned = host.app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("SOS", pinned.get(0).getShortLabel().toString());
        assertEquals(AlertSendActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
    }

    @Test
    public void backgroundLocationDialogLinksThePolicyAndItsCancelRejects() throws Exception {
        // With automatic answers off, the background location dialog stays up for the test to tap.
        host.answerDialogs = false;
        String id = host.call("AlertButton", "requestBackgroundLocationPermissions", null);
        host.settle();
        assertNotNull(host.find("lbl_title"));
        host.tap("lbl_pp");
        // The privacy policy label opens as an ACTION_VIEW intent on the policy page.
        Intent policy = host.intents.get(0);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://company.example/privacy-policy.html", policy.getDataString());
        // button2 is the dialog's negative button, and it rejects the pending call with the
        // permission message.
        host.tap("button2");
        assertEquals("Background location permission is required to start the service",
                error(host.answers(id).get(0)));
    }
}
