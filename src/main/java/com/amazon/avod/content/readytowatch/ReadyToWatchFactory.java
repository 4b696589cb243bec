/*
 * Builds a SmoothStreamingReadyToWatch for a session and gives it two starting numbers in kilobits
 * per second: the configured bandwidth estimate and a bitrate. The bitrate falls back to that
 * estimate unless the manifest has a video stream and the default quality configuration picks a
 * video quality for the context.
 */
package com.amazon.avod.content.readytowatch;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.downloading.ContentAccessor;
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;
import com.amazon.avod.content.smoothstream.quality.defaults.DefaultQualityConfiguration;
import com.amazon.avod.util.DataUnit;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Makes the {@link ReadyToWatch} of a content session, seeded with the configured initial bandwidth estimate
 * and the bitrate of the video quality the session starts at (the bandwidth estimate when the content has
 * no video).
 */
public class ReadyToWatchFactory {
    private final DefaultQualityConfiguration mDefaultQualityConfig;
    private final SmoothStreamingPlaybackConfig mPlaybackConfig;

    public ReadyToWatchFactory(@Nonnull final DefaultQualityConfiguration defaultQualityConfig,
            @Nonnull final SmoothStreamingPlaybackConfig playbackConfig) {
        mDefaultQualityConfig = Preconditions.checkNotNull(defaultQualityConfig, "defaultQualityConfig");
        mPlaybackConfig = Preconditions.checkNotNull(playbackConfig, "playbackConfig");
    }

    @Nonnull
    public ReadyToWatch newReadyToWatch(@Nonnull final ContentSessionContext context, @Nonnull final ContentAccessor accessor) {
        final SmoothStreamingReadyToWatch readyToWatch = new SmoothStreamingReadyToWatch(context, accessor);
        final long bandwidthKbps = mPlaybackConfig.getInitalBandwidthEstimateKbps();
        // Starts equal to the estimate, so a session without a manifest, or with audio only,
        // reports the same value for both numbers.
        long bitrateKbps = bandwidthKbps;
        // Both null checks must pass before a video quality is asked for.
        if (context.getManifest() != null && context.getManifest().getVideoStream() != null) {
            final VideoQualityLevel videoQuality = mDefaultQualityConfig.getVideoQuality(context);
            if (videoQuality != null) {
                // The quality's bitrate is in bits and is converted to kilobits, to match the unit
                // of the bandwidth estimate.
                bitrateKbps = DataUnit.BITS.toKiloBits(videoQuality.getBitrate());
            }
        }
        // Estimates are set before the object is returned, so the caller never sees it without
        // them.
        readyToWatch.setInitialEstimates(bandwidthKbps, bitrateKbps);
        return readyToWatch;
    }
}
