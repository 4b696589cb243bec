package com.amazon.mp3.cloudqueue.sequencer;

/**
 * A client can implement this to indicate whether a playback control should be displayed.
 */
public interface PlaybackControlVisibilityQueryable {

    /**
     * Returns whether the control for the given action should be shown.
     */
    boolean canDisplay(String action);
}
