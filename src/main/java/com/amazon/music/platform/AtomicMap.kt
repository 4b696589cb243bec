package com.amazon.music.platform

import java.util.concurrent.atomic.AtomicReference

/**
 * This class is incomplete and is not yet a thread safe map
 */
internal class AtomicMap<K, V> {
    private val atomicMapReference = AtomicReference(LinkedHashMap<K, V>()) // TODO: change to ConcurrentHashMap

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    operator fun get(key: K): V? = atomicMapReference.get()[key]

    fun put(key: K, value: V) {
        // TODO: Fix for thread safety
        atomicMapReference.get()[key] = value
    }

    /**
     * A later pair with a duplicate key overwrites the earlier one. Re-putting an existing key
     * keeps its original insertion position.
     */
    fun putAll(pairs: Iterable<Pair<K, V>>) {
        // TODO: Fix for thread safety
        atomicMapReference.get().putAll(pairs)
    }
}
