package com.lorbelia.core.controllers.alert.events;

/**
 * An alert was raised; it is sent at {@link #sendAt()}, epoch milliseconds.
 */
public class AlertTriggered {
	private final long mSendAt;

	public AlertTriggered(long sendAt) {
		mSendAt = sendAt;
	}

	public long sendAt() {
		return mSendAt;
	}
}
