package com.amazon.avod.content.smoothstream.quality;

import com.amazon.avod.content.dash.quality.heuristic.FragmentType;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * This class encapsulates information about the current state of the streaming session.
 * This information may be used to determine the network status of the playback progress in order to
 * perform adaptive quality selection.
 */
@NotThreadSafe
public class StreamingBitrateSelectionState  {
    private StreamIndex mStream;
    private long mBufferedContentInNanoseconds;
    private int mBandwidth;
    private QualityLevel mPreviousQuality;
    private int mChunkIndex;
    private int mTryCount;
    private StreamingState mStreamState;
    private FragmentType mFragmentType;
    
    /**
     * @return StreamIndex for which the state is being updated
     */
    public StreamIndex getStream() {
        return mStream;
    }
    
    public long getBufferedContentInNanos() {
        return mBufferedContentInNanoseconds;
    }
    
    /**
     * @return bandwidth estimate
     */
    public int getBandwidth() {
        return mBandwidth;
    }

    public QualityLevel getPreviousQuality() {
        return mPreviousQuality;
    }

    public int getChunkIndex() {
        return mChunkIndex;
    }

    public int getTryCount() {
        return mTryCount;
    }
    
    public StreamingState getStreamingState() {
        return mStreamState;
    }
    
    public void set(@Nonnull final StreamIndex stream, 
                    final long bufferedContentInNanoseconds,
                    final int bandwidth,
                    final QualityLevel previousQuality,
                    final int chunkIndex,
                    final int tryCount,
                    final StreamingState streamState,
                    final @Nonnull FragmentType fragmentType) {

        // The first check is redundant with the checked assignment below, and either throws before
        // any field is overwritten.
        Preconditions.checkNotNull(stream, "stream");
        mStream = Preconditions.checkNotNull(stream, "stream");
        mBufferedContentInNanoseconds = bufferedContentInNanoseconds;
        mBandwidth = bandwidth;
        // May be null, and the stabilizing component then skips its buffer rules.
        mPreviousQuality = previousQuality;
        mChunkIndex = chunkIndex;
        mTryCount = tryCount;
        mStreamState = streamState;
        mFragmentType = Preconditions.checkNotNull(fragmentType, "fragmentType");
    }

    /**
     * A convenience method to set the stream and chunk index of a {@link StreamingBitrateSelectionState}
     * object.
     */
    public void set(@Nonnull final StreamIndex stream, final int chunkIndex, final @Nonnull FragmentType fragmentType) {
        // Resets buffer, bandwidth and try count to zero and previous quality and streaming state
        // to null, so no values from an earlier call remain.
        this.set(stream,0,0, null, chunkIndex, 0, null, fragmentType);
    }
    
    /**
     * @return the fragment type
     */
    public FragmentType getFragmentType() {
        return mFragmentType;
    }
}
