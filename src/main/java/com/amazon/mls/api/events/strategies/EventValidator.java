package com.amazon.mls.api.events.strategies;

/**
 * Tells whether an event carries everything it needs to be logged.
 */
public interface EventValidator {

    /**
     * Checks the event's own fields only; no metadata is involved.
     */
    boolean isValid();
}
