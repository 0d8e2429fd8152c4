/*
 * Message text and attachment list, bound from the capitalized JSON keys Message and Attachments.
 */
package com.lorbelia.api.groups.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlarmFeedEntryData {
    @SerializedName("Message")
    public String message;
    @SerializedName("Attachments")
    public List<String> attachments;
}
