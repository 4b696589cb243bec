/*
 * Forwards reads and writes to a mutable map held in an AtomicReference, which is set once in init
 * and never replaced.
 */
package com.amazon.scrublib.utils

import java.util.concurrent.atomic.AtomicReference

class AtomicMap<K, V> {
    private val atomicMapReference = AtomicReference<MutableMap<K, V>>()

    init {
        atomicMapReference.set(mutableMapOf())
    }

    /**
     * A key whose stored value is null counts as absent.
     */
    fun containsKey(key: K): Boolean {
        return get(key) != null
    }

    operator fun get(key: K): V? {
        return atomicMapReference.get()[key]
    }

    fun getEntries(): Set<MutableMap.MutableEntry<K, V>> {
        return atomicMapReference.get().entries
    }

    operator fun set(key: K, value: V) = put(key, value)

    fun put(key: K, value: V) {
        atomicMapReference.get()[key] = value
    }
}
