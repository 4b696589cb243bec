package com.amazon.music.voice.metrics;

/**
 * Provides the current time used for the utterance and TTS timestamps.
 */
public interface SystemTimeProvider {
    /**
     * Milliseconds; 0 is treated as "not recorded" by callers.
     */
    long getCurrentTimeMilliseconds();
}
