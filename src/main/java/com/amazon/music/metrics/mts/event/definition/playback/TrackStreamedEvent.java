/*
 * Reports that a track has streamed past some amount of progress, at schema version 5. It builds
 * on PlaybackThresholdEvent and adds the explicit-language flag, plus the selection source type
 * and entity type from TrackPlaybackInfo when present. The public constructors use the name
 * "trackStreamed" and add the on-demand flag, with an optional shuffle flag. The protected
 * constructor lets subclasses choose the name and supplies no termination reason.
 */
package com.amazon.music.metrics.mts.event.definition.playback;

import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;
import com.amazon.music.metrics.mts.event.types.TerminationReason;

/**
 * Generated when a song has been streamed for a specific amount of time
 * 
 */
public class TrackStreamedEvent extends PlaybackThresholdEvent {

    /**
     * The superclass writes its attributes first, and this constructor then adds its own on top.
     */
    public TrackStreamedEvent(final TrackPlaybackInfo trackPlaybackInfo,
            final long trackProgressMillis, final SelectionSourceInfo selectionSourceInfo,
            final boolean isExplicitLanguageFilterOn, final TerminationReason terminationReason, boolean onDemandQueue) {
        super("trackStreamed", 5L, trackPlaybackInfo, trackProgressMillis, selectionSourceInfo, terminationReason);
        addAttribute("isExplicitLanguageFilterOn", isExplicitLanguageFilterOn);

        // Writes selectionSourceType again, this time as TrackPlaybackInfo's string, after the
        // superclass may already have written the selection source's metric value. Which one the
        // event keeps depends on MTSEvent.addAttribute.
        if (trackPlaybackInfo.getSelectionSourceType() != null) {
            addAttribute("selectionSourceType", trackPlaybackInfo.getSelectionSourceType());
        }
        if (trackPlaybackInfo.getEntityType() != null) {
            addAttribute("entityType",  trackPlaybackInfo.getEntityType());
        }
        setIsOnDemandQueue(onDemandQueue);
    }

    /**
     * Runs the six-argument constructor first, then adds isShufflePlay.
     */
    public TrackStreamedEvent(final TrackPlaybackInfo trackPlaybackInfo,
            final long trackProgressMillis, final SelectionSourceInfo selectionSourceInfo,
            final boolean isExplicitLanguageFilterOn, final TerminationReason terminationReason,
            boolean onDemandQueue, boolean shufflePlay) {
        this(trackPlaybackInfo, trackProgressMillis, selectionSourceInfo, isExplicitLanguageFilterOn, terminationReason, onDemandQueue);
        setIsShufflePlay(shufflePlay);
    }

    /**
     * Uses the superclass form without a termination reason. It adds no on-demand-queue flag, so
     * subclasses must set any flags they need themselves.
     */
    protected TrackStreamedEvent(final TrackPlaybackInfo trackPlaybackInfo,
            final long trackProgressMillis, final SelectionSourceInfo selectionSourceInfo,
            final boolean isExplicitLanguageFilterOn, String eventName) {
        super(eventName, 5L, trackPlaybackInfo, trackProgressMillis, selectionSourceInfo);
        addAttribute("isExplicitLanguageFilterOn", isExplicitLanguageFilterOn);

        if (trackPlaybackInfo.getSelectionSourceType() != null) {
            addAttribute("selectionSourceType", trackPlaybackInfo.getSelectionSourceType());
        }
        if (trackPlaybackInfo.getEntityType() != null) {
            addAttribute("entityType",  trackPlaybackInfo.getEntityType());
        }
    }
}
