package com.amazon.mp3.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps K to V using an LRU list of fixed size.
 */
public class LruHashMap<K1, V1> extends LinkedHashMap<K1, V1>
{
    private int mMaxCacheSize;

    public LruHashMap(int cacheSize)
    {
        // Passing true selects access order, so get also counts as a use. A capacity of size plus
        // one with load factor 1 avoids rehashing at the limit.
        super(cacheSize + 1, 1, true);
        mMaxCacheSize = cacheSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K1, V1> eldest)
    {
        // At most one eldest entry is dropped per put, so the size stays at mMaxCacheSize once the
        // map is full.
        return size() > mMaxCacheSize;
    }
}
