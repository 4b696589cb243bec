package com.amazon.avod.content.smoothstream.streamstate;

/**
 * Told when a stream's state changes. Called outside the stream state's lock.
 */
public interface StreamStateObserver {
    /** The position (consumption head) of the stream has moved. */
    void onStreamPositionChanged();

    /** Anything else about the stream has changed (fragments stored, removed ...). */
    void onStreamStateChanged();
}
