/*
 * Read-only view of a named, typed, timestamped performance entry.
 */
package com.amazon.music.find.performance

internal interface PerformanceEntry {
    val entryType: EntryType
    val name: String
    val startTime: Long
}
