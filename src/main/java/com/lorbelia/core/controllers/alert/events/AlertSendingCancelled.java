package com.lorbelia.core.controllers.alert.events;

/**
 * A pending alert was cancelled, failed, or a sent one was reset on the server.
 */
public class AlertSendingCancelled {
}
