/*
 * Exposes a single call that pauses wake word detection.
 */
package com.amazon.music.explore.providers;

public interface WakeWordProvider {
    void pauseWakeWordDetection();
}
