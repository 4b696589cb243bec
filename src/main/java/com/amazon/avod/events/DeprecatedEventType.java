package com.amazon.avod.events;

/**
 * The type of events stored by earlier versions, which carry no type of their own.
 */
public enum DeprecatedEventType implements EventType {
    DEPRECATED;

    @Override
    public String getName() {
        // Stored by this name, so renaming the constant breaks reading stored events.
        return name();
    }
}
