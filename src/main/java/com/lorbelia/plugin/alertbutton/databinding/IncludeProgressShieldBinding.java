/*
 * Binds the include_progress_shield layout, whose only exposed view is its own LinearLayout root.
 * No child lookup is needed, so viewProgress and the root are the same object.
 */
package com.lorbelia.plugin.alertbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorbelia.plugin.alertbutton.R;

public final class IncludeProgressShieldBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout viewProgress;

    private IncludeProgressShieldBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout viewProgress) {
        this.rootView = rootView;
        this.viewProgress = viewProgress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeProgressShieldBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeProgressShieldBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never allowed to attach, so the returned view is the layout root that
        // bind expects. A null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.include_progress_shield, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeProgressShieldBinding bind(@NonNull View rootView) {
        // This explicit check stands in for the child lookup that would otherwise report a missing
        // view. The cast below throws ClassCastException for any root that is not a LinearLayout.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        LinearLayout viewProgress = (LinearLayout) rootView;

        return new IncludeProgressShieldBinding((LinearLayout) rootView, viewProgress);
    }
}
