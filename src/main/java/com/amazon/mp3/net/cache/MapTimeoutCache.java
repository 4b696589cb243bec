/*
 * Keeps TimeoutCache entries in memory in a map keyed by the cache key; each access is
 * synchronized on the cache instance, the same lock that TimeoutCache's public get and put hold.
 */
package com.amazon.mp3.net.cache;

import com.amazon.mp3.util.LruHashMap;

import java.util.Map;

public class MapTimeoutCache<K, V> extends TimeoutCache<K, V> {
    private final Map<K, CacheData<V>> mMap;

    public MapTimeoutCache(long timeout) {
        super(timeout);
        //create an LRU cache
        mMap = new LruHashMap<K, CacheData<V>>(128);
    }

    @Override
    protected synchronized CacheData<V> getCacheData(K key) {
        return mMap.get(key);
    }

    @Override
    protected synchronized void insert(K key, CacheData<V> data) {
        mMap.put(key, data);
    }

    @Override
    protected synchronized void remove(K key) {
        mMap.remove(key);
    }
}
