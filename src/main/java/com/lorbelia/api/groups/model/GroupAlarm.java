/*
 * Alarm raised for an account, with its lifecycle state, location, organization, a timestamp for
 * each stage and personal details; Gson maps the state from numeric strings.
 */
package com.lorbelia.api.groups.model;

import com.lorbelia.api.Entity;
import com.lorbelia.api.security.model.GeoLocation;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class GroupAlarm extends Entity {
    public enum GroupAlarmState {
        @SerializedName("0")
        Pending,
        @SerializedName("1")
        Approved,
        @SerializedName("2")
        Declined,
        @SerializedName("3")
        Completed,
        @SerializedName("4")
        Avoided
    }

    public String accountId;
    public String geoId;
    public GroupAlarmState state;
    public GeoLocation location;
    public String organizationName;
    public String organizationId;
    public String alarmId;
    public Date createdAt;
    public Date raisedAt;
    public Date avoidedAt;
    public Date approvedAt;
    public Date completedAt;
    public Date declinedAt;
    public AlarmInfo alarmInfo;

    /**
     * Active only once raised and not avoided since then. Example: raised at 10:00 and avoided at
     * 9:00 is active, but avoided at 10:05 is not; equal times count as inactive.
     */
    public boolean isActiveNow()
    {
        if (raisedAt == null)
            return  false;
        return avoidedAt == null || avoidedAt.before(raisedAt);
    }
}
