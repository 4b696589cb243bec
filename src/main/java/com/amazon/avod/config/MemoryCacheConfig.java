package com.amazon.avod.config;

import java.util.concurrent.TimeUnit;

/**
 * Sizing and expiry of an in-memory cache.
 */
public interface MemoryCacheConfig {
    /** @return the most entries the cache holds. */
    int getCacheLimit();

    /** @return how many threads may update the cache at once. */
    int getConcurrencyLevel();

    /** @return how long an entry lives after it was written, in {@link #getTimeUnit()}. */
    long getTimeBeforeExpiring();

    /**
     * The unit of getTimeBeforeExpiring. For example, 30 with MINUTES expires an entry thirty
     * minutes after it was written.
     */
    TimeUnit getTimeUnit();
}
