package com.amazon.avod.media;

import java.util.Locale;

import javax.annotation.Nullable;

/**
 * Helpers for telling MIME types apart by their top-level type.
 */
public final class MimeTypes {
    private static final String IMAGE_PREFIX = "image/";
    private static final String VIDEO_PREFIX = "video/";

    private MimeTypes() {
    }

    /**
     * @return true if the MIME type is an image type, such as "image/png"; false for null.
     */
    public static boolean isImageType(@Nullable final String mimeType) {
        return hasTopLevelType(mimeType, IMAGE_PREFIX);
    }

    /**
     * @return true if the MIME type is a video type, such as "video/mp4"; false for null.
     */
    public static boolean isVideoType(@Nullable final String mimeType) {
        return hasTopLevelType(mimeType, VIDEO_PREFIX);
    }

    private static boolean hasTopLevelType(@Nullable final String mimeType, final String prefix) {
        // Trimmed and lowercased with a fixed locale, so " Image/PNG" counts as an image; a bare
        // "image" without the slash does not match.
        return mimeType != null && mimeType.trim().toLowerCase(Locale.US).startsWith(prefix);
    }
}
