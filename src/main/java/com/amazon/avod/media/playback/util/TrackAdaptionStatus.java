package com.amazon.avod.media.playback.util;

import com.amazon.avod.playback.PlaybackException;

import javax.annotation.Nullable;

/**
 * The outcome of adapting one sample for the decoder (see {@link TrackAdapter}): the error, if any, and the buffer
 * sizes at the point it stopped, for the error message. One instance is reused for every sample of a stream.
 */
public class TrackAdaptionStatus {
    /**
     * set overwrites every field together, so the fields always describe one and the same sample.
     * Before the first set, the error is null and every size is 0.
     */
    private PlaybackException.PlaybackError mError;
    private long mBytesWritten;
    private long mFragmentBufferSize;
    private long mSrcBufferRemaining;
    private long mDstBufferRemaining;
    private long mNALSampleSize;

    /**
     * Records the outcome of the last adaption; -1 stands for a size that does not apply.
     *
     * @param error the failure, or null on success.
     * @param bytesWritten the bytes written to the destination.
     * @param fragmentBufferSize the size of the sample in the fragment.
     * @param srcBufferRemaining the bytes left in the source.
     * @param dstBufferRemaining the room left in the destination.
     * @param nalSampleSize the bytes left in the NAL unit being copied.
     */
    public void set(@Nullable final PlaybackException.PlaybackError error, final long bytesWritten,
            final long fragmentBufferSize, final long srcBufferRemaining, final long dstBufferRemaining,
            final long nalSampleSize) {
        // Every field is replaced, including those passed as -1. On this reused instance, nothing
        // from an earlier sample is left behind.
        mError = error;
        mBytesWritten = bytesWritten;
        mFragmentBufferSize = fragmentBufferSize;
        mSrcBufferRemaining = srcBufferRemaining;
        mDstBufferRemaining = dstBufferRemaining;
        mNALSampleSize = nalSampleSize;
    }

    /** @return the failure of the last adaption, or null when it succeeded. */
    @Nullable
    public PlaybackException.PlaybackError getError() {
        // This is also null before any set, so a null error alone does not prove a sample was
        // adapted.
        return mError;
    }

    public long getBytesWritten() {
        return mBytesWritten;
    }

    public long getFragmentBufferSize() {
        return mFragmentBufferSize;
    }

    public long getSrcBufferRemaining() {
        return mSrcBufferRemaining;
    }

    public long getDstBufferRemaining() {
        return mDstBufferRemaining;
    }

    public long getNALSampleSize() {
        return mNALSampleSize;
    }
}
