/*
 * Runs at app startup through androidx.startup. It registers PluginCore as the ICoreApp and writes
 * the defaults from pref_alerts into the Defines.PREF_NAME preferences file. It then tries to
 * start AlertService.
 */
package com.lorbelia.plugin.core

import android.content.Context
import androidx.preference.PreferenceManager
import androidx.startup.Initializer
import com.lorbelia.core.Defines
import com.lorbelia.core.ICoreApp
import com.lorbelia.core.controllers.alert.AlertService
import com.lorbelia.core.utility.logging.Logger
import com.lorbelia.plugin.alertbutton.R

class AppInitializer : Initializer<Unit>{
    override fun create(context: Context) {
        ICoreApp.set(PluginCore(context))

        Logger.d(TAG, "AppInitializer: onCreate called")
        // readAgain=false means the defaults are written only if they have not been applied to
        // this file before.
        PreferenceManager.setDefaultValues(context, Defines.PREF_NAME, Context.MODE_PRIVATE, R.xml.pref_alerts, false)

        // A start failure is only logged, so app initialization still completes.
        try {
            AlertService.tryStart(null)
        } catch (e: Exception) {
            Logger.e(TAG, "AppInitializer: Error starting AlertService"+e.message)
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    companion object {
        const val TAG = "AppInitializer"
    }
}
