package com.amazon.music.find.cache

import android.os.SystemClock
import com.amazon.music.find.performance.TimestampSupplier

/**
 * Interface that represents a key-value cache
 */
public interface Cache<Key : Any, Value : Any> {
    /**
     * Returns the current value in the cache for the given key, or loads it
     * with the given loader and stores it when it is missing.
     *
     * if the callback is specified, then it will be invoked and a boolean will
     * be passed as 'parameter' and will be true if cache is hit, otherwise it
     * will be false
     */
    public operator fun get(key: Key, loader: () -> Value, callback: ((hit: Boolean, value: Value) -> Unit)?): Value

    /**
     * A Builder that is used to configure a cache
     */
    public class Builder<Key : Any, Value : Any> {
        /**
         * Used when no TimestampSupplier is set; elapsedRealtime already counts milliseconds, so
         * toMilliseconds returns the interval unchanged.
         */
        private val mDefaultTimestampSupplier = object : TimestampSupplier {
            override fun now(): Long = SystemClock.elapsedRealtime()
            override fun toMilliseconds(interval: Long) = interval
        }
        private var mMaxCacheSize: Long? = null
        private var mWriteExpireTimeMilliseconds: Long? = null
        /**
         * Nothing in this builder sets this, so the built cache never expires on access.
         */
        private var mAccessExpireTimeMilliseconds: Long? = null
        /**
         * Nothing in this builder sets this, so build always falls back to the default supplier.
         */
        private var mTimestampSupplier: TimestampSupplier? = null

        /**
         * Configures the Max Cache Size. If a new mapping would cause the cache's size
         * to be greater than what is specified, older entries will automatically be removed.
         * The queue will eviction order of LRU (Least Recently Used)
         *
         * if size is <= 0 it will be ignored and disable eviction
         */
        public fun withMaxCacheSize(size: Long): Builder<Key, Value> {
            // Stored as given; the cache treats null, zero or a negative size as no size limit.
            mMaxCacheSize = size
            return this
        }

        /**
         * Configures expiration for cache entries after write. This expiration trigger occur either on read or write.
         *
         * if writeExpireTimeMilliseconds is <= 0 it will be ignored and disabled expiration
         */
        public fun withWriteExpireTimeMilliseconds(writeExpireTimeMilliseconds: Long): Builder<Key, Value> {
            // Stored as given; the cache treats null, zero or a negative time as no write expiry.
            mWriteExpireTimeMilliseconds = writeExpireTimeMilliseconds
            return this
        }

        /**
         * Builds an in memory cache based on the builder
         */
        public fun build(): Cache<Key, Value> {
            val timestampSupplier = mTimestampSupplier ?: mDefaultTimestampSupplier
            // Each call builds a new independent cache from the current settings.
            return SynchronizedCache(mAccessExpireTimeMilliseconds, mWriteExpireTimeMilliseconds, mMaxCacheSize, timestampSupplier)
        }
    }
}
