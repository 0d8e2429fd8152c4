package com.lorbelia.plugin.alertbutton.ui.settings

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import com.lorbelia.plugin.alertbutton.R

class AlertSettingsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must match the "global" file that AppInitializer fills with defaults, or those defaults
        // won't show here.
        preferenceManager.setSharedPreferencesName("global")
        setPreferencesFromResource(R.xml.pref_alerts, rootKey)
    }
}
