/*
 * Base for events: it wraps the EventData through its ForwardingEventData parent and leaves
 * storage to an EventPolicy.
 */
package com.amazon.avod.events;

import com.amazon.avod.events.data.ForwardingEventData;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Base functionality used for all
 * {@link com.amazon.avod.events.Event}
 * implementations.
 *
 */
public abstract class AbstractEvent extends ForwardingEventData implements Event {
    private final EventPolicy mEventPolicy;

    public AbstractEvent(final EventData eventData, final EventPolicy eventPolicy) {
        super(eventData);
        // A null policy fails here, since queue depends on it.
        mEventPolicy = Preconditions.checkNotNull(eventPolicy, "eventPolicy");
    }

    @Override
    public boolean queue(@Nonnull final EventPersistance eventPersistance) {
        // The policy decides whether and how this event is stored.
        return mEventPolicy.persistEvent(this, eventPersistance);
    }
}
