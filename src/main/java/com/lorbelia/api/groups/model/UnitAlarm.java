/*
 * Records one unit's part in a group alarm, with its own state and a timestamp for each stage;
 * AlarmResponder reuses the nested state enum.
 */
package com.lorbelia.api.groups.model;

import com.lorbelia.api.Entity;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class UnitAlarm extends Entity {
    public String unitId;
    public GroupAlarm alarm;
    public UnitAlarmState state;
    public Date createdAt;
    public Date acceptedAt;
    public Date rejectedAt;
    public Date arrivedAt;
    public Date completedAt;
    
    /**
     * Gson maps these from the numeric strings 0 to 5: pending, accepted, rejected, arrived,
     * completed and avoided.
     */
    public enum UnitAlarmState {
        @SerializedName("0")
        Pending,
        @SerializedName("1")
        Accepted,
        @SerializedName("2")
        Rejected,
        @SerializedName("3")
        Arrived,
        @SerializedName("4")
        Completed,
        @SerializedName("5")
        Avoided
    }

}
