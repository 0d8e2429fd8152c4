/*
 * Shows the screen for sending an alert, in one of two ways. If AlertService is not running, it
 * shows the inactive container with a button that opens the app's launch activity in a new task
 * and then closes this screen. If the service is running, it hosts the alert trigger fragment.
 * onCreate sets up the binding before checkStatus runs. onResume checks again only while the
 * inactive container is shown, so the check stops once the fragment has been added.
 */
package com.lorbelia.plugin.alertbutton.ui.alert

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.lorbelia.core.controllers.alert.AlertService
import com.lorbelia.core.utility.OS
import com.lorbelia.plugin.alertbutton.R
import com.lorbelia.plugin.alertbutton.databinding.ActivityAlertTriggerButtonBinding
import com.lorbelia.plugin.alertbutton.ui.alert.fragments.AlertTriggerFragment

class AlertSendActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAlertTriggerButtonBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAlertTriggerButtonBinding.inflate(layoutInflater)
        // getLaunchIntentForPackage may return null, and then the click does nothing and the
        // screen stays open.
        binding.btnStartApp.setOnClickListener {
            packageManager.getLaunchIntentForPackage(packageName)?.also {
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(it)
                finish()
            }
        }
        setContentView(binding.root)
        checkStatus()
    }

    private fun checkStatus() {
        val active = OS.isRunning(this, AlertService::class.java)
        if (!active) {
            binding.cntInactive.visibility = View.VISIBLE
        } else {
            binding.cntInactive.visibility = View.GONE
            // After a configuration change the fragment manager has restored the fragment already.
            if (supportFragmentManager.findFragmentById(R.id.cnt_root) == null) {
                supportFragmentManager.beginTransaction().add(R.id.cnt_root, AlertTriggerFragment.newInstance()).commit()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Catches the service being started while this screen was in the background.
        if (binding.cntInactive.visibility == View.VISIBLE) {
            checkStatus()
        }
    }
}
