package com.amazon.avod.playback.subtitles;

import com.amazon.avod.playback.player.VideoPlaybackTimeline;
import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * Class to aggregate subtitle metrics to log to event transport
 */
public class SubtitlesAggregator {
    /**
     * Counters are plain fields with no locking. reset() zeroes them and drops the timeline, so
     * initialize must run again before any time is recorded.
     */
    private VideoPlaybackTimeline mVideoPlaybackTimeline;
    long mSuccessfullySubmittedSubtitleSamplesCount;
    long mDroppedSubtitleSamplesCount;
    long mStartTimeInNanos;
    long mEndTimeInNanos;
    long mStartDownloadCount;
    long mStopDownloadCount;

    /**
     * Gets the subtitle metrics as a consolidated string for quality of service.
     */
    public String getQosSummary()
    {
        // With no successful samples a fixed message is returned, so the percentage below is never
        // computed from a zero count alone.
        if (mSuccessfullySubmittedSubtitleSamplesCount == 0) {
            return "No data - No samples successfully submitted.";
        }
        // The dropped share is dropped / (submitted + dropped) * 100 with two decimals, so 1
        // dropped and 3 submitted gives 25.00. Locale.US keeps the decimal separator a period.
        return String.format(Locale.US, "Subtitle download start time in nanoseconds: %s|Subtitle download end time in nanoseconds: %s|Number of caption starts invoked: %s|Number of caption stops invoked: %s|Number of successfully submitted samples: %s|Number of dropped samples: %sPercentage of dropped samples: %s",
                mStartTimeInNanos,
                mEndTimeInNanos,
                Long.toString(mStartDownloadCount),
                Long.toString(mStopDownloadCount),
                Long.toString(mSuccessfullySubmittedSubtitleSamplesCount),
                Long.toString(mDroppedSubtitleSamplesCount),
                String.format(Locale.US, "%.2f", mDroppedSubtitleSamplesCount / (float) (mSuccessfullySubmittedSubtitleSamplesCount + mDroppedSubtitleSamplesCount) * 100f)
        );
    }

    /**
     * Increment the number of dropped subtitle samples
     */
    public void incrementDroppedSubtitleSampleCount() {
        mDroppedSubtitleSamplesCount++;
    }

    /**
     * Increment the number of successfully submitted subtitle samples
     */
    public void incrementSuccessfulSubmittedSubtitleCount() {
        mSuccessfullySubmittedSubtitleSamplesCount++;
    }

    /**
     * Initialize the subtitles aggregator with a video playback timeline object.
     */
    public void initialize(final VideoPlaybackTimeline videoPlaybackTimeline) {
        // This must be called before either record method, because both read the timeline.
        mVideoPlaybackTimeline = Preconditions.checkNotNull(videoPlaybackTimeline, "videoPlaybackTimeline");
    }

    /**
     * Records the time at which the download from the subtitle session stream was complete.
     */
    public void recordEndTimeInNanos() {
        // The time is the current playback position, not wall-clock time. Each call overwrites the
        // last value, while the stop count accumulates.
        mEndTimeInNanos = mVideoPlaybackTimeline.getCurrentPlayTimeInNanos();
        mStopDownloadCount++;
    }

    /**
     * Records the time at which the download from the subtitle session stream started.
     */
    public void recordStartTimeInNanos() {
        // The time is the current playback position. Each call overwrites the last value, while
        // the start count accumulates.
        mStartTimeInNanos = mVideoPlaybackTimeline.getCurrentPlayTimeInNanos();
        mStartDownloadCount++;
    }

    /**
     * Reset the subtitles aggregator.
     */
    public void reset() {
        // After reset the timeline is null, so the record methods need initialize first.
        mVideoPlaybackTimeline = null;

        mSuccessfullySubmittedSubtitleSamplesCount = 0;
        mDroppedSubtitleSamplesCount = 0;
        mStartTimeInNanos = 0;
        mEndTimeInNanos = 0;
        mStartDownloadCount = 0;
        mStopDownloadCount = 0;
    }
}
