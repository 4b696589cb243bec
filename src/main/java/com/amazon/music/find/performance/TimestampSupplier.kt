/*
 * Clock abstraction: now gives a timestamp, and toMilliseconds converts an interval between
 * timestamps.
 */
package com.amazon.music.find.performance

internal interface TimestampSupplier {
    fun now(): Long
    fun toMilliseconds(interval: Long): Long
}
