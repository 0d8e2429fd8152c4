/*
 * Implements ICoreApp for the plugin. Once AppInitializer sets it as the global app, it hands out
 * lazily created, shared instances of the device UUID factory, API factory, preferences and geo
 * state. Both notification builders register the channels before building, so on O+ a notification
 * is never built before its channel exists. The watchdog, heartbeat-failure and token-invalidation
 * callbacks do nothing here.
 */
package com.lorbelia.plugin.core

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.lorbelia.api.APIFactory
import com.lorbelia.core.ICoreApp
import com.lorbelia.core.controllers.geo.model.GeoState
import com.lorbelia.core.model.Preferences
import com.lorbelia.core.utility.DeviceUuidFactory

class PluginCore(override val context: Context) : ICoreApp {

    companion object{
        /**
         * These channel IDs are used by both initNotificationChannel and the builders; renaming
         * one leaves the channel stored by the system under the old ID behind.
         */
        const val ALERT_TOGGLE_CHANNEL = "alert_toggle"
        const val LOW_CHANNEL = "low"
        const val PRIMARY_CHANNEL = "default"
    }

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first reads still create one
     * instance per PluginCore.
     */
    private val mDeviceUuidFactory : DeviceUuidFactory by lazy {
        DeviceUuidFactory(context)
    }
    private val mAPIFactory : APIFactory by lazy {
        APIFactory()
    }
    private val mPreferences : Preferences by lazy {
        Preferences(context)
    }
    private val mGeoState : GeoState by lazy {
        GeoState()
    }

    override val geo: GeoState
        get() = mGeoState

    override val aPIFactory: APIFactory
        get() = mAPIFactory

    override val preferences: Preferences
        get() = mPreferences

    override fun buildAlertNotification(): Notification {
        initNotifications()
        return NotificationUtility.buildAlertNotification(context)
    }

    override fun buildGeoNotification(): Notification {
        initNotifications()
        return NotificationUtility.buildGeoNotification(context)
    }

    override val deviceUuidFactory: DeviceUuidFactory
        get() = mDeviceUuidFactory

    override val deviceUUID: String
        get() = mDeviceUuidFactory.deviceUuid.toString()

    private fun initNotifications(){
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        NotificationUtility.initNotificationChannel(context, notificationManager)
    }

    override fun onWatchDog() {
    }

    override fun onHeartBeatFail(service: String) {
    }

    override fun onTokenInvalidated(service: String) {
    }
}
