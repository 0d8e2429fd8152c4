/*
 * Origin of a feed entry; Gson writes each constant as the numeric string in its annotation.
 */
package com.lorbelia.api.groups.model;

import com.google.gson.annotations.SerializedName;

public enum  AlarmFeedEntryType {
    @SerializedName("0")
    UnitReport,
    @SerializedName("1")
    OperatorReport,
    @SerializedName("2")
    UnitAlarmStateChange
}
