/*
 * Supplies timestamps from the elapsed-realtime clock, already in milliseconds, so toMilliseconds
 * returns intervals unchanged.
 */
package com.amazon.music.find.performance

import android.os.SystemClock

internal class DefaultTimestampSupplier: TimestampSupplier {
    override fun now(): Long {
        return SystemClock.elapsedRealtime()
    }

    override fun toMilliseconds(interval: Long): Long {
        return interval
    }
}
