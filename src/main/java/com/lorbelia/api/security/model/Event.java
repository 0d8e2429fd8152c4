/*
 * One event record; its code and q together select a PredefinedEventTypes entry through get.
 */
package com.lorbelia.api.security.model;

import java.util.Date;

public class Event {
    public Date dateTimeUtc;
    public int mt;
    public int code, q;
    public int zone;
    public int partition;
    public int objectId;


}
