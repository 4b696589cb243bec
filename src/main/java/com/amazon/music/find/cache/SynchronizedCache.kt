package com.amazon.music.find.cache

import com.amazon.music.find.performance.TimestampSupplier

/**
 * Implementation of a thread-safe cache that stores entries using
 * Least Recently Used(LRU) eviction and access- and write-based expiration
 */
internal class SynchronizedCache<Key : Any, Value : Any>(
    private val accessExpireTimeMilliseconds: Long?,
    private val writeExpireTimeMilliseconds: Long?,
    private val maxCacheSize: Long?,
    private val timestampSupplier: TimestampSupplier
) : Cache<Key, Value> {
    private val mCacheEntriesLock = Any()

    // Keeps cache entries in key-value pair
    @SuppressWarnings("MutableMapDirectly")
    private val mCacheEntries = mutableMapOf<Key, CacheEntry<Key, Value>>()

    // Tracks the entries in order of access
    private val mAccessQueue = mutableListOf<CacheEntry<Key, Value>>()

    // Tracks the entries in order of write
    private val mWriteQueue = mutableListOf<CacheEntry<Key, Value>>()

    private val mExpiresAfterAccess = accessExpireTimeMilliseconds != null && accessExpireTimeMilliseconds > 0
    private val mExpiresAfterWrite = writeExpireTimeMilliseconds != null && writeExpireTimeMilliseconds > 0
    private val mEvictBySize = maxCacheSize != null && maxCacheSize > 0

    private val mCacheEntriesLastsAccessTimeComparator = CacheEntryLastAccessTimeComparator<Key, Value>()
    private val mCacheEntriesLastsWriteTimeComparator = CacheEntryLastWriteTimeComparator<Key, Value>()

    // An helper class to sort CacheEntries based on lastAccessedTime in ascending order
    class CacheEntryLastAccessTimeComparator<Key : Any, Value : Any> : Comparator<CacheEntry<Key, Value>> {
        override fun compare(entry1: CacheEntry<Key, Value>?, entry2: CacheEntry<Key, Value>?): Int {
            if (entry1 == null || entry2 == null) {
                return 0
            }
            return entry1.lastAccessedTime.compareTo(entry2.lastAccessedTime)
        }
    }


    // An helper class to sort CacheEntries based on lastWriteTime in ascending order
    class CacheEntryLastWriteTimeComparator<Key : Any, Value : Any> : Comparator<CacheEntry<Key, Value>> {
        override fun compare(entry1: CacheEntry<Key, Value>?, entry2: CacheEntry<Key, Value>?): Int {
            if (entry1 == null || entry2 == null) {
                return 0
            }
            return entry1.lastWriteTime.compareTo(entry2.lastWriteTime)
        }
    }

    data class CacheEntry<Key : Any, Value : Any>(val key: Key, var value: Value, var lastAccessedTime: Long, var lastWriteTime: Long)

    private fun evictEntries() {
        if (!mEvictBySize) {
            return
        }

        maxCacheSize?.let { maxCacheSize ->
            // Stop as soon as an iteration evicts nothing, so the loop cannot spin forever
            // when the access queue and the entries map are out of step.

            var cacheSize = mCacheEntries.size
            // Evicts from the head of the access queue, the least recently read entry, until the
            // size limit holds.
            while (mCacheEntries.size > maxCacheSize) {
                mAccessQueue.firstOrNull()?.let { cacheEntry ->
                    mCacheEntries.remove(cacheEntry.key)
                    mWriteQueue.remove(cacheEntry)
                    mAccessQueue.remove(cacheEntry)
                }
                // If nothing was removed this round the maps are out of step, so stop rather than
                // loop forever.
                if (cacheSize == mCacheEntries.size) {
                   break
                } else {
                    cacheSize = mCacheEntries.size
                }
            }
        }
    }

    private fun expireEntries() {
        // Each enabled queue is sorted oldest first, so scanning stops at the first entry that has
        // not expired.
        for (queue in listOfNotNull(if (mExpiresAfterAccess) mAccessQueue else null,
                                    if (mExpiresAfterWrite) mWriteQueue else null)) {
            val iterator = queue.iterator()
            while (iterator.hasNext()) {
                val cacheEntry = iterator.next()
                if (isExpired(cacheEntry)) {
                    // Removed from the map and this queue only; with both expiries on it can stay
                    // in the other queue until that queue reaches it.
                    mCacheEntries.remove(cacheEntry.key)
                    iterator.remove()
                } else {
                    // As we have ordered entries based on lastReadTime and lastWriteTime,
                    // we don't need to search more entries, return early
                    break
                }
            }
        }
    }

    private fun isExpired(cacheEntry: CacheEntry<Key, Value>): Boolean {
        val now = timestampSupplier.now()

        // Expired only when the elapsed time is strictly greater than the limit; e.g. with a 1000
        // ms limit an entry written at 5000 is still valid at 6000 and expires at 6001.
        return (mExpiresAfterAccess && accessExpireTimeMilliseconds != null && timestampSupplier.toMilliseconds(now - cacheEntry.lastAccessedTime) > accessExpireTimeMilliseconds) ||
            (mExpiresAfterWrite && writeExpireTimeMilliseconds != null && timestampSupplier.toMilliseconds(now - cacheEntry.lastWriteTime) > writeExpireTimeMilliseconds)
    }


    /**
     * Method to record read access for a cache entry.
     */
    private fun recordRead(cacheEntry: CacheEntry<Key, Value>) {
        /*
         * This method is always called inside of a synchronized (mCacheEntriesLock)
         */
        cacheEntry.lastAccessedTime = timestampSupplier.now()
        reshuffleQueue(mAccessQueue, cacheEntry, mCacheEntriesLastsAccessTimeComparator)
    }

    /**
     * Method to record write access for a cache entry
     */
    private fun recordWrite(cacheEntry: CacheEntry<Key, Value>) {
        if (!mExpiresAfterWrite) {
            return
        }
        /*
         * This method is always called inside of a synchronized (mCacheEntriesLock)
         */
        cacheEntry.lastWriteTime = timestampSupplier.now()
        // Without write expiry the write queue is never filled, so expireEntries has nothing to
        // scan there.
        reshuffleQueue(mWriteQueue, cacheEntry, mCacheEntriesLastsWriteTimeComparator)
    }

    /**
     * Called whenever access or write occurred to an entry to shuffle the entry to be the MRU (Most Recently Used)
     */
    private fun reshuffleQueue(queue: MutableList<CacheEntry<Key, Value>>,
        cacheEntry: CacheEntry<Key, Value>, comparable: Comparator<CacheEntry<Key, Value>>) {
        /*
         * This method is always called inside of a synchronized (mCacheEntriesLock)
         */
        queue.remove(cacheEntry)
        // The entry has just been removed, so a search with a new timestamp normally misses and
        // returns -(insertion point) - 1.
        var index = queue.binarySearch(cacheEntry, comparable)
        // A negative result encodes the insertion point as -(insertion point) - 1.
        if (index < 0) {
            // Turns -(p) - 1 back into p; e.g. -4 becomes -3 and then 3.
            index++
            index *= -1
        }
        // A non-negative index means an equal timestamp was found; the entry is placed beside it,
        // keeping the queue sorted.
        queue.add(index, cacheEntry)
    }

    /**
     * Returns the current value in the cache for the given key.
     *
     * **This method holds the cache lock, so it is safe to call alongside cache put and evict operations**
     */
    operator fun get(key: Key): Value? = synchronized(mCacheEntriesLock) {
            mCacheEntries[key]?.let {
                // Any expired lookup also sweeps all expired entries, not just this key.
                if (isExpired(it)) {
                    synchronized(mCacheEntriesLock) {
                        expireEntries()
                    }
                    null
                } else {
                    synchronized(mCacheEntriesLock) {
                        recordRead(it)
                    }
                    it.value
                }
            }
    }

    /**
     * Returns the current value in the cache for the given key, or loads it
     * with the given loader and stores it when it is missing.
     *
     * if the callback is specified, then it will be invoked and a boolean will
     * be passed as 'parameter' and will be true if cache is hit, otherwise it
     * will be false
     */
    override operator fun get(key: Key, loader: () -> Value, callback: ((hit: Boolean, value: Value) -> Unit)?): Value {
        // Load and put run outside any single lock, so two callers missing the same key can both
        // run the loader and the last put wins.
        val cacheValue = get(key)
        if (cacheValue != null) {
            callback?.invoke(true, cacheValue)
            return cacheValue
        } else {
            // A null from get means missing or expired; either way the loader runs and its value
            // replaces the entry.
            val newValue = loader()
            put(key, newValue)
            callback?.invoke(false, newValue)
            return newValue
        }
    }

    /**
     * Sets the given value for the given key.
     */
    fun put(key: Key, value: Value) {
        // Expire first so a stale entry for this key is dropped and counts as new below.
        synchronized(mCacheEntriesLock) {
        expireEntries()
        val cacheEntry = mCacheEntries[key]

        if (cacheEntry != null) {
            synchronized(mCacheEntriesLock) {
                // A write also counts as a read, moving the entry to the end of the access queue
                // so it is evicted last.
                recordRead(cacheEntry)
                recordWrite(cacheEntry)
                cacheEntry.value = value
            }
        } else {
            val now = timestampSupplier.now()
            val newCacheEntry = CacheEntry(key, value, now, now)
            synchronized(mCacheEntriesLock) {
                recordRead(newCacheEntry)
                recordWrite(newCacheEntry)
                // Timestamps are set before the queues are updated so the new entry sorts as the
                // most recent.
                mCacheEntries[key] = newCacheEntry
            }
        }

        // Eviction runs after insertion, so the size can exceed the limit briefly inside put but
        // not after it returns.
        evictEntries()
        }
    }
}
