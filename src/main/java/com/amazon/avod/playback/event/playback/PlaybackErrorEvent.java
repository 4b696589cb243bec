/*
 * Abstract base for playback error events that holds the media exception, an optional note and an
 * HTTP error code, and leaves the retry policy to subclasses through isRetriable. Equality and
 * hashing use those three values plus the consumption ID and ignore both timestamps, so two errors
 * raised at different moments compare equal.
 */
package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.playback.event.PlaybackEvent;
import com.google.common.base.Objects;

/**
 * Signals when a non-user or activity-related error occurs during playback.
 */
public abstract class PlaybackErrorEvent extends PlaybackEvent {
    private final MediaException mPlaybackException;

    /**
     * Package-private, so it is visible to other classes in this package.
     */
    final String mNote;

    private final int mHttpErrorCode;

    PlaybackErrorEvent(final TimeSpan eventTimeStamp,
            final MediaException playbackException,
            final String note,
            final int httpErrorCode) {
        this(eventTimeStamp, playbackException, note, httpErrorCode, null);
    }

    PlaybackErrorEvent(final TimeSpan eventTimeStamp,
                       final MediaException playbackException,
                       final String note,
                       final int httpErrorCode,
                       final String consumptionId) {
        super(eventTimeStamp, consumptionId);
        mPlaybackException = playbackException;
        mNote = note;
        mHttpErrorCode = httpErrorCode;
    }

    public int getHttpErrorCode() {
        return mHttpErrorCode;
    }

    public String getNote() {
        return mNote;
    }

    public MediaException getPlaybackException() {
        return mPlaybackException;
    }

    public abstract boolean isRetriable();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof PlaybackErrorEvent)) {
            return false;
        }

        PlaybackErrorEvent that = (PlaybackErrorEvent) o;

        boolean isEqual = true;

        // Each comparison is folded into isEqual with &=, so all four run even after one fails.
        // The playback exception is compared with its own equals method, and the nullable note and
        // consumption ID are compared with Objects.equal.
        isEqual &= (this.mHttpErrorCode == that.mHttpErrorCode);

        isEqual &= (this.mPlaybackException.equals(that.mPlaybackException));

        isEqual &= Objects.equal(this.mNote, that.mNote);

        isEqual &= Objects.equal(this.getConsumptionId(), that.getConsumptionId());

        return isEqual;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mPlaybackException, mNote, mHttpErrorCode, this.getConsumptionId());
    }
}
