package com.amazon.avod.content.dash.quality.heuristic;

import java.util.Locale;

/**
 * StreamBehavior is used to determine the behavior of how downloading two streams concurrently
 * required by dual request heuristics engine
 */
public enum StreamBehavior {
    DEFAULT(0),
    // for dual request heuristics engine
    DUAL_REQUEST(1);

    private final int mValue;

    private StreamBehavior(final int value) {
        this.mValue = value;
    }

    /**
     * Linear lookup by wire value rather than by ordinal. An unknown value throws instead of
     * falling back to DEFAULT.
     */
    public static StreamBehavior valueOf(final int value) {
        for (StreamBehavior streamBehavior : values()) {
            if (streamBehavior.mValue == value) {
                return streamBehavior;
            }
        }
        throw new IllegalArgumentException(
                String.format(Locale.US, "There is no stream behavior with value %s", value));
    }

    public int getValue() {
        return mValue;
    }
}
