package com.amazon.avod.core.subtitle;

import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * File format of a subtitle track.
 */
public enum SubtitleFormat {
    /**
     * Distribution Format Exchange Profile (TTML 1).
     */
    DFXP,

    /**
     * Timed Text Markup Language 2 ("TTMLv2" in service responses).
     */
    TTMLv2;

    /**
     * Finds the matching {@link SubtitleFormat} for a format string (any case; "TTMLv2" maps to
     * {@link #TTMLv2}). If no match is found, {@link #DFXP} is used as the fallback.
     */
    public static SubtitleFormat lookup(final String format) {
        // Null is rejected with a NullPointerException rather than falling back to DFXP.
        Preconditions.checkNotNull(format, "format");
        final String upper = format.toUpperCase(Locale.US);
        // Upper-cased text can never equal the constant name TTMLv2, so "ttmlv2" and any other
        // name starting with TTML are caught here.
        if (upper.startsWith("TTML")) {
            return TTMLv2;
        }
        // Anything other than "DFXP" in some case falls back to DFXP.
        try {
            return SubtitleFormat.valueOf(upper);
        } catch (final IllegalArgumentException ex) {
            return SubtitleFormat.DFXP;
        }
    }
}
