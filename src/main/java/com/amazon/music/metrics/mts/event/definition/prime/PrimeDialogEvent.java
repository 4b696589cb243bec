/*
 * Base for the prime dialog events: it builds an event of the given type and records the shared
 * externalId attribute on it.
 */
package com.amazon.music.metrics.mts.event.definition.prime;

import com.amazon.music.metrics.mts.MTSEvent;

abstract class PrimeDialogEvent extends MTSEvent {
    public PrimeDialogEvent(final String eventType, final String externalId) {
        super(eventType);

        addEventAttributes(externalId);
    }

    private void addEventAttributes(final String externalId) {
        addAttribute("externalId", externalId);
    }
}
