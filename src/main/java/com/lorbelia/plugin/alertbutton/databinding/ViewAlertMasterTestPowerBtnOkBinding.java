/*
 * Binds the view_alert_master_test_power_btn_ok layout, which exposes the same image and two label
 * ids as the test power button binding but a different button, btn_master_pwr_next. Both inflate
 * overloads hand the inflated root to bind. bind resolves the four children in order and builds
 * the binding only when all are present. The fields stay fixed for the binding's lifetime.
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

public final class ViewAlertMasterTestPowerBtnOkBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnMasterPwrNext;

    @NonNull
    public final ImageView imgPowerPress;

    @NonNull
    public final TextView lblMasterPowerHint;

    @NonNull
    public final TextView lblMasterPowerHintWarn;

    private ViewAlertMasterTestPowerBtnOkBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnMasterPwrNext, @NonNull ImageView imgPowerPress,
            @NonNull TextView lblMasterPowerHint, @NonNull TextView lblMasterPowerHintWarn) {
        this.rootView = rootView;
        this.btnMasterPwrNext = btnMasterPwrNext;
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
    public static ViewAlertMasterTestPowerBtnOkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewAlertMasterTestPowerBtnOkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the return value equal to the layout root that bind needs. The
        // optional parent only supplies layout parameters, and attachToParent with a null parent
        // ends in a NullPointerException from addView.
        View root = inflater.inflate(R.layout.view_alert_master_test_power_btn_ok, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewAlertMasterTestPowerBtnOkBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Order matters only for reporting. Because id is reassigned before each lookup,
            // whichever view is checked first among several missing ones is the one named. For
            // example, a layout that lacks both btn_master_pwr_next and img_power_press reports
            // btn_master_pwr_next.
            id = R.id.btn_master_pwr_next;
            Button btnMasterPwrNext = ViewBindings.findChildViewById(rootView, id);
            if (btnMasterPwrNext == null) {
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

            return new ViewAlertMasterTestPowerBtnOkBinding((LinearLayout) rootView,
                    btnMasterPwrNext, imgPowerPress, lblMasterPowerHint, lblMasterPowerHintWarn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
