/*
 * Receives the player's current position on each progress tick, or -1 when unknown.
 */
package com.amazon.music.playback;

public interface ProgressListener {
    void onProgressUpdated(long progress);
}
