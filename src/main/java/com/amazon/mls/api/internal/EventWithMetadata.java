package com.amazon.mls.api.internal;

import com.amazon.mls.api.events.Event;
import com.amazon.mls.config.exceptions.SkipException;
import com.amazon.mls.config.internal.core.util.Objects;
import com.amazon.mls.config.loggers.InternalEvent;
import com.amazon.mls.config.metadata.EventMetadata;
import com.amazon.mls.config.metadata.EventMetadataSnapshot;

/**
 * A EventWithMetadata is an object that can be passed along to the mls logger code
 * that delays creation of a log object until checks have passed.
 */
public class EventWithMetadata implements InternalEvent {
    private final Event event;
    private final EventMetadataSnapshot eventMetadata;

    /**
     * Provides an EventMetadataSnapshot to an Event
     * to serialize as a single object (instead of two objects).
     */
    public EventWithMetadata(final Event event, final EventMetadata eventMetadata) {
        this.event = event;
        // Only the snapshot is kept, captured now; later changes to the EventMetadata are not
        // seen. eventMetadata must not be null.
        this.eventMetadata = eventMetadata.getMetadataSnapshot();
    }

    @Override
    public boolean equals(final Object other) {
        // instanceof lets subclasses compare equal, unlike the exact class check in PmetEvent.
        if (!(other instanceof EventWithMetadata)) {
            return false;
        }

        final EventWithMetadata otherEventWithMetadata = (EventWithMetadata)other;
        return (eventMetadata.equals(otherEventWithMetadata.eventMetadata)
                && event.equals(otherEventWithMetadata.event));
    }

    @Override
    public int hashCode() {
        return Objects.hash(eventMetadata, event);
    }

    /**
     * Appends metadata to the wrapped event itself, so each call appends again and mutates the
     * shared Event.
     */
    public String serialize() {
        // First, add this object in as metadata
        event.getMetadataAppender().appendMetadata(eventMetadata);

        // A SkipException signals that this event is to be skipped rather than logged.
        if (!event.getValidator().isValid()) {
            throw new SkipException("Failed to serialize EventWithMetadata with toString()");
        }

        // Then return the serialized output
        return event.getSerializer().serialize();
    }

    @Override
    public String toString() {
        // toString serializes and so also appends metadata and may throw SkipException.
        return serialize();
    }
}
