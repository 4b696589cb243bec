/*
 * Lists the kinds of identifier a playable item can have, and each constant's metric value equals
 * its own name.
 */
package com.amazon.music.playback;

public enum IdentifierType {
    ASIN("ASIN"),
    COID("COID"),
    MCID("MCID"),
    LOCAL_URL("LOCAL_URL"),
    STREAM_URL("STREAM_URL");

    private String metricValue;

    IdentifierType(String metricValue) {
        this.metricValue = metricValue;
    }

    public String getMetricValue() {
        return this.metricValue;
    }
}
