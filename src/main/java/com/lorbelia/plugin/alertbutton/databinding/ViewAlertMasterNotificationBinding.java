/*
 * Binds the view_alert_master_notification layout and holds one button and two labels found under
 * its LinearLayout root. Both inflate overloads funnel into bind, so the lookup and validation
 * rules are the same whether the caller inflates here or hands in an existing tree. Fields are
 * final and set once, so a binding keeps pointing at the views found when it was built.
 */
package com.lorbelia.plugin.alertbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorbelia.plugin.alertbutton.R;

public final class ViewAlertMasterNotificationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnMasterNtfNext;

    @NonNull
    public final TextView lblMasterNotificationWarn;

    @NonNull
    public final TextView lblMasterPowerHint;

    private ViewAlertMasterNotificationBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnMasterNtfNext, @NonNull TextView lblMasterNotificationWarn,
            @NonNull TextView lblMasterPowerHint) {
        this.rootView = rootView;
        this.btnMasterNtfNext = btnMasterNtfNext;
        this.lblMasterNotificationWarn = lblMasterNotificationWarn;
        this.lblMasterPowerHint = lblMasterPowerHint;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewAlertMasterNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a container, so no layout parameters come from a parent and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewAlertMasterNotificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false, so the inflater returns the layout root and not the
        // parent. The parent only shapes layout parameters, and it is attached through addView
        // when requested.
        View root = inflater.inflate(R.layout.view_alert_master_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewAlertMasterNotificationBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order: the button first, then the warning label, then the power
        // hint label. Each failure breaks out of the labelled block with id still set to the id
        // just searched, so only the first absent view is reported even if several are missing.
        missingId: {
            id = R.id.btn_master_ntf_next;
            Button btnMasterNtfNext = ViewBindings.findChildViewById(rootView, id);
            if (btnMasterNtfNext == null) {
                break missingId;
            }

            id = R.id.lbl_master_notification_warn;
            TextView lblMasterNotificationWarn = ViewBindings.findChildViewById(rootView, id);
            if (lblMasterNotificationWarn == null) {
                break missingId;
            }

            id = R.id.lbl_master_power_hint;
            TextView lblMasterPowerHint = ViewBindings.findChildViewById(rootView, id);
            if (lblMasterPowerHint == null) {
                break missingId;
            }

            return new ViewAlertMasterNotificationBinding((LinearLayout) rootView, btnMasterNtfNext,
                    lblMasterNotificationWarn, lblMasterPowerHint);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
