/*
 * Gives each wizard page a helper that binds to AlertService and passes the bound instance to the
 * subclass through onBound. The helper is created in onAttach, so bind can only be requested after
 * the fragment is attached, and it is unbound again in onDestroy.
 */
package com.lorbelia.plugin.alertbutton.ui.wizard

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.fragment.app.Fragment
import com.lorbelia.core.controllers.alert.AlertService
import com.lorbelia.core.utility.ServiceBindHelper

/**
 * Common alert service binding for the wizard pages
 */
abstract class AlertFragmentBase : Fragment() {
    protected var bindHelper: ServiceBindHelper<AlertService>? = null
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        bindHelper = object : ServiceBindHelper<AlertService>(context) {
            override fun createBindIntent(): Intent {
                return Intent(context, AlertService::class.java)
            }
            
            override fun onServiceConnected(name: ComponentName, service: IBinder): AlertService {
                // Throws ClassCastException if the binder is not an AlertService.LocalBinder;
                // onBound runs before the service is returned to the helper.
                val alertService = (service as AlertService.LocalBinder).service
                onBound(alertService)
                return alertService
            }
            
            override fun onServiceDisconnected(name: ComponentName) {
                super.onServiceDisconnected(name)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // bindHelper stays null when onAttach never ran, hence the ?. call.
        bindHelper?.unbind()
    }

    /**
     * Called when the alert service is bound
     * @param alertService the bound service
     */
    abstract fun onBound(alertService: AlertService)
}
