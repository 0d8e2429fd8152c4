/*
 * Report body a unit posts for an alarm; files starts as an empty list, and complete may be null.
 */
package com.lorbelia.api.groups.model;

import java.util.ArrayList;
import java.util.List;

public class AlarmReport {
    public String unitId;
    public String alarmId;
    public String address;
    public String description;
    public Boolean complete;
    public List<String> files = new ArrayList<>();
}
