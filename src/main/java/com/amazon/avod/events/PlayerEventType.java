package com.amazon.avod.events;

/**
 * This enum holds the event type name for the player
 */
public enum PlayerEventType implements EventType {

    /**
     * Event type names are the enum constant names, which DBEventTransformer writes to the
     * database; renaming a constant changes stored data.
     */
    QOS,
    /**
     * Batched player event type.
     */
    QOS_BATCHED,
    /**
     * Immediate player event type.
     */
    QOS_IMMEDIATE;
    
    @Override
    public String getName() {
        return name();
    }
}
