/*
 * Derives a plugin-facing AlertState from the service's alertSender: None, Sending with sendAt, or
 * Sent.
 */
package com.lorbelia.plugin.alertbutton

import com.lorbelia.core.controllers.alert.AlertService

sealed class AlertState {
    data object None : AlertState()
    data class Sending(val sendAt: Long) : AlertState()
    data object Sent : AlertState()
}

fun AlertService.getAlertState(): AlertState =
    with (alertSender) {
        // Cancellation is checked before sent, and a zero delay gives None.
        when {
            this == null -> AlertState.None
            isCancelled -> AlertState.None
            isSent -> AlertState.Sent
            delay > 0 -> AlertState.Sending(sendAt)
            else -> AlertState.None
        }
    }
