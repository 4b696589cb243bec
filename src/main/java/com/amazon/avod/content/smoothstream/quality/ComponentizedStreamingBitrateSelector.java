package com.amazon.avod.content.smoothstream.quality;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.SmoothStreamingHeuristicConfig;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.dash.quality.heuristic.FragmentType;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.quality.defaults.DefaultQualityConfiguration;
import com.amazon.avod.content.smoothstream.quality.timeout.FragmentTimeoutSelector;
import com.google.common.base.MoreObjects;

/**
 * A componentized, Smooth Streaming-specific {@link StreamingBitrateSelector} implementation that selects
 * both the desired video and audio bitrates as well as dynamically adjusting fragment timeout
 * values.
 *
 */
public class ComponentizedStreamingBitrateSelector implements StreamingBitrateSelector {

    /**
     * Contains the current state used to determine the video and audio bitrates.
     */
    private final StreamingBitrateSelectionState mStreamingBitrateSelectionState;
    
    /**
     * Supplies the starting quality level that the selection component refines in initialize.
     */
    private final DefaultQualityConfiguration mQualityDefaults;
    
    /**
     * Read only in initialize, to derive the buffer threshold that switches the stream state to
     * NORMAL.
     */
    private final SmoothStreamingPlaybackConfig mSmoothStreamingPlaybackConfig;
    
    /**
     * Mutex that protects the current state and transitions within it.
     */
    private final Object mMutex = new Object();

    /**
     * The amount of content data downloaded in nanoseconds that has not
     * been played back.
     */
    private long mBufferedTimeInNanoseconds = 0;

    // Buffered content above which the stream state switches to NORMAL.
    private long mSeekingBufferTresholdInNanoseconds;
    
    /**
     * The factor between the bitrate of the quality selected for download and the speed given
     * to the BandwidthHistory class as a "Bandwidth Estimate". This ensures that at least 1/mBandwidthFactor of the
     * available bandwidth is used for the download.
     */
    private final float mBandwidthFactor;

    /**
     * The most recently recorded / recalculated average bandwidth in bits/second.
     */
    private int mLastAverageBandwidthBitsPerSecond;

    /**
     * The current bitrate selection component selector.
     */
    private StreamingBitrateSelectionComponent mSelectionComponent;

    /**
     * The current timeout selector selector.
     */
    private FragmentTimeoutSelector mTimeoutSelector;

    /**
     * Information about the stream for which the current state relates (video/audio and bitrates).
     */
    private StreamIndex mStream;

    /**
     * The quality level selected by one of the  current bitrate selection components
     * in the set. Initially, the default quality is set and then updated every time a component
     * makes a decision.
     */
    private QualityLevel mSelectedQualityLevel;

    /**
     * An enum representing the current mode of streaming.
     */
    private StreamingState mStreamState;

    /**
     * Uses a fresh selection state. The selector cannot select anything until initialize has been
     * called.
     */
    public ComponentizedStreamingBitrateSelector(
            final DefaultQualityConfiguration qualityConfig,
            final SmoothStreamingHeuristicConfig heuristicConfig,
            final SmoothStreamingPlaybackConfig playbackConfig) {
        // The package-private overload lets the shared selection state be supplied from outside,
        // so it can be inspected.
        this(qualityConfig, heuristicConfig, playbackConfig, new StreamingBitrateSelectionState());
    }

    /* package */ ComponentizedStreamingBitrateSelector(
            final DefaultQualityConfiguration qualityConfig,
            final SmoothStreamingHeuristicConfig heuristicConfig,
            final SmoothStreamingPlaybackConfig playbackConfig,
            final StreamingBitrateSelectionState state) {
            
        // Division by this factor in initialize means it must not be zero. A zero value would give
        // an infinite float, which the int cast saturates to Integer.MAX_VALUE.
        mBandwidthFactor = heuristicConfig.getLookupFactor();
        mQualityDefaults = qualityConfig;
        mStreamingBitrateSelectionState = state;
        mSmoothStreamingPlaybackConfig = playbackConfig;
    }

