/*
 * Describes the app-wide services that core code reaches through one process-wide holder: API
 * factory, geo state, context, preferences and device id, plus event callbacks and notification
 * builders. set must be called before get, which throws IllegalStateException while nothing is
 * stored; passing null to set empties the holder again.
 */
package com.lorbelia.core

import android.app.Notification
import android.content.Context
import com.lorbelia.api.APIFactory
import com.lorbelia.core.controllers.geo.model.GeoState
import com.lorbelia.core.model.Preferences
import com.lorbelia.core.utility.DeviceUuidFactory

interface ICoreApp {
    val aPIFactory: APIFactory
    val geo: GeoState?
    val context: Context
    val preferences: Preferences
    val deviceUUID: String?
    val deviceUuidFactory: DeviceUuidFactory

    fun onWatchDog()
    fun onTokenInvalidated(service: String)
    fun onHeartBeatFail(service: String)

    fun buildGeoNotification() : Notification?
    fun buildAlertNotification() : Notification?

    companion object {
        private var instance: ICoreApp? = null
        @JvmStatic
        fun get(): ICoreApp {
            return instance ?: throw IllegalStateException("CoreApp not initialized")
        }

        @JvmStatic
        fun set(coreApp: ICoreApp?) {
            instance = coreApp
        }
    }
}
