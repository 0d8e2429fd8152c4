package com.lorbelia.plugin.alertbutton.ui.settings

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import com.lorbelia.core.Defines
import com.lorbelia.plugin.alertbutton.R

class AlertSettingsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must match the file that AppInitializer fills with defaults, or those defaults won't show
        // here.
        preferenceManager.setSharedPreferencesName(Defines.PREF_NAME)
        setPreferencesFromResource(R.xml.pref_alerts, rootKey)
    }
}
