/*
 * Wraps a playback performance report as a playback event. The time stamp goes to the parent
 * event, and the report is held unchanged for listeners to read back.
 */
package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.PlaybackPerformanceReport;
import com.amazon.avod.playback.event.PlaybackEvent;

/**
 * A new report of how well playback performs.
 */
public class PlaybackPerformanceEvent extends PlaybackEvent {
    private final PlaybackPerformanceReport mPlaybackPerformanceReport;

    public PlaybackPerformanceEvent(final TimeSpan timestamp, final PlaybackPerformanceReport playbackPerformanceReport) {
        super(timestamp);
        // The report is stored as given, and the getter returns this same reference.
        mPlaybackPerformanceReport = playbackPerformanceReport;
    }

    public PlaybackPerformanceReport getPlaybackPerformanceReport() {
        return mPlaybackPerformanceReport;
    }
}
