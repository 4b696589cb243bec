package com.amazon.avod.playback;

import com.amazon.avod.metrics.pmet.MetricParameter;

import javax.annotation.Nullable;

/**
 * The media buffer a buffer-fullness metric is about, as a metric name parameter.
 */
public enum BufferType implements MetricParameter {
    Video,
    Audio,
    Unknown;

    /** @return the type named {@code value} (a {@code Buffer.Type} name, any case), or {@link #Unknown}. */
    public static BufferType forValue(@Nullable final String value) {
        if (value != null) {
            for (final BufferType type : values()) {
                // The input is trimmed and compared ignoring case, so " video " and "VIDEO" both
                // give Video.
                if (type.name().equalsIgnoreCase(value.trim())) {
                    return type;
                }
            }
        }
        // Null, blank and unmatched names all fall back to Unknown instead of failing.
        return Unknown;
    }

    @Override
    public String toReportableString() {
        return name();
    }
}
