/*
 * Plain holder for a lower and an upper date bound.
 */
package com.lorbelia.api.geo.model;

import java.util.Date;

public class DateRange {
    public Date minDate;
    public Date maxDate;
}
