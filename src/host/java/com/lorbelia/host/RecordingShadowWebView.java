package com.lorbelia.host;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The WebView's part of the host: Robolectric's ShadowWebView keeps only the last script passed to
 * evaluateJavascript(), while Capacitor answers a call and fires events back to back, so all are kept.
 */
@Implements(WebView.class)
public class RecordingShadowWebView extends ShadowWebView {

    private final List<String> mScripts = new ArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        super.evaluateJavascript(script, resultCallback);
        synchronized (mScripts) {
            mScripts.add(script);
        }
    }

    public List<String> getEvaluatedJavascript() {
        synchronized (mScripts) {
            return new ArrayList<>(mScripts);
        }
    }
}
