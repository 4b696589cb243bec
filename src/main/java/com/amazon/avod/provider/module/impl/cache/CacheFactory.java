/*
 * Builds Guava loading caches whose size cap, concurrency level and expiry after write come from a
 * MemoryCacheConfig, timed by the device's elapsed-realtime clock.
 */
package com.amazon.avod.provider.module.impl.cache;

import android.os.SystemClock;

import com.amazon.avod.config.MemoryCacheConfig;
import com.google.common.base.Ticker;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.concurrent.TimeUnit;

public class CacheFactory {
    /**
     * Converts SystemClock.elapsedRealtime milliseconds to the nanoseconds a Guava Ticker must
     * report, for example 1500 ms becomes 1,500,000,000 ns; this clock keeps running through deep
     * sleep.
     */
    private static final Ticker REAL_ELAPSED_TIME_NANO_TICKER = new Ticker() {
        @Override
        public long read() {
            return TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime());
        }
    };

    public static <T,U> LoadingCache<T,U> generateMemoryCache(final MemoryCacheConfig config, final CacheLoader<T,U> cacheLoader) {
        final int cacheLimit = config.getCacheLimit();
        final int concurrencyLevel = config.getConcurrencyLevel();
        final long timeBeforeExpiring = config.getTimeBeforeExpiring();
        final TimeUnit timeUnit = config.getTimeUnit();

        // Entries expire timeBeforeExpiring units after they are written, the size is capped at
        // cacheLimit, and a key that is absent is loaded through cacheLoader.
        return CacheBuilder.newBuilder().maximumSize(cacheLimit).concurrencyLevel(concurrencyLevel)
                .expireAfterWrite(timeBeforeExpiring, timeUnit).ticker(REAL_ELAPSED_TIME_NANO_TICKER).build(cacheLoader);
    }
}
