/*
 * Reports that a track has played locally past some amount of progress, as a "trackPlayedLocally"
 * event at schema version 4. It reuses PlaybackThresholdEvent for track identity, progress,
 * selection source and termination reason. After that it adds the on-demand-queue flag and, in the
 * longer constructor, the shuffle flag.
 */
package com.amazon.music.metrics.mts.event.definition.playback;

import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;
import com.amazon.music.metrics.mts.event.types.TerminationReason;

/**
 * Generated when a track has played locally for a specific amount of time
 * 
 */
public class TrackPlayedLocallyEvent extends PlaybackThresholdEvent {

    /**
     * Flags are added only after the superclass has written its attributes; terminationReason may
     * be null and is then omitted.
     */
    public TrackPlayedLocallyEvent(final TrackPlaybackInfo trackPlaybackInfo,
            final long trackProgressMillis, final SelectionSourceInfo selectionSourceInfo,
            final TerminationReason terminationReason, boolean onDemandQueue) {
        super("trackPlayedLocally", 4L, trackPlaybackInfo, trackProgressMillis, selectionSourceInfo, terminationReason);
        setIsOnDemandQueue(onDemandQueue);
    }

    /**
     * Runs the five-argument constructor first, then adds isShufflePlay, so this event carries
     * both boolean flags.
     */
    public TrackPlayedLocallyEvent(final TrackPlaybackInfo trackPlaybackInfo,
            final long trackProgressMillis, final SelectionSourceInfo selectionSourceInfo,
            final TerminationReason terminationReason, boolean onDemandQueue, boolean shufflePlay) {
        this(trackPlaybackInfo, trackProgressMillis, selectionSourceInfo, terminationReason, onDemandQueue);
        setIsShufflePlay(shufflePlay);
    }
}
