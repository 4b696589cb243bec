package com.amazon.identity.auth.device;

/**
 * A value that can make a copy of itself that shares no mutable state with it.
 */
public interface Copyable {
    /**
     * CloneHelper.cloneValue returns this result as the copy, so returning this shares state.
     */
    Copyable copy();
}
