package com.amazon.avod.playback;

/**
 * Listens for the state of a live event.
 */
public interface LiveEventStateListener {
    /** Called when the live event has ended. */
    void onEventEnd();
}
