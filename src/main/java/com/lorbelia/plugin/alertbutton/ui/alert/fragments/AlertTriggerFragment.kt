/*
 * Drives an alert button screen from the state of the bound AlertService. It has a main button, a
 * cancel button, four mini buttons that fan out, a countdown label and a location label. onAttach
 * prepares a bind helper, and onCreateView wires the listeners and starts binding. When the
 * service connects, onBound stores it and redraws. EventBus alert events, which are received only
 * between onResume and onPause, also redraw through updateUI. updateUI picks one of three layouts
 * from getAlertState, and it starts the countdown timer only in the Sending state.
 */
package com.lorbelia.plugin.alertbutton.ui.alert.fragments

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import com.lorbelia.api.alert.AlertAPI
import com.lorbelia.api.alert.Constants
import com.lorbelia.core.CoreApp
import com.lorbelia.core.controllers.alert.AlertSender
import com.lorbelia.core.controllers.alert.AlertService
import com.lorbelia.core.controllers.alert.events.AlertLocationUpdated
import com.lorbelia.core.controllers.alert.events.AlertSendingCancelled
import com.lorbelia.core.controllers.alert.events.AlertSent
import com.lorbelia.core.controllers.alert.events.AlertTriggered
import com.lorbelia.core.utility.Permissions
import com.lorbelia.core.utility.ServiceBindHelper
import com.lorbelia.plugin.alertbutton.AlertState
import com.lorbelia.plugin.alertbutton.R
import com.lorbelia.plugin.alertbutton.databinding.FragmentAlertTriggerButtonBinding
import com.lorbelia.plugin.alertbutton.getAlertState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AlertTriggerFragment : Fragment() {

    /**
     * Set in onCreateView. updateUI returns early while this is null, but stopTimer and
     * showMiniButtons use !! on it, so they must run only after the view exists.
     */
    private var binding: FragmentAlertTriggerButtonBinding? = null
    /**
     * Stays null until onBound runs, and updateUI treats a null service like the None state.
     */
    private var mService: AlertService? = null
    private var mAPI: AlertAPI? = null
    private var mBindHelper: ServiceBindHelper<AlertService>? = null
    /**
     * The list order matches the rows of mMiniButtonsOffsets, index by index.
     */
    private var mMiniButtons: List<ImageButton>? = null
    private var mTimer: CountDownTimer? = null

    /**
     * Each row is a unit direction (x, y) for one mini button, and showMiniButtons multiplies it
     * by alert_buttons_distance. With a distance of 100 px, the second button ends at translationY
     * -100, which is upward because screen Y grows downward.
     */
    private val mMiniButtonsOffsets = arrayOf(
        floatArrayOf(1f, 0f),
        floatArrayOf(0f, -1f),
        floatArrayOf(-1f, 0f),
        floatArrayOf(0f, 1f)
    )

    /**
     * With no sender, or with one already sent, a tap starts a new alert. During a pending send it
     * sends at once with a null tag.
     */
    private val mMainAlertListener = View.OnClickListener {
        if (mService == null) return@OnClickListener

        if (mService?.alertSender == null || mService?.alertSender?.isSent == true) {
            mService?.triggerAlert(false, "Alert")
        } else {
            mService?.alertSender?.sendNow(null)
        }

    }

    /**
     * This listener does not check for a service, so without one it only redraws, and that redraw
     * shows the None layout.
     */
    private val mCancelListener = View.OnClickListener {
        mService?.cancelAlert()
        updateUI(true)
    }

    /**
     * updateUI installs this on the main button only in the Sent state.
     */
    private val mMainAlertClearListener = View.OnClickListener {
        if (mService == null) return@OnClickListener
        mService?.cancelAlert()
        updateUI(true)
    }

    /**
     * The view's tag is cast to a non-null String, so a missing or non-String tag throws instead
     * of sending.
     */
    private val mMinorBtnListener = View.OnClickListener {
        mService?.alertSender?.sendNow(it.tag as String)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mAPI = CoreApp.getCore().aPIFactory.create(AlertAPI::class.java, Constants.getAlertApi())
        // The helper's callback unwraps the LocalBinder and calls onBound before returning the
        // service to the helper. Binding starts in onCreateView and is released in onDestroy.
        mBindHelper = object : ServiceBindHelper<AlertService>(context) {
            override fun onServiceConnected(name: ComponentName?, service: IBinder): AlertService {
                val b = (service as AlertService.LocalBinder).service
                onBound(b)
                return b
            }

            override fun createBindIntent(): Intent {
                return Intent(context, AlertService::class.java)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentAlertTriggerButtonBinding.inflate(inflater)
        mMiniButtons = listOf(
            binding!!.btnAlertCar,
            binding!!.btnAlertFire,
            binding!!.btnAlertGuard,
            binding!!.btnAlertMedical
        )
        binding!!.btnAlert.setOnClickListener(mMainAlertListener)
        binding!!.btnCancel.setOnClickListener(mCancelListener)

        // The mini buttons start disabled, and only showMiniButtons(true, ...) enables them.
        mMiniButtons!!.forEach {
            it.isEnabled = false
            it.setOnClickListener(mMinorBtnListener)
        }

        // The connection arrives later through onBound. Until then updateUI sees no service and
        // shows the None layout.
        mBindHelper!!.bind()
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        // Events that come while the fragment is paused are missed, so updateUI(false) here
        // catches up on any state change made in the meantime.
        EventBus.getDefault().register(this)
        setHasOptionsMenu(true)
        updateUI(false)
        requestPermissions()
    }

    /**
     * REQ_GEO is the request code passed with the request.
     */
    private fun requestPermissions() {
        // A request is made only when the location permissions are missing and the user has not
        // refused them yet (the rationale flag for coarse location is false).
        if (!Permissions.checkPermission(
                requireActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) && !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
        ) {
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                REQ_GEO
            )
        }
    }

    override fun onPause() {
        super.onPause()
        stopTimer()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mBindHelper?.unbind()
    }

    private fun startTimer(alertSender: AlertSender) {
        // The countdown starts from the time left before the sender's deadline. It ticks every
        // 500 ms, so each whole second shows about twice: 4999 ms shows as 4.
        mTimer = object : CountDownTimer(alertSender.delay, 500L) {
            override fun onTick(millisUntilFinished: Long) {
                binding?.chronometer?.text = getString(R.string.lbl_alert_call_in_s, millisUntilFinished / 1000);
            }

            // mTimer is not reset here, so later Sending redraws start no new countdown until
            // stopTimer clears it.
            override fun onFinish() {
                binding?.chronometer?.text = ""
            }
        }
        mTimer?.start()
    }

    /**
     * Clears the label even when no timer exists. Because onPause calls this, onResume in the
     * Sending state starts a fresh countdown from alertSender.delay.
     */
    private fun stopTimer() {
        binding!!.chronometer.text = ""
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer = null
        }
    }

    /**
     * All four handlers run on the main thread, so they can touch views directly. Three of them
     * redraw with animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: AlertTriggered) {
        updateUI(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: AlertLocationUpdated) {
        // Shows the event's own toString text, with no formatting.
        binding?.lblLocation?.text = e.toString()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: AlertSendingCancelled) {
        updateUI(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: AlertSent) {
        updateUI(true)
    }

    /**
     * Passes null to setInterceptor, then draws the current state without animation.
     */
    fun onBound(s: AlertService) {
        mService = s
        s.setInterceptor(null)

        updateUI(false)
    }

    /**
     * When shown, each mini button moves to its offset times the distance and the main button
     * shrinks to sTriggeredScale. When hidden, both go back to zero and 1. Visibility and enabled
     * state switch at once, even when animated, so on hide the buttons vanish before any slide
     * back can be seen.
     */
    private fun showMiniButtons(show: Boolean, animated: Boolean) {
        val offsetPx = resources.getDimensionPixelSize(R.dimen.alert_buttons_distance)
        mMiniButtons!!.indices.forEach {
            val b = mMiniButtons!![it]

            if (!animated) {
                b.translationX = if (show) mMiniButtonsOffsets[it][0] * offsetPx else 0f
                b.translationY = if (show) mMiniButtonsOffsets[it][1] * offsetPx else 0f
            } else {
                b.animate()
                    .translationX(if (show) mMiniButtonsOffsets[it][0] * offsetPx else 0f)
                    .translationY(if (show) mMiniButtonsOffsets[it][1] * offsetPx else 0f)
                    .setDuration(sAnimDuration).start()
            }
            b.isEnabled = show
            b.visibility = if (show) View.VISIBLE else View.GONE
        }

        if (!animated) {
            binding!!.btnAlert.scaleX = (if (show) sTriggeredScale else 1f)
            binding!!.btnAlert.scaleY = (if (show) sTriggeredScale else 1f)

        } else {
            binding!!.btnAlert.animate()
                .scaleX(if (show) sTriggeredScale else 1f)
                .scaleY(if (show) sTriggeredScale else 1f)
                .setDuration(sAnimDuration).start()
        }
    }

    private fun updateUI(animated: Boolean) {
        // The sender is read before the binding check. The Sending branch uses it for the location
        // and the timer, and both allow for null.
        val sender = mService?.alertSender

        if (binding == null) return

        when (mService?.getAlertState()) {
            is AlertState.None, null -> {
                showMiniButtons(false, animated)
                binding!!.btnAlert.setText(R.string.alert_sos)
                binding!!.btnAlert.setBackgroundResource(R.drawable.btn_alert)
                binding!!.btnAlert.setOnClickListener(mMainAlertListener)

                binding!!.btnCancel.visibility = View.INVISIBLE

                binding!!.lblHint.setText(R.string.lbl_alert_hint_touch_to_send_alert)
                binding!!.lblLocation.setText("")
                stopTimer()
            }
            is AlertState.Sending -> {
                showMiniButtons(true, animated)
                binding!!.btnAlert.setText(R.string.alert_sos)
                binding!!.btnAlert.setBackgroundResource(R.drawable.btn_alert)
                binding!!.btnAlert.setOnClickListener(mMainAlertListener)

                binding!!.btnCancel.setText(R.string.lbl_alert_btn_cancel_alert_sending)
                binding!!.btnCancel.visibility = View.VISIBLE

                binding!!.lblHint.setText(R.string.lbl_alert_hint_touch_to_send_alert_now)
                binding!!.lblLocation.setText(sender?.extendedLocation?.toString() ?: "")


                // A redraw in Sending keeps a running countdown instead of restarting it. A null
                // sender shows no countdown.
                if (mTimer == null && sender != null) {
                    startTimer(sender)
                }
            }
            is AlertState.Sent -> {
                showMiniButtons(false, animated)
                binding!!.btnAlert.setText(R.string.alert_ok)
                binding!!.btnAlert.setBackgroundResource(R.drawable.btn_alert_clear)
                binding!!.btnAlert.setOnClickListener(mMainAlertClearListener)

                binding!!.btnCancel.setText(R.string.lbl_alert_btn_reset_alert)
                binding!!.btnCancel.visibility = View.VISIBLE

                binding!!.lblHint.setText(R.string.lbl_alert_hint_touch_to_cancel_alert)
                binding!!.lblLocation.setText("")
                stopTimer()
            }
        }
    }

    companion object {
        private val sTAG = AlertTriggerFragment::class.java.simpleName
        /**
         * The duration in milliseconds of both the slide and the scale animations.
         */
        private const val sAnimDuration = 200L
        /**
         * The main button's scale while mini buttons are shown, so at 0.65 a 200 px button draws
         * at 130 px.
         */
        private const val sTriggeredScale = 0.65f
        private const val REQ_GEO = 1

        @JvmStatic
        fun newInstance(): AlertTriggerFragment {
            return AlertTriggerFragment()
        }
    }
}
