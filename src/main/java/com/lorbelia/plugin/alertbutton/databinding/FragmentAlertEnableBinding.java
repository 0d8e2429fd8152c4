/*
 * Binds the alert enable fragment layout: a FrameLayout root holding a ViewFlipper and five
 * included sub-layouts. Each include is wrapped in its own binding class, so callers reach nested
 * views through fields such as viewAlertMasterShortcut. bind looks the children up in a fixed
 * order and binds each include as soon as it is found. It builds the whole binding only when all
 * six lookups succeed.
 */
package com.lorbelia.plugin.alertbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorbelia.plugin.alertbutton.R;

public final class FragmentAlertEnableBinding implements ViewBinding {
    public final ViewFlipper cntSwitcher;
    public final IncludeProgressShieldBinding progress;
    private final FrameLayout rootView;
    public final ViewAlertMasterNotificationBinding viewAlertMasterNotification;
    public final ViewAlertMasterShortcutBinding viewAlertMasterShortcut;
    public final ViewAlertMasterTestPowerBtnBinding viewAlertMasterTestPowerBtn;
    public final ViewAlertMasterTestPowerBtnOkBinding viewAlertMasterTestPowerBtnOk;

    private FragmentAlertEnableBinding(FrameLayout rootView, ViewFlipper cntSwitcher, IncludeProgressShieldBinding progress, ViewAlertMasterNotificationBinding viewAlertMasterNotification, ViewAlertMasterShortcutBinding viewAlertMasterShortcut, ViewAlertMasterTestPowerBtnBinding viewAlertMasterTestPowerBtn, ViewAlertMasterTestPowerBtnOkBinding viewAlertMasterTestPowerBtnOk) {
        this.rootView = rootView;
        this.cntSwitcher = cntSwitcher;
        this.progress = progress;
        this.viewAlertMasterNotification = viewAlertMasterNotification;
        this.viewAlertMasterShortcut = viewAlertMasterShortcut;
        this.viewAlertMasterTestPowerBtn = viewAlertMasterTestPowerBtn;
        this.viewAlertMasterTestPowerBtnOk = viewAlertMasterTestPowerBtnOk;
    }

    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static FragmentAlertEnableBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With false, the parent only lends layout parameters. With true, the root is added after
     * inflating, so parent must not be null.
     */
    public static FragmentAlertEnableBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_alert_enable, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAlertEnableBinding bind(View rootView) {
        // id tracks the lookup in progress so the final exception names the first absent view. For
        // example, with the shortcut include removed, id is view_alert_master_shortcut when the
        // chain falls through.
        int id = R.id.cnt_switcher;
        ViewFlipper cntSwitcher = (ViewFlipper) ViewBindings.findChildViewById(rootView, R.id.cnt_switcher);
        if (cntSwitcher != null) {
            id = R.id.progress;
            View progressView = ViewBindings.findChildViewById(rootView, R.id.progress);
            if (progressView != null) {
                // The nested binding is built before the next lookup, so any exception from that
                // nested bind surfaces before later IDs here are checked.
                IncludeProgressShieldBinding progressBinding = IncludeProgressShieldBinding.bind(progressView);
                id = R.id.view_alert_master_notification;
                // The notification, shortcut and two power-button includes follow the same
                // pattern: find the include root, then wrap it in its binding class.
                View notificationView = ViewBindings.findChildViewById(rootView, R.id.view_alert_master_notification);
                if (notificationView != null) {
                    ViewAlertMasterNotificationBinding notificationBinding = ViewAlertMasterNotificationBinding.bind(notificationView);
                    id = R.id.view_alert_master_shortcut;
                    View shortcutView = ViewBindings.findChildViewById(rootView, R.id.view_alert_master_shortcut);
                    if (shortcutView != null) {
                        ViewAlertMasterShortcutBinding shortcutBinding = ViewAlertMasterShortcutBinding.bind(shortcutView);
                        id = R.id.view_alert_master_test_power_btn;
                        View testPowerBtnView = ViewBindings.findChildViewById(rootView, R.id.view_alert_master_test_power_btn);
                        if (testPowerBtnView != null) {
                            ViewAlertMasterTestPowerBtnBinding testPowerBtnBinding = ViewAlertMasterTestPowerBtnBinding.bind(testPowerBtnView);
                            id = R.id.view_alert_master_test_power_btn_ok;
                            View testPowerBtnOkView = ViewBindings.findChildViewById(rootView, R.id.view_alert_master_test_power_btn_ok);
                            if (testPowerBtnOkView != null) {
                                // The root is cast only here, after every lookup has passed, so a
                                // root that is not a FrameLayout throws ClassCastException at this
                                // point.
                                return new FragmentAlertEnableBinding((FrameLayout) rootView, cntSwitcher, progressBinding, notificationBinding, shortcutBinding, testPowerBtnBinding, ViewAlertMasterTestPowerBtnOkBinding.bind(testPowerBtnOkView));
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null. getResourceName turns the stored ID into its
        // package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
