package com.amazon.avod.content.smoothstream.streamstate;

import com.amazon.avod.content.LocalContentState;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.util.DataUnit;

import java.util.concurrent.TimeUnit;

/**
 * Provides estimates for downloads of smoothstreaming content. These estimates are based on a
 * bitrate, the stream duration, and some number of chunks known at instantiation time.
 *
 */
public class ContentSizeEstimator implements LocalContentState {
    private static final long DELTA_TIME_IN_NANOS = TimeUnit.MILLISECONDS.toNanos(1L);

    /** The StreamReaderState being mirrored by this size estimator */
    private final StreamReaderState mStreamState;

    /**
     * Estimated total size of the stream in bytes, including a per-fragment overhead.
     */
    private final long mCachedStreamSizeBytes;

    private final long mStreamDurationInNanoseconds;

    /**
     * Whether this estimator is for a live content
     */
    private final boolean mIsLive;

    /**
     * Creates a new content size estimator over the specified stream state with the specified
     * duration.
     */
    public ContentSizeEstimator(final StreamReaderState streamState, final long streamDuration,
              final int streamBitsPerSecond, final int totalNumChunks,
              final int avgFragmentOverheadBytes,
              final boolean isLive) {
        mStreamState = streamState;
        mStreamDurationInNanoseconds = streamDuration;
        // each fragment also gets a fixed 4096 bytes on top of its average overhead
        mCachedStreamSizeBytes = DataUnit.BITS.toBytes(streamBitsPerSecond)
                * TimeUnit.NANOSECONDS.toSeconds(streamDuration)
                + totalNumChunks * (avgFragmentOverheadBytes + 4096L);
        mIsLive = isLive;
    }

    @Override
    public long getDownloadedTimeAfterPositionInNanos(final long positionInNanos) {
        return mStreamState.getDurationAfterPositionInNanos(positionInNanos);
    }

    @Override
    public long getFirstAvailableTimeInNanos() {
        final SmoothStreamingURI earliestUri = mStreamState.getEarliestExistingUri();

        if (earliestUri == null) {
            // With no fragments the first time reads as 0, the same value as a stream start.
            return 0L;
        }

        final long earliestPresentationTime = earliestUri.getPresentationTimeInNanos();
        return earliestPresentationTime;
    }

    @Override
    public long getLastAvailableTimeInNanos() {
        final SmoothStreamingURI latestUri = mStreamState.getLatestExistingUri();

        if (latestUri == null) {
            return 0L;
        }

        // The end of the latest fragment is its start plus its duration.
        final long latestTimeAfterPresentation =
                latestUri.getPresentationTimeInNanos() + latestUri.getDurationInNanos();
        return latestTimeAfterPresentation;
    }

    @Override
    public long getRemainingNeededSizeInBytes() {
        final double fractionAlreadyDownloaded;
        if (mIsLive) {
            // Live content is treated as having nothing downloaded yet
            fractionAlreadyDownloaded = 0d;
        } else {
            // We know what range of seconds we have, at least approximately:
            final long timeRangePresentLongAgo = getFirstAvailableTimeInNanos();
            final long timeRangePresentNow = getLastAvailableTimeInNanos();

            // abs keeps the span positive whichever end is larger. Because seconds are truncated,
            // spans under one second count as nothing downloaded.
            final long numSecondsDiff =
                    TimeUnit.NANOSECONDS.toSeconds(Math.abs(timeRangePresentLongAgo - timeRangePresentNow));
            final long totalNumSeconds = TimeUnit.NANOSECONDS.toSeconds(mStreamDurationInNanoseconds);
            // A stream shorter than one second makes the divisor 0. The double division then gives
            // infinity or NaN, and the cast to long turns that into Long.MIN_VALUE or 0.
            fractionAlreadyDownloaded = ((double) numSecondsDiff) / ((double) totalNumSeconds);
        }
        return (long) (getTotalNeededSizeInBytes() * (1.0 - fractionAlreadyDownloaded));
    }

    @Override
    public long getTotalNeededSizeInBytes() {
        return mCachedStreamSizeBytes;
    }

    @Override
    public boolean hasDownloadErrors() {
        return false;
    }

    @Override
    public boolean hasUpdatesForContentView() {
        return false;
    }

    @Override
    public boolean isFullyDownloadedFromNanos(final long requestedPlaybackStartTimeInNanos) {
        // Fully downloaded when the downloaded duration matches the remaining stream duration
        // to within DELTA_TIME_IN_NANOS.
        final long downloadedDurationAfterPositionInNanos =
                getDownloadedTimeAfterPositionInNanos(requestedPlaybackStartTimeInNanos);
        final long totalAvailableDurationAfterStartPointInNanos =
                Math.abs(mStreamDurationInNanoseconds - requestedPlaybackStartTimeInNanos);
        // Counts as fully downloaded only when the gap is strictly below 1 ms.
        return DELTA_TIME_IN_NANOS > Math.abs(downloadedDurationAfterPositionInNanos
                        - totalAvailableDurationAfterStartPointInNanos);
    }
}
