package com.amazon.avod.settings;

/**
 * Download quality choices offered to the user, lowest first; each stands for one
 * {@link com.amazon.avod.media.MediaQuality}.
 */
public enum DownloadQuality {
    /**
     * Order matters: declared lowest to highest, so ordinal order is quality order.
     */
    DATA_SAVER,
    GOOD,
    BETTER,
    BEST
}
