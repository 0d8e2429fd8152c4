/*
 * Binds the view_alert_master_test_power_btn layout: a button, an image and two text labels under
 * a LinearLayout root. Every entry point ends in bind, which checks four children in a fixed order
 * and only then constructs the binding, so a constructed instance always has all four fields
 * non-null. A missing child aborts with a NullPointerException that names it, and a root of
 * another type fails with ClassCastException at the cast.
 */
package com.lorbelia.plugin.alertbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorbelia.plugin.alertbutton.R;

public final class ViewAlertMasterTestPowerBtnBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnMasterSkip2;

    @NonNull
    public final ImageView imgPowerPress;

    @NonNull
    public final TextView lblMasterPowerHint;

    @NonNull
    public final TextView lblMasterPowerHintWarn;

    private ViewAlertMasterTestPowerBtnBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnMasterSkip2, @NonNull ImageView imgPowerPress,
            @NonNull TextView lblMasterPowerHint, @NonNull TextView lblMasterPowerHintWarn) {
        this.rootView = rootView;
        this.btnMasterSkip2 = btnMasterSkip2;
        this.imgPowerPress = imgPowerPress;
        this.lblMasterPowerHint = lblMasterPowerHint;
        this.lblMasterPowerHintWarn = lblMasterPowerHintWarn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewAlertMasterTestPowerBtnBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is created without container layout
        // parameters and left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewAlertMasterTestPowerBtnBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never lets the inflater attach, because then it would return the parent instead of the
        // layout root. When asked, the root is added to the parent afterwards, so parent must not
        // be null in that case.
        View root = inflater.inflate(R.layout.view_alert_master_test_power_btn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewAlertMasterTestPowerBtnBinding bind(@NonNull View rootView) {
        int id;
        // Each null result breaks out of this block with id still holding the id that was
        // searched. For example, if only lbl_master_power_hint_warn is absent, the first three
        // lookups succeed, id ends as R.id.lbl_master_power_hint_warn, and that name appears in
        // the exception.
        missingId: {
            id = R.id.btn_master_skip_2;
            Button btnMasterSkip2 = ViewBindings.findChildViewById(rootView, id);
            if (btnMasterSkip2 == null) {
                break missingId;
            }

            id = R.id.img_power_press;
            ImageView imgPowerPress = ViewBindings.findChildViewById(rootView, id);
            if (imgPowerPress == null) {
                break missingId;
            }

            id = R.id.lbl_master_power_hint;
            TextView lblMasterPowerHint = ViewBindings.findChildViewById(rootView, id);
            if (lblMasterPowerHint == null) {
                break missingId;
            }

            id = R.id.lbl_master_power_hint_warn;
            TextView lblMasterPowerHintWarn = ViewBindings.findChildViewById(rootView, id);
            if (lblMasterPowerHintWarn == null) {
                break missingId;
            }

            return new ViewAlertMasterTestPowerBtnBinding((LinearLayout) rootView, btnMasterSkip2,
                    imgPowerPress, lblMasterPowerHint, lblMasterPowerHintWarn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
