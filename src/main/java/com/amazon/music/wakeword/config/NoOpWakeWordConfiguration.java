package com.amazon.music.wakeword.config;

/**
 * Default Configuration for Wake Word Features
 */
public class NoOpWakeWordConfiguration implements WakeWordConfiguration {

    /**
     * A fixed sensitivity of 1, matching the default used when remote configuration is missing.
     */
    @Override
    public int getDetectionSensitivity() { return 1; }
}
