package com.amazon.music.platform

/** Makes an AtomicMap holding the given pairs, in their order. */
internal fun <K, V> atomicMapOf(vararg pairs: Pair<K, V>): AtomicMap<K, V> =
    AtomicMap<K, V>().apply { putAll(pairs.asIterable()) }

/** map[key] = value */
internal operator fun <K, V> AtomicMap<K, V>.set(key: K, value: V) = put(key, value)

/** map += key to value */
internal operator fun <K, V> AtomicMap<K, V>.plusAssign(pair: Pair<K, V>) = put(pair.first, pair.second)
