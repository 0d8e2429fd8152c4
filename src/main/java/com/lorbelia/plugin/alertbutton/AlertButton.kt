/*
 * Connects a UI to AlertService and passes alert actions to the bound service. Binding goes
 * through bindHelper, whose connect and disconnect callbacks are forwarded to the listener;
 * tryBind binds only when the service is already running, while startService starts it first.
 * Queries and actions read bindHelper.service and fall back to defaults or do nothing while it is
 * null. sendAlert, cancelAlert and updateRemoteStatus all work on the service's alertSender, which
 * counts as active only while not cancelled. The companion object adds a home-screen shortcut to
 * AlertSendActivity.
 */
package com.lorbelia.plugin.alertbutton

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.lorbelia.api.alert.model.Alert
import com.lorbelia.core.controllers.alert.AlertService
import com.lorbelia.core.controllers.alert.events.AlertTriggered
import com.lorbelia.core.model.MasterTokenParcelable
import com.lorbelia.core.utility.OS
import com.lorbelia.core.utility.ServiceBindHelper
import com.lorbelia.plugin.alertbutton.ui.alert.AlertSendActivity
import org.greenrobot.eventbus.EventBus

class AlertButton(private val context: Context, private val listener: IAlertButtonListener) {

    /**
     * bindHelper.service stays null until a connection is made, so every later method must handle
     * the unbound case.
     */
    private val bindHelper = object : ServiceBindHelper<AlertService>(context) {
        override fun createBindIntent() = Intent(this@AlertButton.context, AlertService::class.java)

        override fun onServiceConnected(name: ComponentName, service: IBinder): AlertService {
            val s = (service as AlertService.LocalBinder).getService()
            this@AlertButton.listener.onServiceConnected()
            return s
        }

        override fun onServiceDisconnected(name: ComponentName) {
            super.onServiceDisconnected(name)
            this@AlertButton.listener.onServiceDisconnected()
        }
    }

    fun tryBind(): Boolean {
        // Short-circuit: when the service is not running, no bind is tried and false is returned.
        return serviceRunning && bindHelper.bind()
    }

    fun unbind() {
        bindHelper.unbind()
    }

    val serviceRunning: Boolean
        get() = OS.isRunning(context, AlertService::class.java)

    val serviceBound: Boolean
        get() = bindHelper.service != null

    /**
     * Reports None whenever no service is bound.
     */
    val alertState: AlertState
        get() = bindHelper.service?.getAlertState() ?: AlertState.None

    /**
     * Starts service and try to bind to it immediately.
     */
    fun startService(token: MasterTokenParcelable): Boolean {
        // A bind is tried only if tryStart returned true.
        return AlertService.tryStart(token) && bindHelper.bind()
    }

    /**
     * The listener is told directly because an explicit unbind does not itself raise
     * onServiceDisconnected.
     */
    fun stopService() {
        bindHelper.unbind()
        AlertService.disable()
        listener.onServiceDisconnected()
    }

    /**
     * With an active sender the message is sent at once and immediate is ignored; otherwise a new
     * alert is triggered. Does nothing while unbound.
     */
    fun sendAlert(immediate: Boolean, message: String) {
        bindHelper.service?.let {
            it.alertSender?.let { sender ->
                if (!sender.isCancelled) {
                    sender.sendNow(message)
                    return
                }
            }

            it.triggerAlert(immediate, message)
        }
    }

    fun cancelAlert() {
        bindHelper.service?.let {
            it.alertSender?.cancel()
        }
    }

    /**
     * A null status cancels an active local sender. A non-null status is stored and announced only
     * when no sender is active; otherwise it is ignored.
     */
    fun updateRemoteStatus(status: Alert?) {
        bindHelper.service?.let { svc ->
            val sender = svc.alertSender

            if (status == null) {
                if (sender?.isCancelled == false) {
                    // The sender itself reports the cancellation, once.
                    sender.cancel()
                }
            }
            else if (sender == null || sender.isCancelled) {
                svc.set(status)
                // The event carries the remote raise time as epoch milliseconds.
                EventBus.getDefault().post(AlertTriggered(status.raisedAt.time))
            }
        }
    }

    interface IAlertButtonListener {
        fun onServiceConnected()
        fun onServiceDisconnected()
    }

    companion object {
        private const val ALERT_SHORTCUT_ID = "ALERT_SHORTCUT_ID"

        @JvmStatic
        fun addShortcut(ctx: Activity) {
            val appCtx = ctx.applicationContext
            val shortcutIntent = Intent(appCtx, AlertSendActivity::class.java)
                    .setAction(Intent.ACTION_MAIN)
            val shortcutName = ctx.getString(R.string.shortcut_alert)

            // Pinned shortcuts through the shortcut manager exist from Android O on; older
            // launchers use the broadcast below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val shortcut = ShortcutInfoCompat.Builder(ctx, ALERT_SHORTCUT_ID)
                    .setIntent(shortcutIntent)
                    .setLongLabel(shortcutName)
                    .setShortLabel(shortcutName)
                    .setIcon(IconCompat.createWithResource(appCtx, R.drawable.ic_event_alert))
                    .build()

                ShortcutManagerCompat.requestPinShortcut(ctx, shortcut, null)
            }
            else {
                val addIntent = Intent()
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent)
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName)
                addIntent.putExtra("duplicate", false) // don't add it again if it's already there
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(appCtx, R.drawable.ic_event_alert))

                // Legacy launcher broadcast for installing a shortcut.
                addIntent.action = "com.android.launcher.action.INSTALL_SHORTCUT"
                appCtx.sendBroadcast(addIntent)
            }
        }
    }
}
