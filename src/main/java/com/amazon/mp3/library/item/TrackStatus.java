package com.amazon.mp3.library.item;

/**
 * Track availability states. The status string is compared against the enum name.
 */
public enum TrackStatus {
    AVAILABLE,
    LOCKED,
    RECYCLED,
    RECYCLEDLOCKED;

    private static final String AVAILABLE_STRING = AVAILABLE.toString();

    /**
     * Returns if the status is available.
     *
     * @param status The status string representation.
     *
     * @return Available status or not. Returns false if the status is a string
     *         representation of the enum which we don't support.
     */
    public static boolean isAvailable(String status) {
        // Exact, case-sensitive match with "AVAILABLE". Null and unknown strings return false.
        return AVAILABLE_STRING.equals(status);
    }
}
