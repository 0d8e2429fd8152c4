/*
 * Builds the plugin's ongoing notifications and creates the channels they post to.
 * initNotificationChannel registers three channels on Android O and later. The two builders refer
 * to the alert-toggle and low channels only by ID, so those channels must exist before a built
 * notification is shown on O+. Both notifications are ongoing, silent and local-only. Tapping
 * either one opens an activity through an immutable PendingIntent that uses the flags from
 * makePendingIntentFlags.
 */
package com.lorbelia.plugin.core

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import com.lorbelia.plugin.alertbutton.R
import com.lorbelia.plugin.alertbutton.ui.alert.AlertSendActivity

object NotificationUtility {


    /**
     * Build the AlertSendServiceNotification
     * @param context The application context to use
     * @return the alert send service notification
     */
    @JvmStatic
    fun buildAlertNotification(context: Context): Notification {
        // If AlertSendActivity is already in the task, CLEAR_TOP closes the activities above it
        // instead of stacking a new copy.
        val notificationIntent =
            Intent(context, AlertSendActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // Request code 0 is also used by the geo notification, so the two PendingIntents stay
        // apart only while their Intents differ in component or action; FLAG_UPDATE_CURRENT
        // refreshes extras when one is rebuilt.
        val pendingIntent = PendingIntent.getActivity(
            context.applicationContext,
            0,
            notificationIntent,
            makePendingIntentFlags()
        )

        // A null sound and a single 0 ms vibration entry keep the notification silent on pre-O
        // devices, where channel settings do not apply; setOnlyAlertOnce stops later updates from
        // alerting again.
        val builder =
                NotificationCompat.Builder(context, PluginCore.ALERT_TOGGLE_CHANNEL)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(context.getText(R.string.msg_alert_running))
                    .setContentText(context.getText(R.string.msg_alert_running_hint))
                    .setTicker(context.getText(R.string.msg_alert_running))
                    .setSound(null)
                    .setVibrate(longArrayOf(0L))
                    .setShowWhen(false)
                    .setLocalOnly(true)
                    .setOngoing(true)
                    .setColor(Color.RED)
                    .setOnlyAlertOnce(true)
                    .setColorized(true)
                .setSmallIcon(R.drawable.ic_event_alert)
                .setLargeIcon(
                    BitmapFactory.decodeResource(context.resources, R.drawable.ic_event_alert)
                )



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setCategory(NotificationCompat.CATEGORY_SERVICE)
        }

        return builder.build()
    }

    /**
     * Builds the notification for the geo location service
     * @param context The application context
     * @return The notification to use for the GPS service.
     */
    @JvmStatic
    fun buildGeoNotification(context: Context): Notification {
        // Targets the app's launcher activity; NEW_TASK is required for an activity started from a
        // notification, and CLEAR_TOP drops anything above it in that task.
        val notificationIntent = context.applicationContext
            .packageManager
            .getLaunchIntentForPackage(context.packageName)
            ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val pendingIntent = PendingIntent.getActivity(
            context.applicationContext, 0,
            notificationIntent,
            makePendingIntentFlags()
        )

        // No content title is set, so only the text and ticker carry the geo-tracking message.
        val builder =
                NotificationCompat.Builder(context, PluginCore.LOW_CHANNEL)
                    .setContentIntent(pendingIntent)
                    .setContentText(context.getText(R.string.lbl_notification_geo_tracker_enabled))
                    .setTicker(context.getText(R.string.lbl_notification_geo_tracker_enabled))
                    .setSound(null)
                    .setShowWhen(false)
                    .setLocalOnly(true)
                    .setOngoing(true).setSound(null).setVibrate(longArrayOf(0L))
                    .setOnlyAlertOnce(true)
            .setSmallIcon(R.drawable.ic_geo)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_geo))




        // Asks for no badge icon for this notification; the low channel also has badges turned
        // off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setCategory(NotificationCompat.CATEGORY_SERVICE)
            builder.setBadgeIconType(NotificationCompat.BADGE_ICON_NONE)
        }

        return builder.build()
    }

    /**
     * Creates the common notification channels
     * @param context the current context
     */
    @JvmStatic
    fun initNotificationChannel(context: Context, notificationManager: NotificationManager) {
        // Channels exist only from Android O on; below that, the builders' own sound and vibration
        // settings apply.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        // The normal notification area subscription
        val channel = NotificationChannel(
            PluginCore.PRIMARY_CHANNEL,
            context.getString(R.string.lbl_notification_channel_main),
            NotificationManager.IMPORTANCE_DEFAULT
        )

        channel.lightColor = Color.BLUE
        channel.setSound(null, null)
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        channel.setShowBadge(true)
        // Creating a channel whose ID already exists does not reset sound, lights or lockscreen
        // settings the user changed, so the repeated calls from PluginCore leave those choices
        // intact.
        notificationManager.createNotificationChannel(channel)

        // The alert-toggle channel has default importance but is silent and badge-free, for the
        // alert-running notification.
        val alertChannel = NotificationChannel(
            PluginCore.ALERT_TOGGLE_CHANNEL,
            context.getString(R.string.lbl_notification_channel_alert),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        alertChannel.enableLights(false)
        alertChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        alertChannel.setSound(null, null)
        alertChannel.setShowBadge(false)
        notificationManager.createNotificationChannel(alertChannel)

        // IMPORTANCE_LOW shows the geo notification without sound or heads-up display; vibration
        // is also switched off explicitly.
        val backgrndChannel = NotificationChannel(
            PluginCore.LOW_CHANNEL,
            context.getString(R.string.lbl_notification_channel_background),
            NotificationManager.IMPORTANCE_LOW
        )
        backgrndChannel.enableLights(false)
        backgrndChannel.setSound(null, null)
        backgrndChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        backgrndChannel.enableVibration(false)
        backgrndChannel.setShowBadge(false)
        notificationManager.createNotificationChannel(backgrndChannel)
    }

    /**
     * Obtain the flags for pending intent creation
     * @return The flags to use for pending intent creation
     */
    private fun makePendingIntentFlags(): Int =
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
}
