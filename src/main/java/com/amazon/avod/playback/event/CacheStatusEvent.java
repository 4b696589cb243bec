/*
 * Pairs a required video specification with a cache record that may be null. The constructor
 * rejects a null specification immediately, so getVideoSpec never returns null.
 */
package com.amazon.avod.playback.event;

import com.amazon.avod.media.contentcache.CacheRecord;
import com.amazon.avod.media.playback.VideoSpecification;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A response to a request for the status of content in cache.
 */
public class CacheStatusEvent {
    private final VideoSpecification mVideoSpec;
    private final CacheRecord mCacheRecord;

    public CacheStatusEvent(final VideoSpecification videoSpec,
                            @Nullable final CacheRecord cacheRecord) {
        mVideoSpec = Preconditions.checkNotNull(videoSpec);
        mCacheRecord = cacheRecord;
    }

    /**
     * May be null, because the constructor stores whatever record it is given without checking it.
     */
    @Nullable
    public CacheRecord getRecord() {
        return mCacheRecord;
    }

    @Nonnull
    public VideoSpecification getVideoSpec() {
        return mVideoSpec;
    }
}
