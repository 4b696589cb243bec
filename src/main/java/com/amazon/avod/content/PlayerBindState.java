package com.amazon.avod.content;

/**
 * Whether a player is bound to a content session, and whether that player is still loading.
 */
public enum PlayerBindState {
    /** No player is attached (the session runs ahead, e.g. for caching). */
    UNATTACHED,
    /** A player is attached and loading. */
    ATTACHED_LOADING,
    /** A player is attached and has loaded. */
    ATTACHED_LOADED
}
