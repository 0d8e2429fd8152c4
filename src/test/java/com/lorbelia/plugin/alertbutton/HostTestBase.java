/*
 * A shared Robolectric base for the plug-in host tests. Before each test it builds a fresh
 * StubBackend and a PluginHost on it, calls listenToAll, then settles the host. After each test it
 * closes both. Tests reach a plug-in through call, which sends the options string as JSON, settles
 * the host and requires exactly one answer; error reads the failure message from that answer.
 * await is for work done off the main thread: it polls a condition while idling the main looper.
 */
package com.lorbelia.plugin.alertbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.lorbelia.host.HostGeocoder;
import com.lorbelia.host.PluginHost;
import com.lorbelia.host.RecordingShadowWebView;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.backend.StubBackend;

/** Both plug-ins in Capacitor's BridgeActivity with the stand-in backend, as the start runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingShadowWebView.class, HostGeocoder.class})
public abstract class HostTestBase {
    protected StubBackend backend;
    protected PluginHost host;

    @Before
    public void startHost() throws Exception {
        backend = new StubBackend();
        host = new PluginHost(backend, null, null);
        host.listenToAll();
        host.settle();
    }

    @After
    public void stopHost() {
        host.close();
        backend.close();
    }

    /** Calls, settles, and returns the one answer to the call. */
    protected JSONObject call(String plugin, String method, String options) throws Exception {
        String id = host.call(plugin, method, new JSONObject(options));
        host.settle();
        List<JSONObject> answers = host.answers(id);
        // The answers list is the assertion message, so a failure shows everything that came back;
        // both zero and several answers fail the test.
        assertEquals(answers.toString(), 1, answers.size());
        return answers.get(0);
    }

    protected JSONObject alert(String method, String options) throws Exception {
        return call("AlertButton", method, options);
    }

    protected static String error(JSONObject answer) {
        // A successful answer gives null, which is why startService compares against null. A
        // failed answer must carry an error object, or optJSONObject yields null here.
        return answer.optBoolean("success") ? null : answer.optJSONObject("error").optString("message");
    }

    protected SharedPreferences global() {
        return host.app.getSharedPreferences("global", Context.MODE_PRIVATE);
    }

    /** Lets the network threads and the main looper work until the condition holds (5 s at most). */
    protected static void await(BooleanSupplier condition) throws Exception {
        // 250 rounds of 20 ms give the 5 s limit. The condition is tested before each round, so
        // one that already holds returns at once without sleeping.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in 5 s", condition.getAsBoolean());
    }

    protected void startService() throws Exception {
        // Fails the test unless startService answers with success.
        assertEquals(null, error(alert("startService", "{\"token\":\"t1\"}")));
    }
}
