/*
 * Checks what host start-up rests on. The first test walks every nested class of both generated R
 * classes by reflection, skipping anim and raw. For each field it asserts that the id resolves to
 * that type and field name in the plug-in's package, counts 120 ids, and formats one string. The
 * second test checks that start-up made a PluginCore the core, bound to the host's application. It
 * also checks that three defaults were written to the "global" preferences and that the bridge
 * holds both plug-ins.
 */
package com.lorbelia.plugin.alertbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.lorbelia.core.ICoreApp;
import com.lorbelia.plugin.core.PluginCore;

import java.lang.reflect.Field;

import org.junit.Test;

/** The manifest, the resources and the asset the plug-ins' host and start-up rest on. */
public class ResourcesAndStartTest extends HostTestBase {

    @Test
    public void everyCommittedIdResolvesToItsResource() throws Exception {
        Resources res = host.app.getResources();
        int checked = 0;
        for (Class<?> r : new Class<?>[] {R.class, com.lorbelia.core.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                if (type.getSimpleName().equals("anim") || type.getSimpleName().equals("raw")) {
                    continue;   // nothing uses them: not written
                }
                for (Field f : type.getDeclaredFields()) {
                    // Ids from the core library's R are checked against the plug-in's package
                    // prefix too, so they must resolve there as well.
                    assertEquals("com.lorbelia.plugin.alertbutton:" + type.getSimpleName() + "/" + f.getName(),
                            res.getResourceName(f.getInt(null)));
                    checked++;
                }
            }
        }
        // A fixed total, so adding or removing an id in either R class fails here until this
        // number is changed.
        assertEquals(120, checked);
        // The 7L fills the string's placeholder, so the formatted text must read exactly "Sending
        // the alert in 7 s".
        assertEquals("Sending the alert in 7 s", host.app.getString(R.string.lbl_alert_call_in_s, 7L));
    }

    @Test
    public void appStartSetsTheCoreAndDefaultsAndCapacitorLoadsBothPlugins() {
        assertTrue(ICoreApp.get() instanceof PluginCore);
        assertEquals(host.app, ICoreApp.get().getContext());
        // The delay and trigger count are stored as strings, not numbers, so they are read with
        // getString.
        assertEquals("5", global().getString("alert_send_delay", null));
        assertEquals("3", global().getString("alert_power_button_trigger_count", null));
        assertTrue(global().getBoolean("alert_power_button_trigger", false));
        assertTrue(host.bridge().getPlugin("AlertButton").getInstance() instanceof AlertButtonPlugin);
        assertTrue(host.bridge().getPlugin("ZxingScanner").getInstance() instanceof com.lorbelia.kids.ZxingScannerPlugin);
    }
}
