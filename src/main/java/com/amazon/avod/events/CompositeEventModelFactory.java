package com.amazon.avod.events;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Produces an {@link Event} instance using the {@link EventData} provided.
 * Dispatches event creation to other factories depending on EventType.
 */
public class CompositeEventModelFactory implements EventModelFactory {
    /**
     * Concurrent map so registration and lookups may happen on different threads without extra
     * locking.
     */
    private final Map<EventType, EventModelFactory> mMap = Maps.newConcurrentMap();

    /**
     * Creates an event based on the event data provided.
     *
     * @param eventData A fully populated {@link EventData}
     * @return a new {@link Event}, or null if the event type is not registered
     */
    @Override
    public Event createEvent(final EventData eventData) {
        Preconditions.checkNotNull(eventData);

        final EventModelFactory eventModelFactory = mMap.get(eventData.getType());

        // DEPRECATED events are built here even though no factory is registered for that type.
        if (eventData.getType() == DeprecatedEventType.DEPRECATED) {
            return new DeprecatedEvent(eventData);
        } else if (eventModelFactory != null) {
            return eventModelFactory.createEvent(eventData);
        }

        // Callers must handle null; EventManager turns it into an IllegalStateException.
        return null;
    }

    /**
     * Registers an event factory with the CompositeEventModelFactory
     * so that the factory can be used to create Events.
     *
     * @param eventType         An {@link EventType}
     * @param eventModelFactory An {@link EventModelFactory}
     */
    public void registerEventType(@Nonnull final EventType eventType, @Nonnull final EventModelFactory eventModelFactory) {
        Preconditions.checkNotNull(eventType);
        Preconditions.checkNotNull(eventModelFactory);

        // Registering a type twice throws, but the new factory has already replaced the old one in
        // the map by then.
        final EventModelFactory previous = mMap.put(eventType, eventModelFactory);
        Preconditions.checkState(previous == null, "Event type %s was already registered.", eventType);
    }
}
