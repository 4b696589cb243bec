package com.amazon.music.wakeword.config;

/**
 * Configuration for the Wake Word features.
 */
public interface WakeWordConfiguration {

    /**
     * @return an int representing the wake word detection sensitivity level
     */
    int getDetectionSensitivity();
}
