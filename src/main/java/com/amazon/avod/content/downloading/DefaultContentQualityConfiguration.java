package com.amazon.avod.content.downloading;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.smoothstream.manifest.AudioQualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;
import com.amazon.avod.content.smoothstream.quality.defaults.DefaultQualityConfigurationBase;
import com.amazon.avod.media.MediaQuality;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.playback.internal.config.MediaQualityConfig;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Establishes the policies for selecting default stream quality for a quality cap based on the playback session configuration.
 */
public class DefaultContentQualityConfiguration extends DefaultQualityConfigurationBase {
    /**
     * {@link MediaQualityConfig} used to determine quality based on media quality cap.
     */
    private final MediaQualityConfig mQualityConfig;

    /**
     * {@link SmoothStreamingPlaybackConfig} used to determine the maximum bitrate when buffer is empty.
     */
    private final SmoothStreamingPlaybackConfig mPlaybackConfig;

    public DefaultContentQualityConfiguration() {
        this(MediaQualityConfig.INSTANCE, SmoothStreamingPlaybackConfig.INSTANCE);
    }

    DefaultContentQualityConfiguration(@Nonnull final MediaQualityConfig qualityConfig,
                                       @Nonnull final SmoothStreamingPlaybackConfig playbackConfig) {
        mQualityConfig = Preconditions.checkNotNull(qualityConfig, "qualityConfig");
        mPlaybackConfig = Preconditions.checkNotNull(playbackConfig, "playbackConfig");
    }

    @Override
    public AudioQualityLevel getAudioQuality(@Nonnull final ContentSessionContext contentSessionContext,
            @Nonnull final StreamIndex audioStreamIndex) {
        return contentSessionContext.getStreamSelections().getSelectedAudioQualityLevelForStreamIndex(audioStreamIndex);
    }

    @Override
    public VideoQualityLevel getVideoQuality(@Nonnull final ContentSessionContext contentSessionContext) {
        final ContentSessionType sessionType = contentSessionContext.getSessionType();
        final MediaQuality mediaQuality = contentSessionContext.getState().getMediaQuality();
        final String videoStreamFourCC = contentSessionContext.getStreamSelections().getVideoStream().getFourCC();
        // The same stream already read for the FourCC above. Both calls throw if no video stream
        // is selected.
        final StreamIndex videoIndex = contentSessionContext.getStreamSelections().getVideoStream();
        final int bitrate = getVideoBitrate(sessionType, mediaQuality, contentSessionContext.getMaxResolution(), videoStreamFourCC);

        final VideoResolution[] availableResolutions = contentSessionContext.getAvailableResolutions();
        // Takes the last entry as the native resolution, so the array must be non-empty and sorted
        // with the highest resolution last. An empty array throws ArrayIndexOutOfBoundsException.
        final VideoResolution nativeDeviceResolution = availableResolutions[availableResolutions.length - 1];

        // The search starts from the consumption head of the video stream and is capped by both
        // the bitrate and the native resolution.
        return videoIndex.getClosestQualityLevelWithResolutionCap(contentSessionContext.getState().getConsumptionHead(videoIndex.getIndex()),
                bitrate, nativeDeviceResolution);
    }

    /**
     * Download and cache sessions honour the media quality cap. All other sessions ignore the
     * quality, resolution and FourCC arguments.
     */
    private int getVideoBitrate(@Nonnull final ContentSessionType contentSessionType,
                                @Nonnull final MediaQuality mediaQuality,
                                @Nonnull final VideoResolution maxVideoResolution,
                                @Nonnull final String videoFourCC) {
        switch (contentSessionType) {
            case DOWNLOAD:
            case PROGRESSIVE_PLAYBACK:
                //Select the best bitrate that fits the device capabilities and enforces the requested media quality cap.
                return mQualityConfig.getVideoDownloadBitrateCap(mediaQuality, maxVideoResolution, videoFourCC);
            case CONTENT_CACHE:
                //Same as above, except it uses limits set for the service caching feature for bitrate limiting.
                return mQualityConfig.getVideoCachingBitrateCap(mediaQuality, maxVideoResolution, videoFourCC);
            default:
                //Other sessions use the maximum bitrate configured for an empty buffer.
                return mPlaybackConfig.getMaxVideoBitrateWhenBufferEmpty();
        }
    }
}
