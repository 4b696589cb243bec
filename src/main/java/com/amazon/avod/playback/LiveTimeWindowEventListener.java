package com.amazon.avod.playback;

/**
 * Listens for changes of the seekable time window of a live stream.
 */
public interface LiveTimeWindowEventListener {
    /** Called when the window the viewer may seek in is restricted to the last {@code restrictedWindowMillis}. */
    void onTimeWindowRestricted(long restrictedWindowMillis);
}
