package com.amazon.avod.events;

/** Responsible for storing events in the database. */
public interface EventPersistance {
    /** Cleans up stored events. */
    void cleanUpEvents();

    /**
     * Commits the state of the given event to the database.
     *
     * @param eventData The {@link EventData} object containing the information to be committed.
     * @return a boolean value signifying the success (true) or failure (false) of the operation.
     */
    boolean persistEvent(EventData eventData);
}
