package com.amazon.avod.events;

/**
 * How urgently a queued event is uploaded, lowest first. Stored by ordinal, so the order must not change.
 */
public enum EventPriority {
    Low,
    MediumLow,
    Medium,
    MediumHigh,
    /**
     * Inserting or reordering values would change what stored ordinals mean.
     */
    High
}
