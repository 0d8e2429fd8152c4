/*
 * How a unit travels, written by Gson as numeric strings from None through Car.
 */
package com.lorbelia.api.groups.model;

import com.google.gson.annotations.SerializedName;

public enum Transport {
    @SerializedName("0")
    None,
    @SerializedName("1")
    OnFoot,
    @SerializedName("2")
    Bike,
    @SerializedName("3")
    Car
}
