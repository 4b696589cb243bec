/*
 * Playback initiation reasons; only a user start is defined, reported as "userStart".
 */
package com.amazon.music.metrics.mts.event.types;

public enum InitiationReason {
    USER_START("userStart");

    private final String metricValue;

    InitiationReason(String metricValue) {
        this.metricValue = metricValue;
    }

    public String getMetricValue() {
        return metricValue;
    }
}
