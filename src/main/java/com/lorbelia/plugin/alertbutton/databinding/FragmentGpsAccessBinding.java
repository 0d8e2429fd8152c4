/*
 * Wraps the view tree of the fragment_gps_access layout and exposes its three text labels as final
 * fields. Callers either inflate the layout through an inflate overload or pass an already
 * inflated tree to bind. Both paths end in bind, which finds each label by id under the root and
 * throws if any is absent. The root must be a LinearLayout.
 */
package com.lorbelia.plugin.alertbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorbelia.plugin.alertbutton.R;

public final class FragmentGpsAccessBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView lblHint;

    @NonNull
    public final TextView lblPp;

    @NonNull
    public final TextView lblTitle;

    private FragmentGpsAccessBinding(@NonNull LinearLayout rootView, @NonNull TextView lblHint,
            @NonNull TextView lblPp, @NonNull TextView lblTitle) {
        this.rootView = rootView;
        this.lblHint = lblHint;
        this.lblPp = lblPp;
        this.lblTitle = lblTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGpsAccessBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout parameters from a container and
        // stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGpsAccessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so the inflater returns the layout's own root rather than the parent, which
        // is what bind needs. The parent, when given, only supplies layout parameters, and
        // attaching is done by hand below. The parent must be non-null whenever attachToParent is
        // true, otherwise addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_gps_access, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGpsAccessBinding bind(@NonNull View rootView) {
        // id holds the id of the lookup in progress, so a break leaves it naming the first missing
        // view. For example, if lbl_hint and lbl_pp are found but lbl_title is not, the message
        // reports lbl_title.
        int id;
        missingId: {
            id = R.id.lbl_hint;
            TextView lblHint = ViewBindings.findChildViewById(rootView, id);
            if (lblHint == null) {
                break missingId;
            }

            id = R.id.lbl_pp;
            TextView lblPp = ViewBindings.findChildViewById(rootView, id);
            if (lblPp == null) {
                break missingId;
            }

            id = R.id.lbl_title;
            TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
            if (lblTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new FragmentGpsAccessBinding((LinearLayout) rootView, lblHint, lblPp, lblTitle);
        }
        // getResourceName gives the full package:type/entry name of the id, so the exception text
        // names the exact id that could not be found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
