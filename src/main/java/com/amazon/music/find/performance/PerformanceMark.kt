/*
 * Zero-duration entry of kind MARK, naming a single point in time.
 */
package com.amazon.music.find.performance

internal class PerformanceMark(override val name: String, override val startTime: Long): GenericPerformanceEntry(name, EntryType.MARK, startTime, 0)
