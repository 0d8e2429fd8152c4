/*
 * Walks the user through alert setup pages held in a ViewFlipper and turns features on as each
 * page appears. Buttons advance the flipper through nextClicked. It first checks the tag of the
 * pressed button, then handleTags reads the tag of the page shown next and changes preferences or
 * adds a shortcut. While resumed, and only if the alert service is running, the fragment binds and
 * registers itself as interceptor, so an alert trigger on the first page advances the wizard. If
 * the service is not running, or the user moves past the last page, the activity finishes.
 */
package com.lorbelia.plugin.alertbutton.ui.wizard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import com.lorbelia.core.controllers.alert.AlertService
import com.lorbelia.core.model.Preferences
import com.lorbelia.core.utility.OS
import com.lorbelia.plugin.alertbutton.AlertButton
import com.lorbelia.plugin.alertbutton.databinding.FragmentAlertEnableBinding

class AlertWizardFragment : AlertFragmentBase(), AlertService.IInterceptor {

    private lateinit var preferences : Preferences
    private var mCntSwitcher: ViewFlipper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferences = Preferences(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentAlertEnableBinding.inflate(inflater, container, false)
        mCntSwitcher = binding.cntSwitcher

        with(binding) {
            viewAlertMasterTestPowerBtn.btnMasterSkip2.setOnClickListener { v -> nextClicked(v, 2) }
            viewAlertMasterTestPowerBtnOk.btnMasterPwrNext.setOnClickListener { v -> nextClicked(v) }
            viewAlertMasterNotification.btnMasterNtfNext.setOnClickListener { v -> nextClicked(v) }
            viewAlertMasterShortcut.btnMasterDone.setOnClickListener { v -> nextClicked(v) }
        }
        return binding.root
    }


    /**
     * pages is how far to jump, and the skip button passes 2. With 4 pages, skip on page 0 shows
     * page 2, and any advance from page 3 gives index 4 >= 4 and finishes the activity. btn is
     * null when called from onTriggered, so no button tag is checked then.
     */
    private fun nextClicked(btn: View?, pages: Int = 1) {
        if ((btn != null) && ("disable_power_button" == (btn.tag as? String))) {
            preferences.setAlertEnablePowerButton(false)
        }
        val nextIndex = mCntSwitcher!!.displayedChild + pages
        if (nextIndex >= mCntSwitcher!!.childCount) {
            requireActivity().finish()
            return
        }
        mCntSwitcher!!.displayedChild = nextIndex
        handleTags(mCntSwitcher!!.getChildAt(nextIndex))
    }

    private fun handleTags(nextView: View) {
        when (nextView.tag as? String) {
            "power_button" -> {
                preferences.setAlertEnablePowerButton(true)
            }

            "notification" -> {
                preferences.setAlertShowNotification(true)
            }

            "shortcut" -> {
                AlertButton.addShortcut(requireActivity())
            }
        }
    }


    override fun onResume() {
        super.onResume()
        if (OS.isRunning(requireContext(), AlertService::class.java)) {
            bindHelper?.bind()
        } else {
            requireActivity().finish()
        }
    }

    override fun onDestroy() {
        // Clears the interceptor before super.onDestroy unbinds, so the service stops calling back
        // into a destroyed fragment.
        bindHelper?.service?.setInterceptor(null)

        super.onDestroy()
    }

    override fun onBound(alertService: AlertService) {
        alertService.setInterceptor(this)
    }

    override fun onTriggered() {
        // Only the first page reacts to a trigger; on later pages it is ignored.
        if(mCntSwitcher?.displayedChild== 0) {
            nextClicked(null)
        }
    }


    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment AlertWizardFragment.
         */
        @JvmStatic
        fun newInstance(): AlertWizardFragment {
            return AlertWizardFragment()
        }
    }
}
