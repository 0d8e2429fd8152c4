package com.lorbelia.host;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.backend.StubBackend;

/**
 * The start: runs the calls file named by -Dhost.calls through both plug-ins inside Capacitor's
 * BridgeActivity, with the stand-in backend (README, "Run the plug-ins"). One line each:
 * {@code Plugin.method {json}}, {@code tap <view id>}, {@code power}, {@code deny <permission>},
 * {@code scan <text>}, {@code scan-cancel}, {@code wait <ms>}; blank lines and # comments are skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingShadowWebView.class, HostGeocoder.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostRun {

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("host.calls");
        if (calls == null) {
            throw new IllegalArgumentException("name the calls file with -Dhost.calls=<file>");
        }
        try (StubBackend backend = new StubBackend();
             PluginHost host = new PluginHost(backend, System.out, new File("target/host"))) {
            host.listenToAll();
            host.settle();
            for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                String[] w = line.split("\\s+", 2);
                String arg = w.length > 1 ? w[1] : "";
                switch (w[0]) {
                    case "tap": host.tap(arg); break;
                    case "power": host.power(); break;
                    case "deny": host.deny(arg); break;
                    case "scan": host.scan(arg); break;
                    case "scan-cancel": host.scan(null); break;
                    case "wait": host.waitFor(Long.parseLong(arg)); break;
                    default: {
                        String[] pm = w[0].split("\\.");
                        if (pm.length != 2) {
                            throw new IllegalArgumentException("not a call or a command: " + line);
                        }
                        host.call(pm[0], pm[1], new JSONObject(arg.isEmpty() ? "{}" : arg));
                        host.settle();
                    }
                }
            }
            System.out.println("backend holds:");
            System.out.println(backend.dump());
        }
    }
}
