/*
 * Bridges JavaScript calls to a native alert service held in an AlertButton instance that is
 * created in load(). Most plugin methods check permissions or whether the service is running,
 * forward to that instance, and then resolve or reject the call. startService works through a
 * chain of permission requests: location, then background location on Android 10+, then
 * notifications. Each permission callback calls startService again until every permission is
 * granted. While the host is started, the plugin stays bound to the service and subscribed to
 * EventBus, and it passes connection changes and alert events to JavaScript listeners under names
 * from Events.
 */
package com.lorbelia.plugin.alertbutton

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.appcompat.app.AlertDialog

import com.lorbelia.api.alert.model.Alert
import com.lorbelia.core.controllers.alert.events.AlertCancellationError
import com.lorbelia.core.controllers.alert.events.AlertLocationUpdated
import com.lorbelia.core.controllers.alert.events.AlertSendingCancelled
import com.lorbelia.core.controllers.alert.events.AlertSendingError
import com.lorbelia.core.controllers.alert.events.AlertSent
import com.lorbelia.core.controllers.alert.events.AlertTriggered
import com.lorbelia.core.model.MasterTokenParcelable
import com.lorbelia.core.utility.Permissions
import com.lorbelia.plugin.alertbutton.databinding.FragmentGpsAccessBinding
import com.lorbelia.plugin.alertbutton.ui.alert.AlertSendActivity
import com.lorbelia.plugin.alertbutton.ui.settings.SettingsActivity
import com.lorbelia.plugin.alertbutton.ui.wizard.AlertWizardActivity
import com.getcapacitor.JSObject
import com.getcapacitor.PermissionState
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import com.getcapacitor.annotation.Permission
import com.getcapacitor.annotation.PermissionCallback

import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The alias strings declared here are the ones passed to getPermissionState and
 * requestPermissionForAlias below, so they must match exactly.
 */
@CapacitorPlugin(
    name = "AlertButton",
    permissions = arrayOf(
        Permission(
            alias = "location",
            strings = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ),
        Permission(
            alias = "backgroundLocation",
            strings = arrayOf(
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            )
        ),
        Permission(
            alias = "notifications",
            strings = arrayOf(
                Manifest.permission.POST_NOTIFICATIONS,
            )
        )
    )
)
class AlertButtonPlugin : Plugin(), AlertButton.IAlertButtonListener {

    // Set in load(). A plugin method that runs before load() would throw
    // UninitializedPropertyAccessException.
    private lateinit var implementation: AlertButton

    override fun load() {
        // Passes this plugin as the listener, so service connect and disconnect callbacks reach
        // onServiceConnected and onServiceDisconnected below.
        implementation = AlertButton(context, this)
    }

    @PluginMethod
    fun isServiceBound(call: PluginCall) {
        resolveBool(call, implementation.serviceBound)
    }

    @PluginMethod
    fun isServiceRunning(call: PluginCall) {
        resolveBool(call, implementation.serviceRunning)
    }

