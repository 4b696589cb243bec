package com.amazon.music.media.playback;

import org.apache.commons.lang3.Validate;

/**
 * Identifies a {@link MediaCollectionInfo} in the context of a specific {@link Type}.
 * There are many kinds of these, for example a playlist id or an asin.
 */
public class MediaCollectionId {
    /**
     * Enumeration for the most common forms of {@linkplain MediaCollectionId}s.
     */
    public enum Type {
        ASIN("asin"),
        /**
         * Only ASIN has a scheme. forScheme("") returns STATION_KEY, the first empty-scheme type
         * in declaration order, so reordering these changes that result.
         */
        STATION_KEY(""),
        STATION_INSTANCE_ID(""),
        STATION_URI(""),
        AUTO_GENERATED_PLAYLIST(""),
        PROGRAM_ID(""),
        ALBUM_ART_ID(""),
        SELECTION_SOURCE_ID(""),
        LIBRARY_COLLECTION(""),
        MPQS(""),
        ADVERTISEMENT(""),
        CUSTOM(""),
        CLOUD_QUEUE_IMAGE_URL(""),
        PLAYBACK_SESSION_ID(""),
        ALEXA_PLAYBACK_SESSION_ID("");

        private final String scheme;

        Type(final String scheme) {
            this.scheme = scheme;
        }

        /**
         * @return Identifier for this item type to be used in metrics.
         */
        public String getMetricsName() {
            return name();
        }

        /**
         * @return The type associated with the given object id scheme.
         */
        public static Type forScheme(final String scheme) {
            // Returns null when nothing matches, and a null scheme never matches.
            for (final Type type : Type.values()) {
                if (type.scheme.equals(scheme)) {
                    return type;
                }
            }
            return null;
        }

        public String getScheme() {
            return scheme;
        }
    }

    private final Type type;
    private final String id;

    /**
     * A null id throws at startsWith. For empty-scheme types the prefix tested is "://", so "://x"
     * becomes "x".
     */
    public MediaCollectionId(final Type type, final String id) {
        Validate.notNull(type);

        this.type = type;
        // remove scheme from id
        if (id.startsWith(type.getScheme() + "://")) {
            this.id = id.substring(type.getScheme().length() + 3); // use id without scheme
        } else {
            this.id = id;
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MediaCollectionId that = (MediaCollectionId)o;
        if (type != that.type) {
            return false;
        }
        return id != null ?
            id.equals(that.id) : that.id == null;
    }

    public String getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MediaCollectionId{"
            + "type=" + type
            + ", id='" + id + '\''
            + '}';
    }
}
