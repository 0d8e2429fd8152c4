/*
 * Shows the alert button's settings screen. onCreate inflates the activity layout through view
 * binding and, on first creation only, places an AlertSettingsFragment into settings_container.
 */
package com.lorbelia.plugin.alertbutton.ui.settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorbelia.plugin.alertbutton.R
import com.lorbelia.plugin.alertbutton.databinding.ActivitySettingsBinding

class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivitySettingsBinding.inflate(layoutInflater).root)

        // A recreated activity keeps the fragment that was restored.
        if (savedInstanceState == null) {
            // Using replace rather than add leaves at most one fragment in the container, even if
            // this transaction runs while another fragment is already there.
            supportFragmentManager.beginTransaction()
                .replace(R.id.settings_container, AlertSettingsFragment())
                .commit()
        }
    }
}
