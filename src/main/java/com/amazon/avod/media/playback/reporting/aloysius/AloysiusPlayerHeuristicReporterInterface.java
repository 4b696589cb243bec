package com.amazon.avod.media.playback.reporting.aloysius;

import com.amazon.avod.playback.event.playback.PlaybackStartEvent;

/**
 * Reports player heuristic information when playback starts.
 */
public interface AloysiusPlayerHeuristicReporterInterface {
    /**
     * Called once per playback start, and implementations report the heuristics settings id from
     * the event.
     */
    void handlePlaybackStartEvent(final PlaybackStartEvent event);
}
