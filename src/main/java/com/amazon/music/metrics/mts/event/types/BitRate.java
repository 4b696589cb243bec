/*
 * Bit-rate levels, each with the string written to metrics; the AUTO_ variants are separate
 * constants with their own strings, plus UNKNOWN.
 */
package com.amazon.music.metrics.mts.event.types;

public enum BitRate {
    LOW("Low"),
    AUTO_LOW("AutoLow"),
    MEDIUM("Medium"),
    AUTO_MEDIUM("AutoMedium"),
    HIGH("High"),
    AUTO_HIGH("AutoHigh"),
    PROG("Prog"),
    UNKNOWN("Unknown");

    private final String mMetricValue;

    BitRate(String aBitRate) {
        mMetricValue = aBitRate;
    }

    public String getMetricValue() {
        return mMetricValue;
    }
}
