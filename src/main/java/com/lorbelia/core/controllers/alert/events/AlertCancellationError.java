package com.lorbelia.core.controllers.alert.events;

/**
 * The server did not reset a sent alert.
 */
public class AlertCancellationError {
	private final String mMessage;

	public AlertCancellationError(String message) {
		mMessage = message;
	}

	public String message() {
		return mMessage;
	}
}
