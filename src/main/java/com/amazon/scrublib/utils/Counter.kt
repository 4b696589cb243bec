/*
 * Tallies per-item amounts in an AtomicMap and keeps a running total of every added amount in a
 * separate atomic integer.
 */
package com.amazon.scrublib.utils

import kotlin.math.min

class Counter<T> {
    private val counts: AtomicMap<T, Int> = AtomicMap()
    private val backingInt = AtomicInt(0)

    fun add(item: T, v: Int) {
        if (counts.containsKey(item)) {
            counts[item] = counts[item]!! + v
        } else {
            counts[item] = v
        }
        backingInt.set(backingInt.get() + v)
    }

    fun getCount(item: T): Int {
        return if (!counts.containsKey(item)) 0 else counts[item]!!
    }

    fun getTotalCount(): Int {
        return backingInt.get()
    }

    /**
     * Ties keep map insertion order because the sort is stable; an n beyond the item count returns
     * all items.
     */
    fun mostCommon(n: Int): List<T> {
        val sorted = counts.getEntries().sortedByDescending { it.value }
        return sorted.subList(0, min(sorted.size, n)).map { it.key }
    }

    fun put(item: T) {
        add(item, 1)
    }
}
