package com.amazon.mls.config.internal.core.metrics.internal;

/**
 * Represents the various metric units. They can be one of these:
 *  (None | Microseconds | Milliseconds | Seconds | Count | Count_Second |
 *  Percent | Bits | Bits_Second | Kilobits | Kilobits_Second | Megabits | Megabits_Second |
 *  Gigabits | Gigabits_Second | Terabits | Terabits_Second | Bytes | Bytes_Second | Kilobytes |
 *  Kilobytes_Second | Megabytes | Megabytes_Second | Gigabytes | Gigabytes_Second | Terabytes |
 *  Terabytes_Second)
 */
public enum MetricUnit {
    /**
     * Enum constant names are the unit names, so renaming a constant changes what getName returns.
     */
    None,
    Microseconds,
    Milliseconds,
    Seconds,
    Count,
    Count_Second,
    Percent,
    Bits,
    Bits_Second,
    Kilobits,
    Kilobits_Second,
    Megabits,
    Megabits_Second,
    Gigabits,
    Gigabits_Second,
    Terabits,
    Terabits_Second,
    Bytes,
    Bytes_Second,
    Kilobytes,
    Kilobytes_Second,
    Megabytes,
    Megabytes_Second,
    Gigabytes,
    Gigabytes_Second,
    Terabytes,
    Terabytes_Second;

    /**
     * @return The name of the metric unit
     */
    public String getName() {
        // Enum toString returns the constant name, for example "Count_Second", unless it is
        // overridden.
        return this.toString();
    }
}
