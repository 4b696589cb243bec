package com.amazon.music.media.playback;

import android.net.Uri;
import android.text.TextUtils;

import com.amazon.music.media.playback.util.StringUtils;

import java.io.File;
import java.util.Objects;

import org.apache.commons.lang3.Validate;

/**
 * Identifies a {@link MediaItem} with a specific id string and {@link MediaItemId.Type}.
 * There are many types, for example an Asin or a StreamingMCID.
 */
public final class MediaItemId {
    /**
     * Enumeration for the most common forms of {@linkplain MediaItemId}s.
     */
    public enum Type {
        LOCAL_URI("file"),
        ASIN("asin"),
        OWNED("coid"),
        LUID("luid"),
        LIVE("livemcid"),
        ONDEMAND("staticmcid"),
        MPQS(""),
        INTERLUDE("interlude"),
        URL(""),
        CONTENT_URI("contentUri"),
        PID("pid");

        private final String scheme;
        Type(final String scheme) {
            this.scheme = scheme;
        }
        /**
         * @return The type associated with the given object id scheme.
         */
        public static Type forScheme(final String scheme) {
            for (final Type type : Type.values()) {
                // Empty schemes are skipped so that MPQS and URL are never picked by scheme. Any
                // unmatched scheme, including null, falls back to URL.
                if (!type.scheme.isEmpty() && type.scheme.equals(scheme)) {
                    return type;
                }
            }
            return URL;
        }

        public String getScheme() {
            return scheme;
        }
    }

    private final Type type;
    private final String id;

    public MediaItemId(final Uri uri) {
        type = Type.forScheme(uri.getScheme());
        // URL types keep the whole uri string, scheme included.
        if (StringUtils.isEmpty(type.getScheme())) {
            id = uri.toString();
        } else {
            id = uri.toString().substring(type.getScheme().length() + 3); // use id without scheme
        }
    }

    public MediaItemId(final Type type, final String id) {
        this.type = Validate.notNull(type);
        // The id must be non-empty. This is stricter than the Uri constructor, which accepts
        // whatever the uri gives.
        this.id = Validate.notEmpty(id);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        }
        final MediaItemId other = (MediaItemId) obj;
        return Objects.equals(id, other.id)
            && Objects.equals(type, other.type);
    }

    /**
     * @return The actual content identifier for this media item, without the {@link Type#getScheme()}.
     */
    public String getId() {
        return id;
    }

    /**
     * @return The type of this {@linkplain MediaItemId}.
     */
    public Type getType() {
        return type;
    }

    /**
     * @return This object as a {@link Uri} with the scheme derived from the {@linkplain Type}.
     * Example: A {@link #MediaItemId(Type, String)} with the type being {@link Type#ASIN} and the
     * id {@code B000002NEJ} would result in a URI of {@code asin://B000002NEJ}.
     */
    public Uri getUri() {
        return Uri.parse(toString());
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type);
    }

    /**
     * @return This object as a String with the scheme from {@link Type#LOCAL_URI} as a file. Others
     * will be prefix with the scheme from {@link #getType}.
     * <pre>
     *     {@code
     *         final MediaItemId id = new MediaItemId(MediaItemId.Type.ASIN, "B000002NEJ");
     *         final String idString = id.toString();
     *         // idString == "asin://B000002NEJ"
     *     }
     * </pre>
     *
     * This results in an equivalent to the Uri returned by {@link #getUri()}.toString();
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // The prefix is not added again if the id already begins with the scheme text.
        if (!TextUtils.isEmpty(type.scheme) && !id.startsWith(type.scheme)) {
            if ("file".equals(type.scheme)) {
                return Uri.fromFile(new File(id)).toString();
            } else {
                sb.append(type.scheme).append("://");
            }
        }
        sb.append(id);
        return sb.toString();
    }
}
