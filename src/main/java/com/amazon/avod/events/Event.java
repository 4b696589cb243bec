package com.amazon.avod.events;

/**
 * An event is a simple wrapper for all the models within the system to perform certain tasks.
 * Event represents an {@link EventData} that has been mapped to a specific {@link EventType}.
 * In general, events are constructed and sent to {@link EventManager} to be managed.
 */
public interface Event extends EventData {
    /**
     * Enqueues the event to be persisted.
     *
     * @param eventPersistance {@link EventPersistance} in which the event will be stored.
     * @return true if the operation was a success, false if the queuing operation did not take place
     */
    boolean queue(EventPersistance eventPersistance);
}
