package com.amazon.avod.qos.reporter;

/**
 * Whether an interface component of the player became visible or went away.
 */
public enum InterfaceState {
    /**
     * A Show is paired with a later Hide from the same source in the reported events.
     */
    Show,
    Hide
}
