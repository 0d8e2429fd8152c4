package com.lorbelia.core.controllers.alert.events;

/**
 * Pushing the position of a sent alert failed.
 */
public class AlertSendingError {
	private final String mMessage;

	public AlertSendingError(String message) {
		mMessage = message;
	}

	public String message() {
		return mMessage;
	}
}
