/*
 * Base for performance entries, holding name, kind, start time and a private duration.
 */
package com.amazon.music.find.performance

internal abstract class GenericPerformanceEntry(
    override val name: String,
    override val entryType: EntryType,
    override val startTime: Long,
    private val duration: Long) : PerformanceEntry
