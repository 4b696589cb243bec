/*
 * Computes download priorities for fragments and manifests. Each priority combines a tier chosen
 * by session type, an expected size, and how far the fragment's start lies ahead of the play
 * position. Fragment requests estimate their size from segment duration and bitrate. Manifest
 * requests use a size of one byte and no timing.
 */
package com.amazon.avod.content.smoothstream.downloading;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.media.downloadservice.DownloadRequestPriority;
import com.amazon.avod.media.downloadservice.PriorityTier;
import com.amazon.avod.util.DataUnit;
import com.google.common.base.Preconditions;

import java.util.concurrent.TimeUnit;

public class SmoothStreamingRequestPrioritizationUtils {
    private final PriorityTier mLiveCachePriorityTier;

    public DownloadRequestPriority computeFragmentPriority(ContentSessionType contentSessionType, SmoothStreamingURI streamUri, long playPositionInNanos) {
        // The conversion truncates: a 1.9 s segment counts as 1 s, and any segment under one
        // second gives an expected size of 0.
        long playSegmentDurationInSeconds = TimeUnit.NANOSECONDS.toSeconds(streamUri.getDurationInNanos());
        // Example: a 2 s segment at 3,000,000 bps gives 6,000,000 bits, which toBytes turns into a
        // byte count.
        int expectedSizeInBytes = (int) DataUnit.BITS.toBytes(playSegmentDurationInSeconds * streamUri.getQualityLevel().getBitrate());
        return computePriority(contentSessionType, streamUri, playPositionInNanos, expectedSizeInBytes);
    }

    public DownloadRequestPriority computeManifestPriority(ContentSessionType contentSessionType) {
        // Passing no URI keeps the distance to the play position at 0.
        return computePriority(contentSessionType, null, 0L, 1);
    }

    DownloadRequestPriority computePriority(ContentSessionType contentSessionType, SmoothStreamingURI streamUri, long playPositionInNanos, int expectedSizeInBytes) {
        PriorityTier tier;
        long absDeltaToPlayPositionInNanos = 0;
        // Init fragments, PSSH fragments and manifest requests carry no timing and keep a distance
        // of 0.
        if (streamUri != null && !streamUri.isInitFragment() && !streamUri.isPsshFragment()) {
            long playSegmentStartTimeInNanos = streamUri.getPresentationTimeInNanos();
            long playSegmentEndTimeInNanos = streamUri.getDurationInNanos() + streamUri.getPresentationTimeInNanos();
            // A segment already fully played gets the largest distance, and a position inside the
            // segment leaves the distance at 0. A position at or before the start gives the gap: a
            // start of 10 s and a position of 4 s give 6 s, in nanoseconds.
            if (playPositionInNanos > playSegmentEndTimeInNanos) {
                absDeltaToPlayPositionInNanos = Long.MAX_VALUE;
            } else if (playPositionInNanos <= playSegmentStartTimeInNanos) {
                absDeltaToPlayPositionInNanos = Math.abs(playSegmentStartTimeInNanos - playPositionInNanos);
            }
        }
        // STREAMING and PROGRESSIVE_PLAYBACK are primary, LIVE_CACHE uses the configured tier, and
        // every other session type falls to background.
        switch (contentSessionType) {
            case STREAMING:
            case PROGRESSIVE_PLAYBACK:
                tier = PriorityTier.PRIMARY;
                break;
            case LIVE_CACHE:
                tier = this.mLiveCachePriorityTier;
                break;
            default:
                tier = PriorityTier.BACKGROUND;
                break;
        }
        return new DownloadRequestPriority(tier, expectedSizeInBytes, absDeltaToPlayPositionInNanos);
    }

    public SmoothStreamingRequestPrioritizationUtils(SmoothStreamingPlaybackConfig smoothStreamingPlaybackConfig) {
        this(smoothStreamingPlaybackConfig.getLiveCacheRequestPriorityTier());
    }

    SmoothStreamingRequestPrioritizationUtils(PriorityTier liveCachePriorityTier) {
        this.mLiveCachePriorityTier = Preconditions.checkNotNull(liveCachePriorityTier, "liveCachePriorityTier");
    }
}
