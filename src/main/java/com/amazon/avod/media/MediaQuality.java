package com.amazon.avod.media;

import com.amazon.avod.metrics.pmet.MetricParameter;
import com.google.common.base.Preconditions;

/**
 * This class provides a common language for describing the quality of Video encodes, streams/manifests and Audio encodes, streams/manifests.
 * The options are ordered from lowest to highest.
 */
public enum MediaQuality implements MetricParameter {

    /**
     * The numbers match declaration order, from lowest to highest; callers that store or send
     * these ints rely on them, so existing numbers must not be reassigned.
     */
    LOWEST(1, "DataSaver"),
    LOW(2, "Good"),
    MEDIUM(3, "Better"),
    HIGH(4, "Best"),
    HIGHEST(5, "Unrestricted");

    private final int mValue;
    private final String mMetricName;

    /**
     * Define the options.
     * @param value The integer value of the option.
     * @param metricName Name reported in metrics for this option.
     */
    @SuppressWarnings({"unused", "SameParameterValue"})
    private MediaQuality(final int value, final String metricName) {
        mValue = value;
        mMetricName = Preconditions.checkNotNull(metricName, "metricName");
    }

    /**
     * Gets the correct MediaQuality from a value, if exists,
     * otherwise return a default MediaQuality (LOW).
     * @param value The integer value of the MediaQuality.
     * @return MediaQuality The correct MediaQuality if exists, else default MediaQuality (LOW).
     */
    public static MediaQuality getOptionFromInt(final int value) {
        // Any unknown value, such as 0 or 6, falls back to LOW instead of throwing, so invalid
        // stored numbers give the "Good" quality silently.
        MediaQuality matchingOption = LOW;
        for (MediaQuality option : MediaQuality.values() ) {
            if (option.mValue == value) {
                matchingOption = option;
                break;
            }
        }
        return matchingOption;
    }

    @Override
    public String toReportableString() {
        // Returns the metric name ("DataSaver" and so on) instead of the constant name, so
        // renaming a constant leaves reported metrics unchanged.
        return mMetricName;
    }
}
