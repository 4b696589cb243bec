package com.amazon.avod.drm.playready;

/**
 * The license state category a PlayReady license reports (its "Category" right), by the numbers PlayReady
 * gives them. Only the categories whose rights the player reads are expected; the count-based and
 * bookkeeping categories are not.
 */
public enum PlayReadyLicenseType {
    NORIGHT(0, true),
    UNLIM(1, true),
    COUNT(2, false),
    FROM(3, true),
    UNTIL(4, true),
    FROM_UNTIL(5, true),
    COUNT_FROM(6, false),
    COUNT_UNTIL(7, false),
    COUNT_FROM_UNTIL(8, false),
    EXPIRATION_AFTER_FIRSTUSE(9, true),
    FORCE_SYNC(10, false),
    NOT_FOUND(11, false),
    ENTRY_MARKED_FOR_DELETION(12, false),
    /** A category number PlayReady does not define. */
    UNKNOWN(-1, false);

    /**
     * The number PlayReady reports for this category; fromNumericString matches on it.
     */
    private final int mCategory;
    private final boolean mIsExpected;

    PlayReadyLicenseType(final int category, final boolean isExpected) {
        mCategory = category;
        mIsExpected = isExpected;
    }

    /**
     * @return whether the player handles licenses of this category.
     */
    public boolean isExpected() {
        return mIsExpected;
    }

    /**
     * @param category the category number as text, e.g. "4"
     * @return its type, or {@link #UNKNOWN} for a number PlayReady does not define
     * @throws NumberFormatException when the text is not a number
     */
    public static PlayReadyLicenseType fromNumericString(final String category) {
        // Surrounding spaces are ignored, so " 4 " gives UNTIL; a null category throws
        // NullPointerException.
        final int number = Integer.parseInt(category.trim());
        for (final PlayReadyLicenseType type : values()) {
            // UNKNOWN is left out of matching, so -1 is treated like any other undefined number
            // and reaches the fallback.
            if (type.mCategory == number && type != UNKNOWN) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
