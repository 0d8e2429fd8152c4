/*
 * Answers device queries: whether a service of this package is started, a display name for the
 * device, and the battery percentage. Each call reads current system state and keeps nothing
 * between calls.
 */
package com.lorbelia.core.utility

import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build

object OS {
    @JvmStatic
    fun isRunning(context : Context, service : Class<out Service>) : Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        @Suppress("DEPRECATION")
        val services = manager.getRunningServices(Int.MAX_VALUE) ?: return false
        val packageName = context.packageName
        val className = service.name
        for (i in services.indices) {
            // Requires a match on package and class and the started flag, so a service that is
            // only bound counts as not running.
            if (packageName == services[i].service.packageName &&
                className == services[i].service.className &&
                services[i].started) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    val deviceName: String
        get() {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // Avoids repeating the maker: MANUFACTURER "Acme" with MODEL "Acme X1" gives "Acme
            // X1", and MODEL "X1" also gives "Acme X1".
            if (model.startsWith(manufacturer)) {
                return model
            }
            return "$manufacturer $model"
        }


    // Returns -1 while charging or full, null if the level is unknown
    @JvmStatic
    fun getBatteryLevel(ctx: Context): Float? {
        // A null receiver reads the sticky ACTION_BATTERY_CHANGED intent without registering
        // anything.
        val batteryStatus = ctx.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                ?: return null
        val status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        val isCharging = BatteryManager.BATTERY_STATUS_CHARGING == status ||
                BatteryManager.BATTERY_STATUS_FULL == status
        if (isCharging)
            return -1.0f
        val level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Guards against dividing by zero.
        if (scale == 0) {
            return null
        }
        // Scales to a percentage: level 45 on scale 50 gives 90.0.
        return level * 100 / scale.toFloat()
    }


}
