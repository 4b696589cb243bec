package com.amazon.avod.settings;

import com.amazon.avod.media.MediaQuality;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Enum to represent the integer values stored for streaming connection setting responses
 */
public enum StreamingConnectionSetting {
    /**
     * Each constant pairs the maximum media quality it allows with the integer stored for it, and
     * those integers must stay unique so fromInt finds exactly one match.
     */
    BEST(MediaQuality.HIGH, 0),
    BETTER(MediaQuality.MEDIUM, 1),
    GOOD(MediaQuality.LOW, 2),
    DATA_SAVER(MediaQuality.LOWEST, 3);

    private final MediaQuality mMediaQuality;
    private final int mValue;

    StreamingConnectionSetting(@Nonnull final MediaQuality mediaQuality, final int value) {
        // Every constant must name a quality, so a null here fails when the enum class loads.
        mMediaQuality = Preconditions.checkNotNull(mediaQuality, "mediaQuality");
        mValue = value;
    }

    /**
     * Looks up the {@link StreamingConnectionSetting} with the given integer value.
     *
     * @param desc Integer value of the element to find
     * @return The element with the requested value, it is set to
     *         {@code StreamingConnectionSetting.GOOD} if not found in {@link StreamingConnectionSetting}
     */
    public static StreamingConnectionSetting fromInt(final int desc) {
        // Linear scan over the four constants, returning the first one whose stored integer
        // matches.
        for (StreamingConnectionSetting streamingConnectionSetting : StreamingConnectionSetting.values()) {
            if (streamingConnectionSetting.getValue() == desc) {
                return streamingConnectionSetting;
            }
        }
        // Any unknown value, such as 7 or -1, falls back to GOOD, which caps media quality at LOW,
        // rather than throwing.
        return GOOD;
    }

    /**
     * @return Maximum media quality allowed by setting
     */
    public MediaQuality getMediaQuality() {
        return mMediaQuality;
    }

    /**
     * @return Integer value associated with the setting
     */
    public int getValue() {
        return mValue;
    }
}
