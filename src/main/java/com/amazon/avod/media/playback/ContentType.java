package com.amazon.avod.media.playback;

/**
 * Denotes the type of content.
 */
public enum ContentType {
    Feature,
    Trailer,
    LiveStreaming,
    External;

    /**
     * Get content type from String
     * @param value
     * @return {@link com.amazon.avod.media.playback.ContentType}
     */
    public static ContentType fromString(final String value) {
        // Matching uses exact, case-sensitive enum names, so "feature" does not match Feature.
        for (final ContentType contentType : values()) {
            if (contentType.name().equals(value)) {
                return contentType;
            }
        }

        // Unknown, misspelled or null input falls back to Feature rather than failing.
        return ContentType.Feature;
    }


    /**
     * Convenience method to determine if a content type is a variant of live stream.
     */
    public static boolean isLive(final ContentType contentType) {
        // External counts as live here. A null argument throws NullPointerException.
        return contentType.equals(ContentType.LiveStreaming) ||
                contentType.equals(ContentType.External);
    }
}
