/*
 * Callback that is told when playback has had to rebuffer.
 */
package com.amazon.music.playback.bitrateswitching;

public interface BlackoutManager {
    void notifyRebuffer();
}
