package com.amazon.avod.media.service.cache;

import com.amazon.avod.config.MemoryCacheConfig;
import com.amazon.avod.media.service.PlaybackResourcesValidator;
import com.google.common.base.Function;
import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.cache.LoadingCache;

import java.util.concurrent.TimeUnit;

/**
 * RQ is the request key, RS the validated resources type, and RW the wrapper held in the cache.
 */
public abstract class PlayerResourcesCacheBase<RQ, RS, RW> {
    protected interface PlayerResourcesLoader<RQ, RW>
            extends Function<RQ, Optional<RW>> {};

    /**
     * A loadable cache which the forwarding cache relies on.
     */
    protected final LoadingCache<RQ, Optional<RW>> mCache;


    /**
     * Used to validate returned Playback Resources
     */
    protected final PlaybackResourcesValidator mValidator;

    PlayerResourcesCacheBase(final LoadingCache<RQ, Optional<RW>> cache,
                         final PlaybackResourcesValidator validator) {
        mCache = Preconditions.checkNotNull(cache, "cache");
        mValidator = Preconditions.checkNotNull(validator, "validator");
    }

    /**
     * Invalidates all values in this cache.
     */
    public void clear() {
        mCache.invalidateAll();
    }

    /**
     * (USE WITH EXTREME CAUTION) Returns the PlaybackResources from the cache if they are present, otherwise returns {@link Optional#absent()}.
     *
     * <p>This method does NOT trigger a loader which would have retrieved the resources from the network, if they were not present in the cache.
     *
     * @param request Request used to obtain the information from the cache.
     * @return the cached playback resources. or {@link Optional#absent()} if they were not present in the cache.
     */
    public Optional<RW> getIfPresent(final RQ request) {
        Preconditions.checkNotNull(request, "request");
        // getIfPresent returns null on a miss, so a miss is mapped to absent and callers cannot
        // tell it from a cached absent.
        return MoreObjects.firstNonNull(mCache.getIfPresent(request), Optional.<RW>absent());
    }

    /**
     * Returns the PlaybackResources associated with the given request, loading them if they are not cached.
     *
     * @param request Request used to obtain the information from the cache.
     * @return Associated playback resources.
     */
    public Optional<RW> getResponse(final RQ request) {
        Preconditions.checkNotNull(request, "request");
        // Loads on a miss. Absent results are cached too, so a failed load is served until it
        // expires or is invalidated.
        return mCache.getUnchecked(request);
    }

    static class PlayerResourcesCacheConfig implements MemoryCacheConfig {
        private final int mCacheSize;
        private final long mMillisExpire;

        PlayerResourcesCacheConfig(final int cacheSize, final long millisExpire) {
            mCacheSize = cacheSize;
            mMillisExpire = millisExpire;
        }

        @Override
        public int getCacheLimit() {
            return mCacheSize;
        }

        @Override
        public int getConcurrencyLevel() {
            // A concurrency level of 1 keeps the cache to a single segment, so the size limit
            // applies to the cache as a whole.
            return 1;
        }

        @Override
        public long getTimeBeforeExpiring() {
            // The expiry value is read in milliseconds, as getTimeUnit states.
            return mMillisExpire;
        }

        @Override
        public TimeUnit getTimeUnit() {
            return TimeUnit.MILLISECONDS;
        }
    }

    static class NoopLocalPlayerResources<RQ, RW> implements PlayerResourcesLoader<RQ, RW> {
        /**
         * Loads info from a local source. Currently just a noop function that always returns absent.
         * @param request The request to load
         * @return Absent optional
         */
        @Override
        public Optional<RW> apply(final RQ request) {
            return Optional.absent();
        }
    }
}
