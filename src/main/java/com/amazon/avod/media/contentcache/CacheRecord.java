package com.amazon.avod.media.contentcache;

import com.amazon.avod.download.Downloadable;
import com.amazon.avod.media.TimeSpan;
import com.amazon.video.sdk.player.PlaybackEnvelope;

/**
 * Abstraction which represents an entry in a {@link VideoCache}.
 */
public interface CacheRecord extends Downloadable {

    /**
     * Enum with all possible cache states.
     */
    enum RecordState {
        /**
         * Record lays in cache and transfer of data is not started.
         */
        NOT_STARTED,

        /**
         * Record lays in cache and transfer of data is in progress or postponed.
         */
        IN_PROGRESS,

        /**
         * Record fully presents in cache.
         */
        FULLY_CACHED
    }

    /**
     * Checks whether a CacheRecord will have data available to begin playback at the given start position.
     *
     * @param startPosition the playback position to begin playback at.
     * @return true if data is available.
     */
    boolean beginsAtTimestamp(TimeSpan startPosition);

    /**
     * @return state of cached title.
     */
    RecordState getCacheState();

    /**
     * The PlaybackEnvelope object of the {@link VideoCache} associated with this {@link CacheRecord}.
     */
    PlaybackEnvelope getPlaybackEnvelope();

    /**
     * @return priority of a record.
     */
    int getPriority();
}
