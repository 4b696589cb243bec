package com.amazon.mp3.lyrics.item;

/**
 * Enum representing the explicitness of a lyrics asset. The lyrics status may apply to the Lyrics
 * Asset as a whole, or to individual lines within the lyric.
 */
public enum ExplicitStatus {
    /**
     * The line has been marked as explicit, and may need to be explicitly filtered for some
     * customers.
     */
    EXPLICIT("EXPLICIT"),

    /**
     * The line has been marked as non-explicit, or is otherwise okay to share to all customers.
     */
    NON_EXPLICIT("NON_EXPLICIT"),

    /**
     * The line has not yet been reviewed.
     */
    UNFILTERED("UNFILTERED"),

    /**
     * The request was unable to establish the explicitness of the line.
     */
    UNKNOWN("UNKNOWN");

    /**
     * Wire string for each constant; it equals the constant's name for every value shown.
     */
    private final String mStatus;

    private ExplicitStatus(String status) {
        mStatus = status;
    }

    /**
     * Generates a {@link ExplicitStatus} object given a string representation, returns UNKNOWN
     * if the string does not refer to an existing enum value.
     * @param status The string to convert to a {@link ExplicitStatus} object
     * @return The appropriate ExplicitStatus for the given string, or UNKNOWN if the string is
     * invalid.
     */
    public static ExplicitStatus fromString(String status) {
        // Linear scan over four values; a null or unmatched string falls through to UNKNOWN rather
        // than throwing.
        for (ExplicitStatus value : values()) {
            if (value.toString().equals(status)) {
                return value;
            }
        }

        // Matching is case-sensitive, so "explicit" also maps to UNKNOWN.
        return UNKNOWN;
    }

    /**
     * @return The string value stored in the enum.
     */
    @Override
    public String toString() {
        return mStatus;
    }
}
