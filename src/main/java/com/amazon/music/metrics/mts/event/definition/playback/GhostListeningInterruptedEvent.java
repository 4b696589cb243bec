/*
 * Builds a "ghostListeningInterrupted" event at version 1 that records the number of ghosting
 * seconds, the seconds since last activity and the selection source type, id and session id.
 */
package com.amazon.music.metrics.mts.event.definition.playback;

import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;

/**
 * The mts event class for 'ghostListeningInterrupted'.
 */
public class GhostListeningInterruptedEvent extends MTSEvent {
    /**
     * Constructor
     *
     * @param thresholdHitSeconds number of ghosting seconds
     * @param secondsSinceLastActivity seconds since last activity
     * @param selectionSourceInfo selection source info
     */
    public GhostListeningInterruptedEvent(final long thresholdHitSeconds,
            final long secondsSinceLastActivity,
            final SelectionSourceInfo selectionSourceInfo) {
        super("ghostListeningInterrupted", 1);
        // Attribute population lives in a private helper that only this constructor calls, once.
        addEventAttributes(thresholdHitSeconds, secondsSinceLastActivity, selectionSourceInfo);
    }

    private void addEventAttributes(final long thresholdHitSeconds,
            final long secondsSinceLastActivity,
            final SelectionSourceInfo selectionSourceInfo) {
        // Both counts are stored as given, with no range or sign check.
        addAttribute("thresholdHitSeconds", thresholdHitSeconds);
        addAttribute("secondsSinceLastActivity", secondsSinceLastActivity);
        // selectionSourceInfo and its source type must be non-null, because both are dereferenced.
        addAttribute("selectionSourceType", selectionSourceInfo.getSelectionSourceType().getMetricValue());
        addAttribute("selectionSourceId", selectionSourceInfo.getSelectionSourceId());
        addAttribute("selectionSourceSessionId", selectionSourceInfo.getSelectionSourceSessionId());
    }
}
