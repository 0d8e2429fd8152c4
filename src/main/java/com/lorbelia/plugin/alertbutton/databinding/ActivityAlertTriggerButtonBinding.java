/*
 * Gives typed access to the alert trigger button activity layout. inflate builds the view tree,
 * and bind looks up each required child by ID in a fixed order, stopping at the first one that is
 * missing. The FrameLayout root fills both rootView and container. The included progress shield is
 * wrapped in its own binding.
 */
package com.lorbelia.plugin.alertbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorbelia.plugin.alertbutton.R;

public final class ActivityAlertTriggerButtonBinding implements ViewBinding {
    public final Button btnStartApp;
    public final LinearLayout cntInactive;
    public final FrameLayout cntRoot;
    public final FrameLayout container;
    /**
     * Binding for the included progress shield layout; its inner views are reached through this
     * field.
     */
    public final IncludeProgressShieldBinding progress;
    private final FrameLayout rootView;

    private ActivityAlertTriggerButtonBinding(FrameLayout rootView, Button btnStartApp, LinearLayout cntInactive, FrameLayout cntRoot, FrameLayout container, IncludeProgressShieldBinding progress) {
        this.rootView = rootView;
        this.btnStartApp = btnStartApp;
        this.cntInactive = cntInactive;
        this.cntRoot = cntRoot;
        this.container = container;
        this.progress = progress;
    }

    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ActivityAlertTriggerButtonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is always inflated unattached and added afterwards. With false, parent only
     * supplies layout parameters. With true, parent must not be null.
     */
    public static ActivityAlertTriggerButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_alert_trigger_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAlertTriggerButtonBinding bind(View rootView) {
        // id is set before each lookup, so the exception below names the first missing view. For
        // example, if cnt_inactive is absent, id holds cnt_inactive when control falls out of the
        // nested ifs.
        int id = R.id.btn_start_app;
        Button btnStartApp = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_start_app);
        if (btnStartApp != null) {
            id = R.id.cnt_inactive;
            LinearLayout cntInactive = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.cnt_inactive);
            if (cntInactive != null) {
                id = R.id.cnt_root;
                FrameLayout cntRoot = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.cnt_root);
                if (cntRoot != null) {
                    // The container is the root itself, cast rather than searched for among the
                    // children. A root of another type throws ClassCastException instead of the
                    // missing-view error.
                    FrameLayout container = (FrameLayout) rootView;
                    id = R.id.progress;
                    View progressView = ViewBindings.findChildViewById(rootView, R.id.progress);
                    if (progressView != null) {
                        return new ActivityAlertTriggerButtonBinding(container, btnStartApp, cntInactive, cntRoot, container, IncludeProgressShieldBinding.bind(progressView));
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
