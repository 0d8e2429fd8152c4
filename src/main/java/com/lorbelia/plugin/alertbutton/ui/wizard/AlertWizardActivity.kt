/*
 * Hosts the alert setup wizard by putting a new AlertWizardFragment into fragment_container each
 * time onCreate runs.
 */
package com.lorbelia.plugin.alertbutton.ui.wizard

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorbelia.plugin.alertbutton.R

class AlertWizardActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alert_wizard)

        // This also runs after recreation and replaces any restored fragment, so the wizard starts
        // again from its first page.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, AlertWizardFragment.newInstance())
            .commit()
    }
}
