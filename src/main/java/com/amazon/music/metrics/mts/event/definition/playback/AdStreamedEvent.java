/*
 * Builds an "adStreamed" event by passing the playback info, progress, selection source and
 * ghosting flag to the track-streamed parent with the ad event name, then adding the progress
 * again as seconds and setting its own event version.
 */
package com.amazon.music.metrics.mts.event.definition.playback;

import com.amazon.music.metrics.mts.event.EventTimeConverter;
import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;

public class AdStreamedEvent extends TrackStreamedEvent {
    public AdStreamedEvent(final TrackPlaybackInfo playbackInfo,
            final long progressMilliseconds,
            final SelectionSourceInfo selectionSourceInfo,
            final boolean isInGhostingState) {
        super(playbackInfo, progressMilliseconds, selectionSourceInfo, isInGhostingState, "adStreamed");

        // The same progress value given to the parent is also converted by convertToRoundedSeconds
        // and stored under entityProgressSeconds.
        addAttribute("entityProgressSeconds", new EventTimeConverter().convertToRoundedSeconds(progressMilliseconds));
        setSpecificEventVersion(1);
    }
}
