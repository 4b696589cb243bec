package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.PlaybackEvent;
import com.amazon.avod.playback.sampling.SampleType;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * The renderer's audio or video bitrate changed at a playback time. The previous bitrate is -1 for the
 * first change of a stream.
 */
public class BitrateChangeEvent extends PlaybackEvent {
    private final int mNewBitrate;
    /**
     * This is -1 on a stream's first change, so check for it before computing a difference from
     * the new bitrate.
     */
    private final int mPreviousBitrate;
    private final SampleType mSampleType;

    public BitrateChangeEvent(@Nonnull final TimeSpan playbackTime, final int newBitrate, final int previousBitrate,
            @Nonnull final SampleType sampleType) {
        super(playbackTime);
        mNewBitrate = newBitrate;
        mPreviousBitrate = previousBitrate;
        // The sample type is required. A null throws here rather than later, when listeners read
        // it.
        mSampleType = Preconditions.checkNotNull(sampleType, "sampleType");
    }

    public int getNewBitrate() {
        return mNewBitrate;
    }

    public int getPreviousBitrate() {
        return mPreviousBitrate;
    }

    @Nonnull
    public SampleType getSampleType() {
        return mSampleType;
    }
}
