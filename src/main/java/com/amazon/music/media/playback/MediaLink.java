package com.amazon.music.media.playback;

import android.net.Uri;
import android.os.SystemClock;

import com.amazon.music.media.playback.config.BitRateSelection;
import com.amazon.music.media.playback.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.Validate;

/**
 * Represents a method of obtaining the audio for a {@link MediaItem}.
 */
public class MediaLink {
    private final MediaLink.Type type;
    private final BitRateSelection bitRateSelection;
    private final Uri uri;
    private final long expirationTime;

    public MediaLink(final Type type, final BitRateSelection bitRateSelection, final Uri uri, final long expirationTime) {
        this.type = Validate.notNull(type);
        this.bitRateSelection = bitRateSelection;
        this.uri = Validate.notNull(uri);
        this.expirationTime = expirationTime;
    }

    /**
     * @return The bitrate that corresponds to the given link.
     */
    public BitRateSelection getBitRateSelection() {
        return bitRateSelection;
    }

    /**
     * @return The type of this {@link MediaLink}.
     */
    public Type getType() {
        return type;
    }

    /**
     * The {@linkplain MediaLinkProvider} is responsible for mapping the requested {@linkplain
     * MediaItem} to a valid streaming {@linkplain MediaLink}.
     *
     * @return A URI that can be used to stream the current content.
     */
    public Uri getUri() {
        return uri;
    }

    /**
     * Determine whether the media link has expired and should be refreshed.
     *
     * @return {@code true} if the link has an expiration time that has already passed.
     */
    public boolean isExpired() {
        // An expirationTime of 0 or less means the link never expires. The time is on the
        // elapsedRealtime clock, not wall time.
        return expirationTime > 0 && expirationTime <= SystemClock.elapsedRealtime();
    }

    /**
     * @return the time remaining until the media link expires, in millis, based on
     * SystemClock.elapsedRealtime(), or {@code Long.MAX_VALUE} if it does not expire.
     */
    public long timeToExpire() {
        // Long.MAX_VALUE is treated like "never expires". A negative result means the link has
        // already expired.
        return expirationTime > 0 && expirationTime != Long.MAX_VALUE ? expirationTime - SystemClock.elapsedRealtime() : Long.MAX_VALUE;
    }

    @Override
    public String toString() {
        long timeToExpire = timeToExpire();
        // When the link has already expired, timeToExpire is negative, so the "ago" duration is
        // built from a negative value.
        final String liveness = expirationTime <= 0 || expirationTime == Long.MAX_VALUE ? "Does Not Expire" : (timeToExpire > 0
                ? "Expires in " + StringUtils.getDurationString(timeToExpire)
                : "Expired " + StringUtils.getDurationString(timeToExpire) + " ago");
        return "MediaLink{"
                + "type=" + type.getMetricsName()
                + ", uri=" + uri
                + ", expirationTime=" + expirationTime
                + ", " + liveness
                + '}';
    }

    /**
     * Represents the type of a {@link MediaLink}, for example a StreamPlan or a local file.
     * <p>
     * These types are generally defined by the service that provides the {@link MediaLink}, so
     * they are more easily generated from strings via {@link #getType(String)}.
     */
    public static class Type {
        /**
         * This registry is separate from the other type registries, and the same interning rules
         * apply to MediaLink types.
         */
        private static final Map<String, Type> types = new HashMap<>();

        public static final Type HLS = new Type("HLS");
        public static final Type BUY_DRM = new Type("BUYDRM");
        /**
         * LOCAL is registered under the name "NONE", so getType("NONE") returns LOCAL.
         */
        public static final Type LOCAL = new Type("NONE");
        public static final Type PROGRESSIVE = new Type("PROGRESSIVE");
        public static final Type DASH = new Type("DASH");
        public static final Type UNKNOWN = new Type("UNKNOWN");

        private final String name;

        private Type(final String type) {
            this.name = Validate.notEmpty(type, "Type name cannot be empty");
            types.put(type, this);
        }

        /** @return The {@link MediaLink.Type} for the given name. */
        public static Type getType(final String type) {
            synchronized (types) {
                Type t = types.get(type);
                if (t == null) {
                    t = new Type(type);
                }
                return t;
            }
        }

        /** @return Identifier for this type to be used in metrics. */
        public String getMetricsName() {
            return name;
        }

        @Override
        public String toString() {
            return "MediaLink.Type{"
                    + "name='" + name + '\''
                    + '}';
        }
    }
}
