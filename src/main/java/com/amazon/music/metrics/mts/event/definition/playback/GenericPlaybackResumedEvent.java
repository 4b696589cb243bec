/*
 * Builds a "playbackResumed" event at version 1 that adds the resume reason, the initial delay in
 * milliseconds and the progress converted to seconds on top of the base entity, source and ASIN
 * attributes.
 */
package com.amazon.music.metrics.mts.event.definition.playback;

import com.amazon.music.metrics.mts.event.EventTimeConverter;
import com.amazon.music.metrics.mts.event.types.PlaybackEntityType;
import com.amazon.music.metrics.mts.event.types.PlaybackSourceType;
import com.amazon.music.metrics.mts.event.types.ResumeReason;

public class GenericPlaybackResumedEvent extends GenericPlaybackEvent {
    public GenericPlaybackResumedEvent(final AudioVideoToggleMetricsInfo audioVideoToggleInfo,
            final TrackPlaybackInfo playbackInfo,
            final ResumeReason resumeReason,
            final long initialPlaybackDelayMilliseconds,
            final long progressMilliseconds,
            final PlaybackSourceType playbackSourceType,
            final PlaybackEntityType playbackEntityType) {
        super("playbackResumed",
                1,
                playbackSourceType,
                playbackEntityType,
                playbackInfo.getAsin());

        // resumeReason must be non-null, since its metric value is read.
        addAttribute("resumeReason", resumeReason.getMetricValue());
        addAttribute("initialPlaybackDelayMilliseconds", initialPlaybackDelayMilliseconds);
        // Progress arrives in milliseconds and is stored as the convertToRoundedSeconds result
        // under trackProgress.
        addAttribute("trackProgress", new EventTimeConverter().convertToRoundedSeconds(progressMilliseconds));
    }
}
