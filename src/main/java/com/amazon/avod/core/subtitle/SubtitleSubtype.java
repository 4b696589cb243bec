package com.amazon.avod.core.subtitle;

import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * Subtype for subtitles <br>
 */
public enum SubtitleSubtype {
    /**
     * Commentary subtitle
     */
    COMMENTARY,

    /**
     * Descriptive subtitle
     */
    DESCRIPTIVE,

    /**
     * Standard dialog subtitle
     */
    DIALOG;

    /**
     * Finds the matching {@link SubtitleSubtype} for a given subtitleSubtype string. If no match is
     * found, then {@link #DIALOG} is used as the fallback.
     *
     * @param subtype
     *            the subtitle subtype String
     * @return the matching {@link SubtitleSubtype}
     */
    public static SubtitleSubtype lookup(final String subtype) {
        // Null is rejected up front; only unmatched non-null text falls back to DIALOG.
        Preconditions.checkNotNull(subtype, "subtype");
        try {
            // Locale.US keeps the upper-casing independent of the device locale, so "commentary"
            // still matches COMMENTARY where the default locale would change letter case.
            return SubtitleSubtype.valueOf(subtype.toUpperCase(Locale.US));
        } catch (final IllegalArgumentException ex) {
            // Default to dialog subtype
            return SubtitleSubtype.DIALOG;
        }
    }
}
