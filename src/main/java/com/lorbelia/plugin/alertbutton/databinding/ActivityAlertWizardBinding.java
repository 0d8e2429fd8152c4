/*
 * Binds the alert wizard layout. Its LinearLayout root is exposed both as the root and as main,
 * and fragment_container is its only required child.
 */
package com.lorbelia.plugin.alertbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorbelia.plugin.alertbutton.R;

public final class ActivityAlertWizardBinding implements ViewBinding {
    public final FrameLayout fragmentContainer;
    public final LinearLayout main;
    private final LinearLayout rootView;

    private ActivityAlertWizardBinding(LinearLayout rootView, FrameLayout fragmentContainer, LinearLayout main) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.main = main;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityAlertWizardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is added after inflation, so passing true needs a non-null parent.
     */
    public static ActivityAlertWizardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_alert_wizard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAlertWizardBinding bind(View rootView) {
        // fragment_container is the only ID looked up, so it is the only one the failure message
        // can name.
        int id = R.id.fragment_container;
        FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.fragment_container);
        if (fragmentContainer != null) {
            // main is the root cast, not a child lookup, so a root that is not a LinearLayout
            // fails on the cast rather than with the missing-view error.
            LinearLayout main = (LinearLayout) rootView;
            return new ActivityAlertWizardBinding(main, fragmentContainer, main);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
