/*
 * Builds a "localPlaybackTerminated" event at version 4 through PlaybackTerminatedEvent, which
 * validates the initial delay and records the shared termination attributes. This class then adds
 * the explicit-filter flag and the on-demand-queue flag. Construction throws
 * CirrusInvalidDataException when the parent's delay check fails.
 */
package com.amazon.music.metrics.mts.event.definition.playback;

import com.amazon.music.metrics.mts.event.exception.CirrusInvalidDataException;
import com.amazon.music.metrics.mts.event.types.MediaPlayerType;
import com.amazon.music.metrics.mts.event.types.PlaybackInitiationInfo;
import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;
import com.amazon.music.metrics.mts.event.types.TerminationReason;

public class LocalPlaybackTerminatedEvent extends PlaybackTerminatedEvent {
    public LocalPlaybackTerminatedEvent(final TrackPlaybackInfo playbackInfo,
            final TerminationReason terminationReason,
            final SelectionSourceInfo selectionSourceInfo,
            final MediaPlayerType mediaPlayerType,
            final long windowDurationMilliseconds,
            final long trackDurationMilliseconds,
            final long initialPlaybackDelayMilliseconds,
            final PlaybackInitiationInfo playbackInitiationInfo,
            final boolean isExplicitLanguageFilterOn,
            final boolean isOnDemandQueue) throws CirrusInvalidDataException {
        // The version is passed to the parent constructor rather than set afterward, as the ad
        // events do.
        super("localPlaybackTerminated",
                4,
                playbackInfo,
                terminationReason,
                selectionSourceInfo,
                mediaPlayerType,
                windowDurationMilliseconds,
                trackDurationMilliseconds,
                initialPlaybackDelayMilliseconds,
                playbackInitiationInfo);

        addAttribute("isExplicitLanguageFilterOn", isExplicitLanguageFilterOn);
        // setIsOnDemandQueue stores the flag as text, while the explicit-filter flag above is
        // stored as a boolean.
        setIsOnDemandQueue(isOnDemandQueue);
    }
}
