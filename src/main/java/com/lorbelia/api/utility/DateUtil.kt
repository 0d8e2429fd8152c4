/*
 * Converts Unix millisecond times from a Date, a Calendar or a raw count into ticks by scaling to
 * 100 ns units and adding the epoch offset.
 */
package com.lorbelia.api.utility

import java.util.Calendar
import java.util.Date

internal object DateUtil {
    // Ticks (100 ns units since 0001-01-01) at the Unix epoch
    private const val TICKS_AT_EPOCH = 621355968000000000L
    private const val TICKS_PER_MILLISECOND: Long = 10000
    @JvmStatic
    fun dateToTicks(date: Date) : Long {
        return date.time * TICKS_PER_MILLISECOND + TICKS_AT_EPOCH
    }
    @JvmStatic
    fun dateToTicks(date: Calendar) : Long {
        return date.timeInMillis * TICKS_PER_MILLISECOND + TICKS_AT_EPOCH
    }
    @JvmStatic
    fun dateToTicks(date: Long) : Long {
        // Expects milliseconds since the Unix epoch; 1 ms gives 10000 + TICKS_AT_EPOCH.
        return date * TICKS_PER_MILLISECOND + TICKS_AT_EPOCH
    }
}
