/*
 * Playback error event for fatal errors, whose retry decision rests only on a pre-cache flag. The
 * shorter constructors chain down to the five-argument one, and that one sets the flag to false.
 */
package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.error.MediaException;

/**
 * Signals when a fatal, non-user or activity-related error occurs during playback.
 */
public class FatalPlaybackErrorEvent extends PlaybackErrorEvent {

    private final boolean mIsPreCache;

    public FatalPlaybackErrorEvent(final TimeSpan eventTimeStamp,
                                   final MediaException playbackException,
                                   final String note,
                                   final int httpErrorCode, final String consumptionId) {
        super(eventTimeStamp, playbackException, note, httpErrorCode, consumptionId);
        mIsPreCache = false;
    }

    /**
     * Only this constructor can mark the error as pre-cache. The flag plays no part in the
     * inherited equals or hashCode.
     */
    public FatalPlaybackErrorEvent(final TimeSpan eventTimeStamp,
            final MediaException playbackException,
            final String note,
            final int httpErrorCode,
            final String consumptionId,
            final boolean isPreCache) {
        super(eventTimeStamp, playbackException, note, httpErrorCode, consumptionId);
        mIsPreCache = isPreCache;
    }

    public FatalPlaybackErrorEvent(final TimeSpan eventTimeStamp,
                                   final MediaException playbackException,
                                   final String consumptionId) {
        // Chains with a null note, and the next constructor passes that on with HTTP error code 0,
        // so the result is not retriable.
        this(eventTimeStamp, playbackException, null, consumptionId);
    }

    public FatalPlaybackErrorEvent(final TimeSpan eventTimeStamp,
                                   final MediaException playbackException,
                                   final String note,
                                   final String consumptionId) {
        this(eventTimeStamp, playbackException, note, 0, consumptionId);
    }

    /**
     * True only when the event was built by the six-argument constructor with isPreCache set.
     */
    @Override
    public boolean isRetriable() {
        return mIsPreCache;
    }
}
