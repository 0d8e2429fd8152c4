/*
 * Feed of entries for one alarm, with its creation and archive times.
 */
package com.lorbelia.api.groups.model;

import com.lorbelia.api.Entity;

import java.util.Date;
import java.util.List;

public class AlarmFeed extends Entity {
    public String alarmId;
    public List<AlarmFeedEntry> entries;
    public Date archivedAt;
    public Date createdAt;
}
