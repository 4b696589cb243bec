/*
 * Records named timing marks in a list kept sorted by start time, with every list access under one
 * lock. mark reads the clock and inserts through addSorted. Lookups and clear match names ignoring
 * case. Builder falls back to the elapsed-realtime clock when none is set.
 */
package com.amazon.music.find.performance

internal class Performance private constructor(timestampSupplier: TimestampSupplier) {
    private val mEntriesLock: Any = Any()
    private val mEntries = mutableListOf<PerformanceEntry>()
    private val mEntriesComparator = PerformanceEntryComparator()
    private val mTimestampSupplier = timestampSupplier
    /**
     * Must stay below mTimestampSupplier, because property initializers run in order and now()
     * reads that field.
     */
    private val mInitEntryMark = PerformanceMark("PERFORMANCE_TRACKING_START", now())

    class Builder {
        private val mDefaultTimestampSupplier = DefaultTimestampSupplier()
        private var mTimestampSupplier: TimestampSupplier? = null

        fun build(): Performance {
            val tsSupplier: TimestampSupplier? = if (mTimestampSupplier == null) {
                mDefaultTimestampSupplier
            } else {
                mTimestampSupplier
            }
            return Performance(tsSupplier!!)
        }
    }

    internal class PerformanceEntryComparator : Comparator<PerformanceEntry> {
        /**
         * Orders by ascending startTime; if either side is null, the pair counts as equal.
         */
        override fun compare(first: PerformanceEntry?, second: PerformanceEntry?): Int {
            if (first != null && second != null) {
                return first.startTime.compareTo(second.startTime)
            }
            return 0
        }
    }

    /**
     * The caller must hold mEntriesLock, and mEntries must already be sorted. An entry whose name
     * matches an existing entry of the same kind, ignoring case, throws. Example: a search result
     * of -3 becomes (-3 + 1) * -1 = 2.
     */
    private fun addSorted(entry: PerformanceEntry) {
        if (exists(entry)) {
            throw PerformanceException("Entry with name ${entry.name} already exists")
        }

        // A negative search result encodes the insertion point as -(index + 1)
        var index: Int = mEntries.binarySearch(entry, mEntriesComparator)
        if (index < 0) {
            index += 1
            index *= -1
        }
        mEntries.add(index, entry)
    }

    /**
     * A non-null name removes matching entries of every kind; null empties the list.
     */
    fun clear(name: String? = null) {
        synchronized(mEntriesLock) {
            if (name != null) {
                mEntries.removeAll {
                    name.equalsIgnoreCase(it.name)
                }
            } else {
                mEntries.clear()
            }
        }
    }

    private fun exists(entry: PerformanceEntry): Boolean {
        return mEntries.any { it.name.equalsIgnoreCase(entry.name) && it.entryType == entry.entryType }
    }

    /**
     * A null type matches entries of any kind.
     */
    fun getEntriesByName(name: String, type: EntryType?): List<PerformanceEntry> {
        synchronized(mEntriesLock) {
            if (type != null) {
                return mEntries.filter { it.entryType == type && name.equalsIgnoreCase(it.name) }
            }
            return mEntries.filter { name.equalsIgnoreCase(it.name) }
        }
    }

    /**
     * Returns null when nothing matches; addSorted keeps at most one mark per name, ignoring case.
     */
    fun getMarkByName(name: String): PerformanceMark? {
        val result = getEntriesByName(name, EntryType.MARK)
        if (result.size == 1) {
            return result[0] as PerformanceMark
        }

        return null
    }

    private fun now(): Long {
        return mTimestampSupplier.now()
    }

    private fun String.equalsIgnoreCase(s: String): Boolean {
        return this.equals(s, ignoreCase = true)
    }

    /**
     * The clock is read before the lock is taken, so concurrent marks are ordered by timestamp
     * rather than by call order.
     */
    fun mark(name: String): PerformanceMark {
        val mark = PerformanceMark(name, now())
        synchronized(mEntriesLock) {
            addSorted(mark)
        }
        return mark
    }

    companion object
}
