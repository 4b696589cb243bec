package com.amazon.mp3.net.cache;

import android.os.SystemClock;

/**
 * Base cache that hides entries older than the timeout; subclasses supply storage only.
 */
public abstract class TimeoutCache<K, V> {
    private final long mCacheTimeout;

    public TimeoutCache(long cacheTimeout) {
        mCacheTimeout = cacheTimeout;
    }

    /**
     * Return the cache data
     */
    public synchronized V get(K key) {
        CacheData<V> cheData = getCacheData(key);
        if (cheData != null) {
            long cacheTimeStamp = cheData.getTimeStamp();
            // With a 600000 ms timeout, an entry stored at uptime 1000 is returned until uptime
            // 600999 and dropped from 601000 on.
            long current = SystemClock.uptimeMillis();
            long timeDifference = current - cacheTimeStamp;
            if (timeDifference < getTimeout()) {
                return cheData.getData();
            } else {
                // Expired entries are dropped from the cache
                remove(key);
            }
        }
        return null;
    }

    /**
     * Returns the CacheData belonging to the given key
     */
    protected abstract CacheData<V> getCacheData(K key);

    /**
     * Return the timeout
     *
     * @return Timeout in milliseconds
     */
    protected long getTimeout() {
        return mCacheTimeout;
    }

    /**
     * Add value to the cache
     *
     * @param key   value key
     * @param value the value
     */
    public synchronized void put(K key, V value) {
        // The timestamp is taken now, so re-putting a value restarts its timeout.
        CacheData<V> cacheData = new CacheData<V>(value);
        insert(key, cacheData);
    }

    /**
     * Inserts the CacheData with the given key into the Cache
     */
    protected abstract void insert(K key, CacheData<V> cacheData);

    /**
     * Removes the CacheData with the given key from the Cache
     */
    protected abstract void remove(K key);
}
