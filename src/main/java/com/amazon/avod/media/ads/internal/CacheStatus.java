package com.amazon.avod.media.ads.internal;

import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * Represents the status of the cached ad. This status represents the percent
 * that has been cached.
 */
public class CacheStatus {
    /**
     * Shared constants; equality is tested by percentage, not by instance identity.
     */
    public static final CacheStatus UNCACHED = new CacheStatus(0.0f);
    public static final CacheStatus FULLY_CACHED = new CacheStatus(100.0f);

    private final float mPercentCached;

    /**
     * Allocates the cacheStatus with specified percentage cached.
     *
     * @param percentCached of a Ad creative. By definition, a percent value cannot go below 0. And
     *                      the normal range of percentCached should fall between 0 and 100.
     */
    public CacheStatus(final float percentCached) {
        // Throws IllegalStateException outside 0 to 100, e.g. 100.5 or -1, so callers must clamp
        // first.
        Preconditions.checkState((percentCached >= 0) && (percentCached <= 100),
                String.format(Locale.US, "Calculated percent cache %f; not >= 0 and <= 100", percentCached));
        mPercentCached = percentCached;
    }

    /**
     * @return percentage of cached content, between 0 and 100
     */
    public float getPercentCached() {
        return mPercentCached;
    }

    /**
     * @return {@code true} iff the full advertisement is cached. {@code false} otherwise.
     */
    public boolean isFullyCached() {
        // Exact float comparison; 99.99 counts as not fully cached.
        return mPercentCached == FULLY_CACHED.getPercentCached();
    }

    /**
     * @return {@code true} iff the full advertisement is not cached. {@code false} otherwise.
     */
    public boolean isUncached() {
        return mPercentCached == UNCACHED.getPercentCached();
    }

    @Override
    public String toString() {
        String cacheStatus;
        if (mPercentCached == UNCACHED.mPercentCached) {
            cacheStatus = "UNCACHED";
        } else if (mPercentCached == FULLY_CACHED.mPercentCached) {
            cacheStatus = "FULLY_CACHED";
        } else {
            cacheStatus = "PARTIALLY_CACHED";
        }

        // Two decimals, e.g. 42.5 prints as "PARTIALLY_CACHED:42.50".
        return String.format(Locale.ENGLISH, "%s:%.2f", cacheStatus, mPercentCached);
    }
}
