/*
 * Carries a SubtitlesAggregator, along with the PlaybackEvent timestamp, for a subtitle engine
 * shutdown.
 */
package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.PlaybackEvent;
import com.amazon.avod.playback.subtitles.SubtitlesAggregator;
import com.google.common.base.Preconditions;

/**
 * Fired whenever subtitle media source is stopped completely.
 */
public class SubtitleEngineShutdownEvent extends PlaybackEvent {

    private final SubtitlesAggregator mSubtitlesAggregator;

    public SubtitleEngineShutdownEvent(final TimeSpan timestamp, final SubtitlesAggregator subtitlesAggregator) {
        super(timestamp);
        // A null aggregator fails at construction with a NullPointerException naming the argument,
        // so getSubtitlesAggregator never returns null.
        mSubtitlesAggregator = Preconditions.checkNotNull(subtitlesAggregator, "subtitlesAggregator");
    }

    public SubtitlesAggregator getSubtitlesAggregator() {
        return mSubtitlesAggregator;
    }
}