    @PluginMethod
    fun startService(call: PluginCall) {
        // Each missing permission starts a request and returns, and its callback calls
        // startService again. With nothing granted, the order is: location prompt, rerun,
        // background dialog, rerun, notifications prompt, rerun, then the token check.
        if (getPermissionState("location") != PermissionState.GRANTED) {
            requestPermissionForAlias("location", call, "locationPermsCallback")
            return
        }
        // Background location is a separate runtime permission only from API 29 (Q), so on older
        // versions this step is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            && getPermissionState("backgroundLocation") != PermissionState.GRANTED
        ) {
            requestBGPermission(call)
            return
        }
        if (getPermissionState("notifications") != PermissionState.GRANTED) {
            requestPermissionForAlias("notifications", call, "notificationsPermsCallback")
            return
        }
        // The token is checked only after all permissions are granted, so a call without a token
        // still goes through every prompt before it is rejected.
        val masterToken = call.getString("token")
        if (masterToken == null) {
            call.reject("Missing required field 'token'")
            return
        }
        // A false return from startService becomes a rejection rather than an exception.
        if (implementation.startService(MasterTokenParcelable(masterToken, Long.MAX_VALUE, null, null))) {
            call.resolve()
        } else {
            call.reject("Failed to start service")
        }
    }

    @PluginMethod
    fun stopService(call: PluginCall) {
        implementation.stopService()
        call.resolve()
    }

    @PermissionCallback
    private fun locationPermsCallback(call: PluginCall) {
        if (getPermissionState("location") != PermissionState.GRANTED) {
            call.reject("Permission is required to start the service")
            return
        }
        when (call.methodName) {
            "startService" -> startService(call)
            "requestBackgroundLocationPermissions" -> {
                // On the background request path, the explanation dialog is shown only if
                // background access is still missing on Q+. Otherwise the call resolves at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && getPermissionState("backgroundLocation") != PermissionState.GRANTED
                ) {
                    requestBGPermission(call)
                    return
                }

                call.resolve()
            }
            else -> call.resolve()
        }
    }

    @PermissionCallback
    private fun backgroundLocationPermsCallback(call: PluginCall) {
        if (getPermissionState("backgroundLocation") != PermissionState.GRANTED) {
            call.reject("Permission is required to start the service")
            return
        }
        when (call.methodName) {
            "startService" -> startService(call)
            "requestLocationPermissions" -> call.resolve()
            else -> call.resolve()
        }
    }

    @PermissionCallback
    private fun notificationsPermsCallback(call: PluginCall) {
        // Only startService requests this alias, so a grant always resumes startService.
        if (getPermissionState("notifications") == PermissionState.GRANTED) {
            startService(call)
            return
        }
        call.reject("Permission is required to start the service")
    }

    @PluginMethod
    fun requestLocationPermissions(call: PluginCall) {
        if (getPermissionState("location") == PermissionState.GRANTED) {
            call.resolve()
            return
        }
        requestPermissionForAlias("location", call, "locationPermsCallback")
    }

    @PluginMethod
    fun requestBackgroundLocationPermissions(call: PluginCall) {
        if (Permissions.canGPSBackground(activity)) {
            call.resolve()
            return
        }
        // Android grants background location only on top of foreground location, so that comes
        // first; its callback goes on to background location.
        if (getPermissionState("location") != PermissionState.GRANTED) {
            requestPermissionForAlias("location", call, "locationPermsCallback")
            return
        }
        requestBGPermission(call)
    }

    // Shows an explanation dialog before asking for background location access
    private fun requestBGPermission(call: PluginCall) {
        // Dialog work runs on the main thread. The call stays pending until a button is pressed,
        // and setCancelable(false) keeps the dialog from being dismissed without settling it.
        bridge.executeOnMainThread {
            val act = activity
            val view = FragmentGpsAccessBinding.inflate(act.layoutInflater)
            // Opens the policy page while the dialog stays up.
            view.lblPp.setOnClickListener {
                openPrivacyPolicy(act)
            }
            AlertDialog.Builder(act).apply {
                setView(view.root)
                setCancelable(false)
                // Only this button triggers the system prompt, and its result arrives in
                // backgroundLocationPermsCallback.
                setPositiveButton(R.string.btn_request_geo) { _, _ ->
                    requestPermissionForAlias("backgroundLocation", call, "backgroundLocationPermsCallback")
                }
                setNegativeButton(android.R.string.cancel) { _, _ ->
                    call.reject("Background location permission is required to start the service")
                }
                show()
            }
        }
    }

    @PluginMethod
    fun hasLocationPermissions(call: PluginCall) {
        // resolveBool reports the result as {"value": Boolean}.
        resolveBool(call, getPermissionState("location") == PermissionState.GRANTED)
    }

    @PluginMethod
    fun hasBackgroundLocationPermissions(call: PluginCall) {
        resolveBool(call, Permissions.canGPSBackground(activity))
    }

    @PluginMethod
    fun openSettings(call: PluginCall) {
        // Resolves right after the launch and does not wait for the screen to close.
        activity.startActivity(Intent(activity, SettingsActivity::class.java))
        call.resolve()
    }

    @PluginMethod
    fun startWizard(call: PluginCall) {
        activity.startActivity(Intent(activity, AlertWizardActivity::class.java))
        call.resolve()
    }

    @PluginMethod
    fun startSendScreen(call: PluginCall) {
        // Unlike the wizard and settings screens, the send screen needs the running service.
        if (!implementation.serviceRunning) {
            call.reject("Service is not running")
            return
        }
        activity.startActivity(Intent(activity, AlertSendActivity::class.java))
        call.resolve()
    }

    @PluginMethod
    fun addShortcut(call: PluginCall) {
        AlertButton.addShortcut(activity)
        call.resolve()
    }

    @PluginMethod
    fun getAlertState(call: PluginCall) {
        if (!implementation.serviceRunning) {
            call.reject("Service is not running")
            return
        }
        val state = JSObject()
        // Maps the state to JSON. For example, Sending(5000) becomes
        // {"state":"sending","sendAt":5000}. This when statement has a sealed subject, so it must
        // stay exhaustive: adding a new AlertState subclass fails to compile until a branch is
        // added here.
        when (val alertState = implementation.alertState) {
            is AlertState.None -> state.put("state", "none")
            is AlertState.Sending -> {
                state.put("state", "sending")
                state.put("sendAt", alertState.sendAt)
            }
            is AlertState.Sent -> state.put("state", "sent")
        }
        call.resolve(state)
    }

    @PluginMethod
    fun sendAlert(call: PluginCall) {
        if (!implementation.serviceRunning) {
            call.reject("Service is not running")
            return
        }
        // immediate is required, while message is optional and a missing value is passed on as an
        // empty string.
        val immediate = call.getBoolean("immediate")
        if (immediate == null) {
            call.reject("Missing required field 'immediate'")
            return
        }
        val message = call.getString("message")
        implementation.sendAlert(immediate, message.orEmpty())
        call.resolve()
    }

    @PluginMethod
    fun cancelAlert(call: PluginCall) {
        if (!implementation.serviceRunning) {
            call.reject("Service is not running")
            return
        }
        implementation.cancelAlert()
        call.resolve()
    }

    @PluginMethod
    fun updateRemoteStatus(call: PluginCall) {
        if (!implementation.serviceRunning) {
            call.reject("Service is not running")
            return
        }
        // An absent or null "alert" passes null to updateRemoteStatus and resolves.
        val obj = call.getObject("alert")
        if (obj == null) {
            implementation.updateRemoteStatus(null)
            call.resolve()
            return
        }
        // Missing string fields become empty strings. raisedAt is required and read as epoch
        // milliseconds, as Date(Long) expects.
        if (!obj.has("raisedAt")) {
            call.reject("Missing required field 'raisedAt'")
            return
        }
        // The argument order is id, reason, raisedAt as a Date, then details.
        val alert = Alert.from(
            obj.getString("id").orEmpty(),
            obj.getString("reason").orEmpty(),
            Date(obj.getLong("raisedAt")),
            obj.getString("details").orEmpty()
        )
        implementation.updateRemoteStatus(alert)
        call.resolve()
    }

    override fun handleOnStart() {
        // Binding and EventBus registration are paired with handleOnStop, so events reach
        // JavaScript only while the host is started. EventBus throws if a subscriber registers
        // twice, so this pairing must stay balanced.
        super.handleOnStart()
        implementation.tryBind()
        EventBus.getDefault().register(this)
    }

    override fun handleOnStop() {
        super.handleOnStop()
        implementation.unbind()
        EventBus.getDefault().unregister(this)
    }

    // Connection changes are passed on to JavaScript with an empty data object.
    override fun onServiceConnected() {
        notify(Events.ON_SERVICE_CONNECTED)
    }

    override fun onServiceDisconnected() {
        notify(Events.ON_SERVICE_DISCONNECTED)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AlertTriggered) = notify(Events.ON_ALERT_TRIGGERED, JSObject().apply {
        put("sendAt", event.sendAt())
    })

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AlertLocationUpdated) = notify(Events.ON_ALERT_LOCATION_UPDATED, JSObject().apply {
        // The payload carries latitude, longitude, accuracy and the resolved address exactly as
        // the event supplies them.
        put("latitude", event.location.latitude)
        put("longitude", event.location.longitude)
        put("accuracy", event.location.accuracy)
        put("address", event.address)
    })

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AlertSendingCancelled) = notify(Events.ON_ALERT_SENDING_CANCELLED)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AlertSendingError) = notify(Events.ON_ALERT_SENDING_ERROR, JSObject().apply {
        put("error", event.message())
    })

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AlertSent) = notify(Events.ON_ALERT_SENT, JSObject().apply {
        put("message", event.message)
    })

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AlertCancellationError) = notify(Events.ON_ALERT_CANCELLATION_ERROR, JSObject().apply {
        put("error", event.message())
    })

    // The empty default means events without data still send an object to listeners.
    private fun notify(event: Events, data: JSObject = JSObject()) =
        notifyListeners(event.eventName, data)

    private fun resolveBool(call: PluginCall, value: Boolean) {
        val ret = JSObject()
        ret.put("value", value)
        call.resolve(ret)
    }

    companion object {
        /**
         * Sits in the companion so other classes can open the page without a plugin instance.
         */
        fun openPrivacyPolicy(ctx: Context) {
            ctx.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://company.example/privacy-policy.html")
                )
            )
        }

        /**
         * The eventName strings are the listener names JavaScript subscribes to, so renaming one
         * breaks existing listeners.
         */
        private enum class Events(val eventName: String) {
            ON_SERVICE_CONNECTED("onServiceConnected"),
            ON_SERVICE_DISCONNECTED("onServiceDisconnected"),

            ON_ALERT_TRIGGERED("onAlertTriggered"),
            ON_ALERT_LOCATION_UPDATED("onAlertLocationUpdated"),
            ON_ALERT_SENDING_CANCELLED("onAlertSendingCancelled"),
            ON_ALERT_SENDING_ERROR("onAlertSendingError"),
            ON_ALERT_SENT("onAlertSent"),
            ON_ALERT_CANCELLATION_ERROR("onAlertCancellationError"),
        }
    }
}
