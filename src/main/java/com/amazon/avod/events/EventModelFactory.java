package com.amazon.avod.events;

/**
 * Builds the {@link Event} model of stored or newly reported event data of one kind.
 */
public interface EventModelFactory {
    /**
     * @param eventData fully populated event data
     * @return the event, or null when this factory cannot build one for the data
     */
    Event createEvent(EventData eventData);
}
