package com.lorbelia.core.controllers.alert.events;

/**
 * The server accepted the alert; message describes what was sent.
 */
public class AlertSent {
	public final String message;

	public AlertSent(String message) {
		this.message = message;
	}
}
