/*
 * Estimates how long until enough media is buffered after a position to start or resume playback,
 * and how long the remaining download will take. Both public checks read a required duration from
 * the session context and share getFromTime, which combines buffered time and remaining bytes from
 * the content accessor with bandwidth and bitrate estimates; setInitialEstimates supplies the
 * fallback bandwidth and the bitrate used.
 */
package com.amazon.avod.content.readytowatch;

import static java.lang.Math.abs;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.downloading.ContentAccessor;
import com.amazon.avod.util.DataUnit;

import java.util.concurrent.TimeUnit;

/**
 * Provides a way to determine if there are enough Smooth Streaming fragments to start watching or
 * resume watching for a given upcoming time range.
 */
public final class SmoothStreamingReadyToWatch implements ReadyToWatch {
    private final ContentSessionContext mContext;
    private final ContentAccessor mContentAccessor;
    /**
     * Both estimates are 0 until setInitialEstimates is called.
     */
    private long mInitialBandwidthEstimationKbps;
    private long mInitialBitrateEstimationKbps;

    /**
     * Creates a new instance tied to a specific asset.
     * @param context The ContentSessionContext to use for retrieving playback requirements.
     * @param contentAccessor The ContentAccessor used for retrieving the download state of the asset.
     */
    public SmoothStreamingReadyToWatch(final ContentSessionContext context, final ContentAccessor contentAccessor) {
        mContext = context;
        mContentAccessor = contentAccessor;
    }

    private long getCurrentBitrateBps() {
        return DataUnit.KILOBITS.toBits(mInitialBitrateEstimationKbps);
    }

    private long getEstimatedBandwidthBps() {
        int realtimeBandwidthBps = mContentAccessor.getAverageVideoBandwidthBps();
        // A realtime average of 0 or less means no measurement yet, so the initial estimate is
        // used instead.
        if (realtimeBandwidthBps <= 0) {
            return (int) DataUnit.KILOBITS.toBits(mInitialBandwidthEstimationKbps);
        }

        return realtimeBandwidthBps;
    }

    private ReadyToWatchResult getFromTime(final long startTimeNs, final long requiredDurationNs) {
        long queuedBytes = mContentAccessor.getRemainingNeededSizeInBytes();
        long estimatedBandwidthBps = getEstimatedBandwidthBps();

        // Bytes become bits, divided by bits per second with a floor of 1 to avoid dividing by
        // zero; for example 5,000,000 bytes at 8,000,000 bps gives 5 s, and fractions of a second
        // are dropped.
        double timeToDownloadSeconds = DataUnit.BYTES.toBits(queuedBytes) / (double) Math.max(estimatedBandwidthBps, 1);
        final long timeToDownloadNs = TimeUnit.SECONDS.toNanos((long) timeToDownloadSeconds);

        long playableTimeLeftNs = mContentAccessor.getDownloadedTimeAfterPositionInNanos(startTimeNs);
        // Ready when buffered time after the start strictly exceeds the requirement or nothing
        // after it remains to download.
        if (playableTimeLeftNs > requiredDurationNs || mContentAccessor.isFullyDownloadedFromNanos(startTimeNs)) {
            return new ReadyToWatchResult(0, timeToDownloadNs);
        }

        long currentBitrateBps = getCurrentBitrateBps();

        // Reaching here means buffered time is at most the requirement, so the difference is
        // non-negative.
        final long neededPlayableTimeInNanos = abs(requiredDurationNs - playableTimeLeftNs);

        int neededPlayableTimeInSeconds = (int) TimeUnit.NANOSECONDS.toSeconds(neededPlayableTimeInNanos);
        // The shortfall in seconds is scaled by bitrate over bandwidth; a 30 s requirement with 10
        // s buffered, a 4,000,000 bps bitrate and 2,000,000 bps bandwidth gives 40 s. A shortfall
        // under one second truncates to 0, which reads as ready.
        double timeToDownloadNeededSeconds = neededPlayableTimeInSeconds * (currentBitrateBps / (double) Math.max(estimatedBandwidthBps, 1));
        final long timeToDownloadNeededNs = TimeUnit.SECONDS.toNanos((long) timeToDownloadNeededSeconds);
        return new ReadyToWatchResult(timeToDownloadNeededNs, timeToDownloadNs);
    }

    @Override
    public ReadyToWatchResult canResumeFromTimeInNanos(final long resumeTimeNanos) {
        long totalNs = mContext.getRequiredDurationForResume().getTotalNanoSeconds();
        return getFromTime(resumeTimeNanos, totalNs);
    }

    @Override
    public ReadyToWatchResult canStartWatchingFromTimeInNanos(final long timeNanos) {
        long totalNs = mContext.getRequiredDurationForStart().getTotalNanoSeconds();
        return getFromTime(timeNanos, totalNs);
    }

    public void setInitialEstimates(long initialBandwidthEstimationKbps, long initialBitrateEstimationKbps) {
        mInitialBandwidthEstimationKbps = initialBandwidthEstimationKbps;
        mInitialBitrateEstimationKbps = initialBitrateEstimationKbps;
    }
}
