/*
 * Delivery states for setMessageDeliveryState, written in JSON as the digit strings that match
 * each stored number.
 */
package com.lorbelia.api.notifications.model;

import com.google.gson.annotations.SerializedName;

public enum MessageState {
    @SerializedName("0")
    Received(0),
    @SerializedName("1")
    Seen(1);

    private final int val;

    MessageState(int v) {
        this.val = v;
    }

}
