/*
 * Binds the view_alert_master_shortcut layout and exposes a button, an image and a hint label
 * found under its LinearLayout root. bind does the work for every entry point. It resolves the
 * three children in order, builds the binding only if all of them exist, and otherwise throws with
 * the resource name of the first one it could not find.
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

public final class ViewAlertMasterShortcutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnMasterDone;

    @NonNull
    public final ImageView imgPowerPress;

    @NonNull
    public final TextView lblMasterShortcutHint;

    private ViewAlertMasterShortcutBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnMasterDone, @NonNull ImageView imgPowerPress,
            @NonNull TextView lblMasterShortcutHint) {
        this.rootView = rootView;
        this.btnMasterDone = btnMasterDone;
        this.imgPowerPress = imgPowerPress;
        this.lblMasterShortcutHint = lblMasterShortcutHint;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewAlertMasterShortcutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewAlertMasterShortcutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching lets bind receive the layout's own root. A parent is still
        // used for layout parameters, and it must be non-null if attachToParent is true because
        // addView is called on it.
        View root = inflater.inflate(R.layout.view_alert_master_shortcut, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewAlertMasterShortcutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_master_done;
            Button btnMasterDone = ViewBindings.findChildViewById(rootView, id);
            if (btnMasterDone == null) {
                break missingId;
            }

            // img_power_press is also looked up by other bindings in this package. The search is
            // confined to this rootView, so each layout resolves its own view.
            id = R.id.img_power_press;
            ImageView imgPowerPress = ViewBindings.findChildViewById(rootView, id);
            if (imgPowerPress == null) {
                break missingId;
            }

            id = R.id.lbl_master_shortcut_hint;
            TextView lblMasterShortcutHint = ViewBindings.findChildViewById(rootView, id);
            if (lblMasterShortcutHint == null) {
                break missingId;
            }

            return new ViewAlertMasterShortcutBinding((LinearLayout) rootView, btnMasterDone,
                    imgPowerPress, lblMasterShortcutHint);
        }
        // Reached only through a break. For example, if btn_master_done exists but img_power_press
        // does not, id is still R.id.img_power_press here and the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
