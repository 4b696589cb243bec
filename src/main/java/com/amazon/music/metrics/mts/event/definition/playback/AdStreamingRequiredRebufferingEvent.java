/*
 * Builds an "adStreamingRequiredRebuffering" event by handing every playback measurement to the
 * rebuffering parent with the ad event name. It then adds entityProgressSeconds and sets its own
 * event version.
 */
package com.amazon.music.metrics.mts.event.definition.playback;

import com.amazon.music.metrics.mts.event.EventTimeConverter;
import com.amazon.music.metrics.mts.event.types.BitRate;
import com.amazon.music.metrics.mts.event.types.CacheHitStatus;
import com.amazon.music.metrics.mts.event.types.MediaPlayerType;
import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;

public class AdStreamingRequiredRebufferingEvent extends StreamingRequiredRebufferingEvent {
    public AdStreamingRequiredRebufferingEvent(final TrackPlaybackInfo playbackInfo,
            final MediaPlayerType mediaPlayerType,
            final String mediaPlayerName,
            final long durationMilliseconds,
            final long progressMilliseconds,
            final int numberOfRebuffers,
            final int numberOfStalls,
            final int numberOfErrors,
            final CacheHitStatus cacheHitStatus,
            final BitRate bitRate,
            final SelectionSourceInfo selectionSourceInfo,
            final long initialPlaybackDelayMilliseconds) {
        // Several adjacent parameters share a type (the two long durations, and the three int
        // counts), so swapping two of them would still compile but would send the values to the
        // wrong attributes.
        super(playbackInfo, 
                mediaPlayerType, 
                mediaPlayerName, 
                durationMilliseconds, 
                progressMilliseconds, 
                numberOfRebuffers,
                numberOfStalls, 
                numberOfErrors, 
                cacheHitStatus, 
                bitRate, 
                selectionSourceInfo,
                initialPlaybackDelayMilliseconds,
                "adStreamingRequiredRebuffering");

        // entityProgressSeconds is derived from durationMilliseconds rather than
        // progressMilliseconds, unlike AdStreamedEvent, so a 45000 ms duration with 10000 ms
        // progress reports the converted 45000.
        addAttribute("entityProgressSeconds", new EventTimeConverter().convertToRoundedSeconds(durationMilliseconds));
        setSpecificEventVersion(1);
    }
}
