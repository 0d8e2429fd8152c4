/*
 * One feed item: its raw data text, time, kind, and the unit it came from.
 */
package com.lorbelia.api.groups.model;

import com.lorbelia.api.Entity;

import java.util.Date;

public class AlarmFeedEntry extends Entity {
    public String data;
    public Date timestamp;
    public AlarmFeedEntryType type;
    public UnitInfo unit;
}
