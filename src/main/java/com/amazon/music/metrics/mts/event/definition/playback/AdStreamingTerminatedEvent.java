/*
 * Builds an "adStreamingTerminated" event by passing every argument, plus the ad event name, to
 * the streaming-terminated parent, and then sets its specific event version. It adds no attributes
 * of its own. Because the parent call runs first, a CirrusInvalidDataException raised during that
 * call ends construction before the version is set.
 */
package com.amazon.music.metrics.mts.event.definition.playback;

import com.amazon.music.metrics.mts.event.exception.CirrusInvalidDataException;
import com.amazon.music.metrics.mts.event.types.BitRate;
import com.amazon.music.metrics.mts.event.types.CacheHitStatus;
import com.amazon.music.metrics.mts.event.types.MediaPlayerType;
import com.amazon.music.metrics.mts.event.types.PlaybackInitiationInfo;
import com.amazon.music.metrics.mts.event.types.ResourceType;
import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;
import com.amazon.music.metrics.mts.event.types.TerminationReason;

public class AdStreamingTerminatedEvent extends StreamingTerminatedEvent {
    public AdStreamingTerminatedEvent(final TrackPlaybackInfo playbackInfo,
            final TerminationReason terminationReason,
            final SelectionSourceInfo selectionSourceInfo,
            final MediaPlayerType mediaPlayerType,
            final long windowDurationMilliseconds,
            final long trackDurationMilliseconds,
            final long initialPlaybackDelayMilliseconds,
            final PlaybackInitiationInfo playbackInitiationInfo,
            final long trackProgressMilliseconds,
            final ResourceType resourceType,
            final long numberOfSecondsStreamed,
            final CacheHitStatus cacheHitStatus,
            final String mediaPlayerName,
            final BitRate bitRate,
            final boolean isInGhostingState) throws CirrusInvalidDataException {
        // Parameter order must match the parent's signature exactly: the window, track and delay
        // durations, progress and seconds streamed are all long, so a swap would compile but put
        // values under the wrong attributes.
        super(playbackInfo,
                terminationReason,
                selectionSourceInfo,
                mediaPlayerType,
                windowDurationMilliseconds,
                trackDurationMilliseconds,
                initialPlaybackDelayMilliseconds,
                playbackInitiationInfo,
                trackProgressMilliseconds,
                resourceType,
                numberOfSecondsStreamed,
                cacheHitStatus,
                mediaPlayerName,
                bitRate,
                isInGhostingState,
                "adStreamingTerminated");

        // Runs only after the parent has finished adding its attributes.
        setSpecificEventVersion(1);
    }
}
