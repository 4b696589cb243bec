/*
 * Identifies playable content as an immutable value made from a title id, a trailer flag and an
 * optional audio track id. equals and hashCode use all three fields, and the hash is computed once
 * in the constructor. The unique identifier and toString use only the title id and trailer flag.
 * As a result, two instances that differ only by audio track are unequal yet print the same
 * identifier.
 */
package com.amazon.avod.content;

import com.amazon.avod.media.playback.VideoSpecification;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.Locale;

public class PlayableContent {

    private final String mTitleId;
    private final boolean mIsTrailer;
    /**
     * Never null, because the constructor rejects a null Optional; absence is expressed as
     * Optional.absent().
     */
    private final Optional<String> mAudioTrackId;

    private final String mUniqueIdentifier;
    /**
     * Cached at construction; this stays correct because every field it reads is final.
     */
    private final int mHashCode;

    public PlayableContent(final String titleId,
                           final boolean isTrailer) {
        this(titleId, isTrailer, Optional.<String>absent());
    }

    public PlayableContent(final String titleId,
                           final boolean isTrailer,
                           final Optional<String> audioTrackId) {
        mTitleId = titleId;
        mIsTrailer = isTrailer;
        mAudioTrackId = Preconditions.checkNotNull(audioTrackId);
        // Title "X" with isTrailer true gives "X-T", and with isTrailer false gives "X". Locale.US
        // keeps the formatting independent of the device locale.
        mUniqueIdentifier = String.format(Locale.US, "%s%s", titleId, isTrailer ? "-T" : "");
        mHashCode = Objects.hashCode(mIsTrailer, mTitleId, mAudioTrackId);
    }

    public static PlayableContent newPlayableContent(final VideoSpecification videoSpecification) {
        // Only the first audio track id is kept. An empty list gives absent, so specs with no
        // tracks and specs whose first track matches compare by that alone.
        final Optional<String> audioTrackId = videoSpecification.getAudioTrackIds().size() == 0
                ? Optional.<String>absent()
                : Optional.of(videoSpecification.getAudioTrackIds().get(0));

        return new PlayableContent(
                videoSpecification.getTitleId(),
                videoSpecification.isTrailer(),
                audioTrackId);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PlayableContent)) {
            return false;
        }
        final PlayableContent that = (PlayableContent) o;

        if (mIsTrailer != that.mIsTrailer) {
            return false;
        }
        if (!mTitleId.equals(that.mTitleId)) {
            return false;
        }
        // Optional.equals treats two absent values as equal and compares present values by their
        // contents.
        if (!mAudioTrackId.equals(that.getAudioTrackId())) {
            return false;
        }

        return true;
    }

    public Optional<String> getAudioTrackId() {
        return mAudioTrackId;
    }

    public String getTitleId() {
        return mTitleId;
    }

    public String getUniqueIdentifier() {
        return mUniqueIdentifier;
    }

    @Override
    public int hashCode() {
        return mHashCode;
    }

    public boolean isTrailer() {
        return mIsTrailer;
    }

    @Override
    public String toString() {
        return getUniqueIdentifier();
    }
}
