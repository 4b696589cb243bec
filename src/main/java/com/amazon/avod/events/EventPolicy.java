package com.amazon.avod.events;

import javax.annotation.Nonnull;

/**
 * Defines the policy used to manage each given class's persistence
 * operations.
 *
 */
public interface EventPolicy {
    /**
     * Implements the specific policy instructing how to persist this event into the given
     * EventPersistance implementation.
     *
     * @param event whose policy decisions are made.
     * @param eventPersistance {@link EventPersistance} in which events will be stored.
     * @return true if the operation was a success, false otherwise
     */
    boolean persistEvent(@Nonnull Event event, EventPersistance eventPersistance);
}
