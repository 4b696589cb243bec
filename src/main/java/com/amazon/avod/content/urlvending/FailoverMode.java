package com.amazon.avod.content.urlvending;

/**
 * How the player moves to another content url set when it fails over.
 */
public enum FailoverMode {
    /** Switch the url used for the next downloads without interrupting playback. */
    SEAMLESS,
    /** Restart the live stream on a new manifest from the other url set. */
    MANIFEST,
    /** Restart the live stream from the other url set, accepting a gap in playback. */
    DISCONTINUOUS
}
