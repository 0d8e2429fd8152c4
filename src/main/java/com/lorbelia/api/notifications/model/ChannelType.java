/*
 * Lists the delivery types a Channel can use; Gson writes and reads each one as the digit string
 * in its @SerializedName, which matches its id.
 */
package com.lorbelia.api.notifications.model;

import com.google.gson.annotations.SerializedName;

public enum ChannelType {
    @SerializedName("0")
    SMS(0, "SMS"),
    @SerializedName("1")
    email(1, "email"),
    @SerializedName("2")
    GCM(2, "google"),
    @SerializedName("3")
    iOS(3, "apple");

    public final int id;
    public final String name;

    ChannelType(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
