/*
 * Wraps event data in a plain event whose queue stores it through a DefaultEventPolicy.
 */
package com.amazon.avod.events;

import com.google.common.annotations.VisibleForTesting;

public class DeprecatedEvent extends AbstractEvent implements Event {
    public DeprecatedEvent(final EventData eventData) {
        // Zero retries, but DefaultEventPolicy.persistEvent still writes the event straight to
        // persistence.
        this(eventData, new DefaultEventPolicy(0));
    }

    @VisibleForTesting
    /* package */ DeprecatedEvent(final EventData eventData, final EventPolicy eventPolicy) {
        super(eventData, eventPolicy);
    }
}
