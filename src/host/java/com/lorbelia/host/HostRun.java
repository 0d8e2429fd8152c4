package com.lorbelia.host;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.backend.StubBackend;

/**
 * The start: runs the calls file named by -Dhost.calls through both plug-ins inside Capacitor's
 * BridgeActivity, with the stand-in backend (README, "Run the plug-ins"). One line each:
 * {@code Plugin.method {json}}, {@code tap <view id or shown text>}, {@code power}, {@code deny <permission>},
 * {@code scan <text>}, {@code scan-cancel}, {@code wait <ms>}, {@code location <lat> <lon> [address]},
 * {@code bluetooth}, {@code restart}, {@code dialogs tap|allow}; blank lines and # comments are skipped.
 */
@RunWith(HostRun.Runner.class)
@Config(shadows = {RecordingShadowWebView.class, HostGeocoder.class, HostLocationServices.class},
        instrumentedPackages = "com.google.android.gms.location")
public class HostRun {

    /**
     * Asks Robolectric for native graphics (they draw the PNGs) where its native library is there for
     * this machine, before it reads its configuration.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(chooseGraphics(testClass));
        }

        private static Class<?> chooseGraphics(Class<?> testClass) {
            String os = System.getProperty("os.name").toLowerCase(Locale.ROOT);
            String arch = System.getProperty("os.arch").replace("amd64", "x86_64").replace("arm64", "aarch64");
            String library = "native/" + (os.contains("win") ? "windows" : os.contains("mac") ? "mac" : os) + "/" + arch
                    + "/" + System.mapLibraryName("robolectric-nativeruntime");
            boolean png = Runner.class.getClassLoader().getResource(library) != null;
            System.setProperty("robolectric.graphicsMode", png ? "NATIVE" : "LEGACY");
            return testClass;
        }
    }

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("host.calls");
        if (calls == null) {
            throw new IllegalArgumentException("name the calls file with -Dhost.calls=<file>");
        }
        boolean png = "NATIVE".equals(System.getProperty("robolectric.graphicsMode"));
        if (!png) {
            System.out.println("no native graphics for " + System.getProperty("os.name") + " "
                    + System.getProperty("os.arch") + ": screens are named, not written as PNGs");
        }
        try (StubBackend backend = new StubBackend();
             PluginHost host = new PluginHost(backend, System.out, png ? new File("target/host") : null)) {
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
                    case "location": {
                        String[] fix = arg.split("\\s+", 3);
                        host.location(Double.parseDouble(fix[0]), Double.parseDouble(fix[1]), fix.length > 2 ? fix[2] : null);
                        break;
                    }
                    case "bluetooth": host.enableBluetoothAdvertising(); host.settle(); break;
                    case "restart": host.restart(); break;
                    case "dialogs": host.answerDialogs = !"tap".equals(arg); break;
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
