/*
 * Binds the alert trigger button fragment layout under a LinearLayout root. It gives typed fields
 * for the main alert button, four category image buttons, the cancel button and three text views.
 * bind checks nine children in a fixed order, nesting each lookup inside the previous success, and
 * builds the binding only when all are present.
 */
package com.lorbelia.plugin.alertbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorbelia.plugin.alertbutton.R;

public final class FragmentAlertTriggerButtonBinding implements ViewBinding {
    public final Button btnAlert;
    public final ImageButton btnAlertCar;
    public final ImageButton btnAlertFire;
    public final ImageButton btnAlertGuard;
    public final ImageButton btnAlertMedical;
    public final Button btnCancel;
    /**
     * Exposed as a plain TextView, so only TextView methods are available through this field
     * without a further cast.
     */
    public final TextView chronometer;
    public final TextView lblHint;
    public final TextView lblLocation;
    private final LinearLayout rootView;

    private FragmentAlertTriggerButtonBinding(LinearLayout rootView, Button btnAlert, ImageButton btnAlertCar, ImageButton btnAlertFire, ImageButton btnAlertGuard, ImageButton btnAlertMedical, Button btnCancel, TextView chronometer, TextView lblHint, TextView lblLocation) {
        this.rootView = rootView;
        this.btnAlert = btnAlert;
        this.btnAlertCar = btnAlertCar;
        this.btnAlertFire = btnAlertFire;
        this.btnAlertGuard = btnAlertGuard;
        this.btnAlertMedical = btnAlertMedical;
        this.btnCancel = btnCancel;
        this.chronometer = chronometer;
        this.lblHint = lblHint;
        this.lblLocation = lblLocation;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentAlertTriggerButtonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is always inflated unattached and added afterwards, so attachToParent true requires
     * a non-null parent.
     */
    public static FragmentAlertTriggerButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_alert_trigger_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAlertTriggerButtonBinding bind(View rootView) {
        // id is updated before every lookup, so when a lookup returns null the exception names
        // that view. For example, with all views present except lbl_location, the message names
        // lbl_location.
        int id = R.id.btn_alert;
        Button btnAlert = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_alert);
        if (btnAlert != null) {
            id = R.id.btn_alert_car;
            // Each cast also checks the view type: a view with this ID that is not an ImageButton
            // throws ClassCastException instead of the missing-view error.
            ImageButton btnAlertCar = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.btn_alert_car);
            if (btnAlertCar != null) {
                id = R.id.btn_alert_fire;
                ImageButton btnAlertFire = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.btn_alert_fire);
                if (btnAlertFire != null) {
                    id = R.id.btn_alert_guard;
                    ImageButton btnAlertGuard = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.btn_alert_guard);
                    if (btnAlertGuard != null) {
                        id = R.id.btn_alert_medical;
                        ImageButton btnAlertMedical = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.btn_alert_medical);
                        if (btnAlertMedical != null) {
                            id = R.id.btn_cancel;
                            Button btnCancel = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_cancel);
                            if (btnCancel != null) {
                                id = R.id.chronometer;
                                TextView chronometer = (TextView) ViewBindings.findChildViewById(rootView, R.id.chronometer);
                                if (chronometer != null) {
                                    id = R.id.lbl_hint;
                                    TextView lblHint = (TextView) ViewBindings.findChildViewById(rootView, R.id.lbl_hint);
                                    if (lblHint != null) {
                                        id = R.id.lbl_location;
                                        TextView lblLocation = (TextView) ViewBindings.findChildViewById(rootView, R.id.lbl_location);
                                        if (lblLocation != null) {
                                            // The root is cast to LinearLayout only here, after
                                            // all nine lookups succeed. Any other root type fails
                                            // at this point.
                                            return new FragmentAlertTriggerButtonBinding((LinearLayout) rootView, btnAlert, btnAlertCar, btnAlertFire, btnAlertGuard, btnAlertMedical, btnCancel, chronometer, lblHint, lblLocation);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Thrown for the first missing view only; later IDs are not checked, so fixing one missing
        // view can reveal the next on the following run.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
