/*
 * Links a zone to a geo object and says which crossing fires the rule, under which condition, whom
 * to notify, and whether the rule is enabled or raised.
 */
package com.lorbelia.api.geo.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class GeoZoneTrigger {
    public enum GeoZoneTriggerEvent{
        @SerializedName("0")
        MoveId,
        @SerializedName("1")
        MoveOut
    }

    public String id;
    public String zoneId;
    public String geoId;
    public ZoneActionCondition conditionType;
    public String parameters;
    public GeoZoneTriggerEvent trigger;
    public String notifyPhones;
    public String notifyUsers;
    public String notifyDevices;
    public Date modifiedAt;
    public Date createdAt;
    public boolean enabled;
    /**
     * Boxed, so it stays null when the value is absent, unlike enabled.
     */
    public Boolean raised;
}
