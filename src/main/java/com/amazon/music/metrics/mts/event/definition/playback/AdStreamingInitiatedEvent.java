/*
 * Builds an "adStreamingInitiated" event: the streaming-initiated parent gets playback info,
 * selection source, player name and ghosting flag with the ad event name, and this class then adds
 * the initial delay and initiation reason.
 */
package com.amazon.music.metrics.mts.event.definition.playback;

import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;

public class AdStreamingInitiatedEvent extends StreamingInitiatedEvent {
    public AdStreamingInitiatedEvent(final TrackPlaybackInfo playbackInfo,
            final SelectionSourceInfo selectionSourceInfo,
            final String mediaPlayerName, 
            final boolean isInGhostingState,
            final long initialPlaybackDelayMilliseconds, 
            final String initiationReason) {
        super(playbackInfo, selectionSourceInfo, mediaPlayerName, isInGhostingState, "adStreamingInitiated");

        // The delay is stored in milliseconds exactly as given, with no range check here.
        addAttribute("initialPlaybackDelayMilliseconds", initialPlaybackDelayMilliseconds);
        addAttribute("initiationReason", initiationReason);
        setSpecificEventVersion(1);
    }
}
