/*
 * Gson maps these constants to and from the JSON strings "0" and "1".
 */
package com.lorbelia.api.accounts.model;

import com.google.gson.annotations.SerializedName;

public enum SocialProvider {
    @SerializedName("0")
    VK,

    @SerializedName("1")
    FB
}
