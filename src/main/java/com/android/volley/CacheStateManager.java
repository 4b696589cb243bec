/*
 * Wraps a Volley Cache so callers can read, check expiry of, or invalidate an entry by key. A null
 * key or a missing entry makes each method return null or false.
 */
package com.android.volley;

public class CacheStateManager {

    private final Cache cache;

    public CacheStateManager(Cache cache) {
        this.cache = cache;
    }

    public Cache.Entry getCacheEntry(String cacheKey) {
        if (cacheKey != null) {
            return cache.get(cacheKey);
        }
        return null;
    }

    public boolean hasCacheExpired(String cacheKey) {
        if (cacheKey != null) {
            Cache.Entry cacheEntry = cache.get(cacheKey);
            if (cacheEntry != null) {
                // Logs the milliseconds left until hard expiry, which go negative once ttl has
                // passed.
                VolleyLog.d("%s", "Time until cache " + cacheKey + " expires: " + (cacheEntry.ttl - System.currentTimeMillis()));
                return cacheEntry.isExpired();
            }
        }
        return false;
    }

    public boolean invalidateCacheEntry(String cacheKey) {
        // False means nothing was cached. Passing true fully expires the entry, not just soft.
        if (cacheKey == null || cache.get(cacheKey) == null) {
            return false;
        }
        cache.invalidate(cacheKey, true);
        return true;
    }
}
