package com.amazon.music.metrics.mts.event.definition.upsell;

import com.amazon.music.metrics.mts.MTSEvent;

/**
 * The view event for the one-click concurrency upsell.
 */
public class ConcurrencyUpsellOneClickViewEvent extends MTSEvent {
    /**
     * Registers under the event name "ConcurrencyUpsellOneClickView" with version 3; a change to
     * either alters what the event is recorded as.
     */
    public ConcurrencyUpsellOneClickViewEvent() {
        super("ConcurrencyUpsellOneClickView", 3L);
    }
}
