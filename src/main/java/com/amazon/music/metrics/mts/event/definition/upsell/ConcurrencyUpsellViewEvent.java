package com.amazon.music.metrics.mts.event.definition.upsell;

import com.amazon.music.metrics.mts.MTSEvent;

/**
 * The view event for the concurrency upsell.
 */
public class ConcurrencyUpsellViewEvent extends MTSEvent {
    /**
     * Registers under the event name "ConcurrencyUpsellView" with version 3, kept apart from the
     * one-click variant.
     */
    public ConcurrencyUpsellViewEvent() {
        super("ConcurrencyUpsellView", 3L);
    }
}
