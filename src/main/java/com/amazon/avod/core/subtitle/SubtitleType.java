package com.amazon.avod.core.subtitle;

import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * Type of a subtitle track <br>
 */
public enum SubtitleType {
    /**
     * Audio Description
     */
    AUDIO,

    /**
     * Captions for Hearing Impaired
     */
    CAPTION,

    /**
     * Subtitles for Hearing Impaired
     */
    SDH,

    /**
     * Subtitle / Default
     */
    SUBTITLE;

    /**
     * Finds the matching {@link SubtitleType} for a given subtitleType string. If no match is
     * found, then {@link #SUBTITLE} is used as the fallback.
     *
     * @param subtype
     *            the subtitle type String
     * @return the matching {@link SubtitleType}
     */
    public static SubtitleType lookup(final String subtype) {
        // Null throws here rather than falling back; any other unmatched string, including empty,
        // becomes SUBTITLE.
        Preconditions.checkNotNull(subtype, "type");

        try {
            // Locale.US keeps matching independent of the device locale; "sdh" matches SDH
            // whatever the default locale.
            return SubtitleType.valueOf(subtype.toUpperCase(Locale.US));
        } catch (final IllegalArgumentException ex) {
            // Default to subtitle type
            return SubtitleType.SUBTITLE;
        }
    }
}