    @Override
    public FragmentDownloadParameters getDownloadParameters(final SmoothStreamingURI ssUri, final int fragmentIndex) {
        // The state object is reused for every call, so filling and reading it must happen under
        // the same lock as the fields it copies.
        synchronized (mMutex) {
            // A quality already fixed in the URI wins over the last selection. firstNonNull throws
            // if both are null, which happens before initialize.
            final QualityLevel quality = MoreObjects.firstNonNull(
                    ssUri.getQualityLevel(), mSelectedQualityLevel
            );

            // The state is filled before the selector runs because the selection component reads
            // the buffer, bandwidth and fragment position from it rather than from this class.
            mStreamingBitrateSelectionState.set(
                    mStream,
                    mBufferedTimeInNanoseconds,
                    mLastAverageBandwidthBitsPerSecond,
                    quality,
                    ssUri.getChunkIndex(),
                    fragmentIndex,
                    mStreamState,
                    FragmentType.DEFAULT
            );

            // Throws NullPointerException if initialize has not been called, because the component
            // is only set there.
            final QualityLevel baseQuality = mSelectionComponent.selectQuality(
                    mStreamingBitrateSelectionState,
                    quality
            );

            // Remembered so the next fragment without an explicit quality starts from this
            // decision.
            mSelectedQualityLevel = baseQuality;

            // Now that we know the quality level to burn into the URL, let the client extract out
            // the correct quality from the url and build a URL for that quality.
            final SmoothStreamingURI ssUriForQuality = ssUri.getSmoothStreamingUriForQuality(baseQuality);

            // The timeout is computed for the quality actually chosen, not the one requested in
            // the URI.
            final long timeout = mTimeoutSelector.getFragmentTimeoutDurationInNanos(
                    mStreamingBitrateSelectionState,
                    mSelectedQualityLevel
            ); 

            return new FragmentDownloadParameters(ssUriForQuality, timeout);
        }
    }

    /**
     * Associates the selector with the specified stream and selects the initial quality level.
     *
     * @param sessionContext the current content session context
     * @param startStream the stream for which bitrates are to be selected.
     */
    public void initialize(
            final ContentSessionContext sessionContext,
            final StreamIndex startStream,
            final StreamingBitrateSelectionComponent selectionComponent,
            final FragmentTimeoutSelector timeoutSelector) {
        // Every field is reset here, so calling initialize again restarts selection for the new
        // stream in the STARTING state.
        synchronized(mMutex) {
            mStream = startStream;
            mSelectionComponent = selectionComponent;
            mTimeoutSelector = timeoutSelector;
            mSelectedQualityLevel = mQualityDefaults.getDefaultQualityLevel(sessionContext, mStream);
            mBufferedTimeInNanoseconds = 0;
            mStreamState = StreamingState.STARTING;
            // The chunk index -1 and a null quality mark that no fragment has been downloaded yet.
            mStreamingBitrateSelectionState.set(
                    mStream,
                    mBufferedTimeInNanoseconds,
                    mLastAverageBandwidthBitsPerSecond,
                    null, // quality is explicitly not specified
                    -1,
                    0, // the last download was at the beginning of the stream
                    mStreamState,
                    FragmentType.DEFAULT
            );  

            // The initial choice passes through the components so caps and clamps also apply to
            // the very first fragment.
            mSelectedQualityLevel = mSelectionComponent.selectQuality(
                    mStreamingBitrateSelectionState,
                    mSelectedQualityLevel
            );
            // Seeds a bandwidth estimate just high enough to sustain the chosen bitrate. For
            // example, a bitrate of 1,499,999 with a factor of 1.5 gives (1,500,000 / 1.5) =
            // 1,000,000 bits per second. The value stays in use until updateBandwidth supplies a
            // measured one.
            mLastAverageBandwidthBitsPerSecond = (int) (((mSelectedQualityLevel.getBitrate()) + 1) / mBandwidthFactor);
            // Until this point the threshold is 0, so any positive buffer update before initialize
            // switches the state to NORMAL.
            mSeekingBufferTresholdInNanoseconds = mSmoothStreamingPlaybackConfig.getRequiredCacheSizeForResume(sessionContext.getHeuristics()).getTotalNanoSeconds();
        }
    }

    @Override
    public void updateBandwidth(final int fragmentIndex, final int averageBandwidthBitsPerSecond) {
        synchronized(mMutex) {
            // The fragment index is ignored. The latest report simply replaces the previous
            // estimate.
            mLastAverageBandwidthBitsPerSecond = averageBandwidthBitsPerSecond;
        }
    }

    @Override
    public void updateBufferSizeInNanos(
            final long bufferedTimeInNanoseconds) {
        synchronized(mMutex) {
            mBufferedTimeInNanoseconds = bufferedTimeInNanoseconds;
            // Only moves to NORMAL and never back. Dropping below the threshold leaves the current
            // state unchanged.
            if (bufferedTimeInNanoseconds > mSeekingBufferTresholdInNanoseconds) {
                updateStreamState(StreamingState.NORMAL);
            }
        }
    }

    @Override
    public void updateStreamState(final StreamingState streamState) {
        // The lock is reentrant, so calling this from updateBufferSizeInNanos while holding it
        // does not deadlock.
        synchronized (mMutex) {
            mStreamState = streamState;
        }
    }
}
