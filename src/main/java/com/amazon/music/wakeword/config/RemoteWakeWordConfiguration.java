/*
 * Returns the detection sensitivity fixed at construction, unchanged and with no range check.
 */
package com.amazon.music.wakeword.config;

public class RemoteWakeWordConfiguration implements WakeWordConfiguration {
    private int detectionSensitivity;

    public RemoteWakeWordConfiguration(final int detectionSensitivity) {
        super();
        this.detectionSensitivity = detectionSensitivity;
    }

    @Override
    public int getDetectionSensitivity() {
        return detectionSensitivity;
    }
}
