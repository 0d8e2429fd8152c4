/*
 * Binds the settings layout, whose single FrameLayout is both the root and settingsContainer, so
 * no child lookup is made.
 */
package com.lorbelia.plugin.alertbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.lorbelia.plugin.alertbutton.R;

public final class ActivitySettingsBinding implements ViewBinding {
    public final FrameLayout settingsContainer;
    private final FrameLayout rootView;

    private ActivitySettingsBinding(FrameLayout rootView, FrameLayout settingsContainer) {
        this.rootView = rootView;
        this.settingsContainer = settingsContainer;
    }

    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is added after inflation, so passing true needs a non-null parent.
     */
    public static ActivitySettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySettingsBinding bind(View rootView) {
        // A null root is the only failure reported by name; a root of another type fails on the
        // cast instead.
        if (rootView != null) {
            return new ActivitySettingsBinding((FrameLayout) rootView, (FrameLayout) rootView);
        }
        throw new NullPointerException("rootView");
    }
}
