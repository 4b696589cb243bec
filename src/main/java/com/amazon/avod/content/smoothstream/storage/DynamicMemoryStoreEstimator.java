package com.amazon.avod.content.smoothstream.storage;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.DynamicMemoryStoreConfig;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.quality.QualityLevelClamper;
import com.amazon.avod.media.MediaQuality;
import com.amazon.avod.media.playback.internal.config.MediaQualityConfig;
import com.amazon.avod.playbackclient.config.PlaybackConfig;
import com.amazon.avod.util.DataUnit;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Estimates the appropriate native memory store allocation size.
 */
public class DynamicMemoryStoreEstimator {

    private final ContentSessionContext mContentSessionContext;
    private final String mVideoFourCC;
    private final MediaQualityConfig mMediaQualityConfig;
    private final SmoothStreamingPlaybackConfig mPlaybackConfig;
    private final DynamicMemoryStoreConfig mDynamicMemoryStoreConfig;
    private final PlaybackConfig mConfig;
    private final int mMaxFrontAndBackBufferSizeSeconds;
    private final int mContinuousPlayPreinitBufferSizeSeconds;
    private final QualityLevelClamper mClamper;

    public DynamicMemoryStoreEstimator(@Nonnull final ContentSessionContext contentSessionContext,
                                       @Nonnull final MediaQualityConfig mediaQualityConfig,
                                       @Nonnull final SmoothStreamingPlaybackConfig smoothStreamingPlaybackConfig,
                                       @Nonnull final DynamicMemoryStoreConfig dynamicMemoryStoreConfig,
                                       @Nonnull final PlaybackConfig config) {
        mContentSessionContext = Preconditions.checkNotNull(contentSessionContext, "contentSessionContext");
        mVideoFourCC = mContentSessionContext.getStreamSelections().getVideoStream().getFourCC();

        mMediaQualityConfig = Preconditions.checkNotNull(mediaQualityConfig, "mediaQualityConfig");
        mPlaybackConfig = Preconditions.checkNotNull(smoothStreamingPlaybackConfig, "smoothStreamingPlaybackConfig");
        mDynamicMemoryStoreConfig = Preconditions.checkNotNull(dynamicMemoryStoreConfig, "dynamicMemoryStoreConfig");
        mConfig = Preconditions.checkNotNull(config, "playbackConfig");
        // Front and back buffer limits are summed once, at construction; later changes to the
        // session context are not seen.
        mMaxFrontAndBackBufferSizeSeconds = mContentSessionContext.getMaxFrontBufferSize().getTotalSeconds()
                + mContentSessionContext.getMaxBackBufferSize().getTotalSeconds();
        // Adds the start-up duration only when continuous-play preinit is enabled, so the next
        // title's buffer is counted too.
        mContinuousPlayPreinitBufferSizeSeconds = mConfig.isContinuousPlayPreinitEnabled() ?
                mContentSessionContext.getRequiredDurationForStart().getTotalSeconds() : 0;
        mClamper = mContentSessionContext.getClamper();
    }

    /**
     * Calculate the content at the passed quality which would fill the native memory buffers and return the number of
     * megabytes that content would take up.  Both front / back buffers and the continuous video buffer are considered.
     *
     * @param bitsPerSecond the bitrate of the content to calculate memory usage for.
     * @return the memory usage of bitsPerSecond in megabytes.
     */
    private int calculateBaseMemoryAllocationInMegabytes(final long bitsPerSecond) {
        // The sum is taken as a long before multiplying, so a large bitrate times the seconds does
        // not overflow int. For example, 8000000 bps times 300 s is 2.4e9 bits.
        final long totalBufferSizeInSeconds = mMaxFrontAndBackBufferSizeSeconds + mContinuousPlayPreinitBufferSizeSeconds;
        return (int) DataUnit.BITS.toMegaBytes(bitsPerSecond * totalBufferSizeInSeconds);
    }

    /**
     * Generate the estimated memory store size from the highest video bitrate that both the manifest offers and
     * playback allows (bitrate cap and clamper), plus the audio allocation.
     * @return The estimated minimum memory store size.
     */
    public int getNativeMemoryAllocationMinInMegabytes() {
        final QualityLevel highestQualityLevel = mContentSessionContext.getManifest().getHighestVideoQualityLevel();
        
        // Without a video quality level in the manifest, the configured minimum is returned and no
        // audio allocation is added.
        if (highestQualityLevel == null) {
            return mPlaybackConfig.getNativeMemoryAllocationMinInMegabytes();
        }

        final int highestStreamingQualityLevelForContent = highestQualityLevel.getBitrate();

        final MediaQuality liveMediaQuality = mContentSessionContext.getState().getMediaQuality();
        final int highestStreamingQualityLevelForPlay = mMediaQualityConfig
                .getVideoStreamingBitrateCap(liveMediaQuality,
                                             mContentSessionContext.getMaxResolution(),
                                             mVideoFourCC);

        final int maxPlayableBitrate = mClamper.getHighestPlayableQuality().getBitrate();

        // Both branches amount to the minimum of the content's top bitrate, the bitrate cap for
        // this quality and the clamper's highest playable bitrate. For example, min(6000000,
        // 4000000, 5000000) is 4000000.
        final int memoryAllocationBasedOffOfContentSizeInMegabytes =
                calculateBaseMemoryAllocationInMegabytes(highestStreamingQualityLevelForContent <= highestStreamingQualityLevelForPlay
                        ? Math.min(highestStreamingQualityLevelForContent, maxPlayableBitrate)
                        : Math.min(highestStreamingQualityLevelForPlay, maxPlayableBitrate));

        return memoryAllocationBasedOffOfContentSizeInMegabytes
                + mDynamicMemoryStoreConfig.getNativeMemoryAllocationForAudioInMegabytes();
    }
}
