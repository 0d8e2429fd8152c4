/*
 * Exposes a scan method to JavaScript that returns the text of one QR code. The same PluginCall
 * moves through each step: scan, then (if needed) cameraPermsCallback, then launchScanner and
 * scanResult. Capacitor finds each callback by the method name passed as a string, so renaming a
 * callback method breaks the chain.
 */
package com.lorbelia.kids;

import android.Manifest;

import androidx.activity.result.ActivityResult;

import com.getcapacitor.JSObject;
import com.getcapacitor.PermissionState;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;
import com.getcapacitor.annotation.PermissionCallback;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

@CapacitorPlugin(
        name = "ZxingScanner",
        permissions = {@Permission(
                strings = {Manifest.permission.CAMERA},
                alias = "camera"
        )}
)
public class ZxingScannerPlugin extends Plugin {

    @PluginMethod
    public void scan(PluginCall call) {
        // Any state other than granted goes through the request, so the user is asked before the
        // camera opens. This includes both prompt and denied.
        if (this.getPermissionState("camera") != PermissionState.GRANTED) {
            this.requestPermissionForAlias("camera", call, "cameraPermsCallback");
        } else {
            this.launchScanner(call);
        }

    }

    @PermissionCallback
    private void cameraPermsCallback(PluginCall call) {
        // The state is read again here because this callback runs whether the user allowed or
        // refused.
        if (this.getPermissionState("camera") == PermissionState.GRANTED) {
            this.launchScanner(call);
        } else {
            call.reject("Camera permission is required to scan the QR code");
        }

    }

    private void launchScanner(PluginCall call) {
        IntentIntegrator integrator = new IntentIntegrator(this.getActivity());
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        integrator.setOrientationLocked(true);
        integrator.setBeepEnabled(false);
        integrator.setPrompt("Наведите камеру на QR-код трекера");
        // The intent is started through Capacitor, not the integrator, so the result comes back to
        // scanResult with this call attached.
        this.startActivityForResult(call, integrator.createScanIntent(), "scanResult");
    }

    @ActivityCallback
    private void scanResult(PluginCall call, ActivityResult result) {
        if (call != null) {
            // The integrator's own request code is passed so that parsing accepts the result. A
            // back press leaves the contents null, which leads to the cancelled branch.
            IntentResult scanResult = IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE, result.getResultCode(), result.getData());
            if (scanResult != null && scanResult.getContents() != null) {
                // On success the result is {value, cancelled: false}. The cancelled result has no
                // value key, so callers should check cancelled first.
                call.resolve(new JSObject().put("value", scanResult.getContents()).put("cancelled", false));
            } else {
                call.resolve(new JSObject().put("cancelled", true));
            }

        }
    }
}
