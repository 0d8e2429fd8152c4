/*
 * Reads and writes app settings in the shared-preferences store named by Defines.PREF_NAME,
 * sending every write through StoredData.update. Per-API tokens are kept as five keys sharing an
 * "<api>." prefix: storeToken writes them together, forgetToken removes them together, and
 * restoreToken rebuilds a token from them and returns it only if it is valid. Other settings pair
 * a getter that supplies a default with a setter, under keys held in the companion object.
 */
package com.lorbelia.core.model

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.lorbelia.api.Scopes
import com.lorbelia.api.token.model.MasterToken
import com.lorbelia.core.Defines
import com.lorbelia.core.utility.logging.Logger

class Preferences(app: Context) : StoredData(app, Defines.PREF_NAME) {
    var login: String?
        get() = prefs.getString("login", "")
        set(login) {
            update { editor: SharedPreferences.Editor -> editor.putString("login", login) }
        }

    /**
     * All five fields go through one editor and are applied together; api "x" writes x.token,
     * x.expires, x.scope, x.login and x.name.
     */
    fun storeToken(api: String, token: MasterToken) {
        update { it.putString("$api.token", token.accessToken)
            .putLong("$api.expires", token.expireTime)
            .putString("$api.scope", token.scopeString)
            .putString("$api.login", token.login)
            .putString("$api.name", token.name) }
    }

    fun forgetToken(api: String) {
        update { it.remove("$api.token")
            .remove("$api.expires")
            .remove("$api.scope")
            .remove("$api.login")
            .remove("$api.name") }
    }

    fun restoreToken(api: String): MasterTokenParcelable? {
        // A missing access token means nothing was stored, so null comes back before the other
        // keys are read.
        val token = prefs.getString("$api.token", null) ?: return null
        // Defaults to -1 when no expiry was saved; whether such a token passes isValid is decided
        // by MasterTokenParcelable.
        val exp = prefs.getLong("$api.expires", -1)
        val scopes = prefs.getString("$api.scope", null)
        val login = prefs.getString("$api.login", null)
        val name = prefs.getString("$api.name", null)
        val auth: MasterTokenParcelable
        // With no saved scope string the token is built with null Scopes.
        if (scopes == null) {
            auth = MasterTokenParcelable(token, exp, null, name)
        } else {
            auth = MasterTokenParcelable(token, exp, Scopes(scopes), name)
        }
        // Login is not a constructor argument, so it is set afterwards.
        auth.login = login
        // An invalid stored token yields null but stays in the store until forgetToken removes it.
        return if (auth.isValid) {
            auth
        } else null
    }

    fun hasToken(api: String): Boolean {
        val token = restoreToken(api)
        return token != null && token.isValid
    }

    fun getPin(): String? {
        return prefs.getString("pin_code", null)
    }

    fun setPin(pin: String?) {
        update { editor: SharedPreferences.Editor -> editor.putString("pin_code", pin) }
    }

    /**
     * The delay is kept as text; a missing value gives 0, and unparsable text is logged and also
     * gives 0.
     */
    fun getAlertDelay(): Int {
        try {
            val delay = prefs.getString(alert_send_delay, null)
            if (delay != null) {
                return Integer.parseInt(delay)
            }
        } catch (e: NumberFormatException) {
            Logger.e(TAG, e)
        }
        return 0
    }

    fun setAlertDelay(delay: Int) {
        // Written as text to match the string form that getAlertDelay parses.
        update { editor: SharedPreferences.Editor -> editor.putString(alert_send_delay, "" + delay) }
    }

    fun getAlertShowNotification(): Boolean {
        return prefs.getBoolean(alert_show_notification, false)
    }

    fun setAlertShowNotification(show: Boolean) {
        update { editor: SharedPreferences.Editor -> editor.putBoolean(alert_show_notification, show) }
    }

    fun getAlertEnablePowerButton(): Boolean {
        return prefs.getBoolean(alert_power_button_trigger, false)
    }

    fun setAlertEnablePowerButton(enable: Boolean) {
        update { editor: SharedPreferences.Editor ->
            editor.putBoolean(
                alert_power_button_trigger,
                enable
            )
        }
    }

    fun getAlertPowerButtonCount(): Int {
        // Kept as text and parsed on each call, with "3" when unset; non-numeric text throws
        // NumberFormatException here because nothing catches it.
        return Integer.parseInt(prefs.getString(alert_power_button_trigger_count, "3")!!)
    }

    fun getTrackThisDevice(): Boolean {
        return prefs.getBoolean(geo_track_this_device, false)
    }

    fun setTrackThisDevice(track: Boolean) {
        update { editor: SharedPreferences.Editor ->
            editor.putBoolean(
                geo_track_this_device,
                track
            )
        }
    }

    fun getLogLevel(): Int {
        // Defaults to Log.ERROR when no level was saved.
        return prefs.getInt(debug_log_level, Log.ERROR)
    }

    fun setLogLevel(level: Int) {
        update { editor: SharedPreferences.Editor -> editor.putInt(debug_log_level, level) }
    }

    companion object {

        private const val TAG = "Preferences"

        private const val debug_log_level = "debug_log_level"

        /**
         * Unlike debug_log_level, these keys are public constants; each names one entry in this
         * store.
         */
        const val geo_track_this_device = "geo_track_this_device"

        const val alert_send_delay = "alert_send_delay"
        const val alert_show_notification = "alert_show_notification"
        const val alert_power_button_trigger = "alert_power_button_trigger"
        const val alert_power_button_trigger_count = "alert_power_button_trigger_count"
    }

}
