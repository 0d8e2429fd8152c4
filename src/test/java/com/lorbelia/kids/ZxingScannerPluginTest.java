/*
 * Drives the scanner plug-in's scan call through the test host and checks what the call resolves
 * with. The call must get the camera permission and open a scanner limited to QR codes. It then
 * resolves with the scanned text and a cancelled flag, or rejects when the camera is denied.
 */
package com.lorbelia.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.lorbelia.plugin.alertbutton.HostTestBase;

import org.json.JSONObject;
import org.junit.Test;

/** ZxingScanner.scan through the plug-in in its host; the camera (a device) answers with the scan. */
public class ZxingScannerPluginTest extends HostTestBase {

    @Test
    public void scanAsksForTheCameraThenResolvesTheScannedText() throws Exception {
        String id = host.call("ZxingScanner", "scan", null);
        host.settle();
        assertTrue(host.app.checkSelfPermission(Manifest.permission.CAMERA) == 0);
        // The scanner intent is asked to read QR codes only.
        assertEquals("QR_CODE", host.scanner().getStringExtra("SCAN_FORMATS"));
        host.scan("tracker-42");
        JSONObject data = host.answers(id).get(0).getJSONObject("data");
        assertEquals("tracker-42", data.getString("value"));
        assertFalse(data.getBoolean("cancelled"));
    }

    @Test
    public void cancelledScanResolvesCancelled() throws Exception {
        String id = host.call("ZxingScanner", "scan", null);
        host.settle();
        // A null scan result stands for the person backing out. The call then resolves with
        // cancelled true and no value key at all.
        host.scan(null);
        JSONObject data = host.answers(id).get(0).getJSONObject("data");
        assertTrue(data.getBoolean("cancelled"));
        assertFalse(data.has("value"));
    }

    @Test
    public void deniedCameraRejects() throws Exception {
        host.deny(Manifest.permission.CAMERA);
        assertEquals("Camera permission is required to scan the QR code", error(call("ZxingScanner", "scan", "{}")));
    }
}
