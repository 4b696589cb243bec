package com.amazon.avod.events;

/**
 * The kind of an event the event manager queues, persists by name and uploads.
 */
public interface EventType {
    /** @return the name the type is stored under. */
    String getName();
}
