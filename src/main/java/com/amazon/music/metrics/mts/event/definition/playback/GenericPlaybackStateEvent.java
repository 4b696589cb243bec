/*
 * Builds a "playbackState" event at version 1 that records whether closed captions are displayed
 * and the current progress in seconds. Unlike its siblings, it takes the ASIN directly rather than
 * reading it from a TrackPlaybackInfo.
 */
package com.amazon.music.metrics.mts.event.definition.playback;

import com.amazon.music.metrics.mts.event.EventTimeConverter;
import com.amazon.music.metrics.mts.event.types.PlaybackEntityType;
import com.amazon.music.metrics.mts.event.types.PlaybackSourceType;

public class GenericPlaybackStateEvent extends GenericPlaybackEvent {


    public GenericPlaybackStateEvent(final AudioVideoToggleMetricsInfo audioVideoToggleInfo,
                                     final String asin,
                                     final boolean isCCDisplayed,
                                     final long progressMilliSeconds,
                                     final PlaybackSourceType playbackSourceType,
                                     final PlaybackEntityType playbackEntityType) {
        super("playbackState", 1, playbackSourceType, playbackEntityType, asin);

        // The caption flag is stored as a boolean rather than a string.
        addAttribute("isCCDisplayed", isCCDisplayed);
        // Uses the same trackProgress key and seconds conversion as the resumed, completed and
        // terminated events.
        addAttribute("trackProgress", new EventTimeConverter().convertToRoundedSeconds(progressMilliSeconds));
    }
}
