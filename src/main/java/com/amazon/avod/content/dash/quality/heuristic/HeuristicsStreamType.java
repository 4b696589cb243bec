package com.amazon.avod.content.dash.quality.heuristic;

import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * The stream types the heuristics engine tells apart, by the values it is given through
 * {@link HeuristicsCallbacks#streamType(int)}.
 */
public enum HeuristicsStreamType {
    /**
     * These numbers must match the values the engine passes to streamType(int).
     */
    VIDEO(0),
    AUDIO(1),
    /** Subtitle, image and unsupported streams: not bitrate-adapted. */
    OTHER(2);

    private final int mValue;

    HeuristicsStreamType(final int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    @Nonnull
    public static HeuristicsStreamType fromStreamType(@Nonnull final StreamType streamType) {
        Preconditions.checkNotNull(streamType, "streamType");
        switch (streamType) {
            case VIDEO:
                return VIDEO;
            case AUDIO:
                return AUDIO;
            // Every other stream type, including constants added to StreamType later, maps to
            // OTHER.
            default:
                return OTHER;
        }
    }
}
