package com.amazon.avod.core.constants;

import com.amazon.atvplaybackdevice.types.VideoMaterialType;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * Represents the type of a URL.
 */
@Deprecated
public enum UrlType {
    /**
     * Values are used by forValue and getLegacyName, so changing one changes both lookups.
     */
    TRAILER(1),
    CONTENT(2),
    LIVE(3),
    LIVE_EXTERNAL(4);

    /**
     * A bimap needs unique values as well as keys, and the full-key check makes every UrlType
     * constant need an entry, so a new constant must be added here with a distinct
     * VideoMaterialType.
     */
    private static final ImmutableBiMap<UrlType, VideoMaterialType> VIDEO_MATERIAL_TYPES =
            Preconditions2.checkFullKeyMapping(UrlType.class, ImmutableBiMap.<UrlType, VideoMaterialType>of(
                    TRAILER, VideoMaterialType.Trailer,
                    CONTENT, VideoMaterialType.Feature,
                    LIVE, VideoMaterialType.LiveStreaming,
                    LIVE_EXTERNAL, VideoMaterialType.External
            ));

    /**
     * ValueAdded has no key in the bimap, so it is added only here and maps to CONTENT; the
     * reverse trip then gives Feature, not ValueAdded. Adding a second entry for any other key
     * makes build() throw on the duplicate.
     */
    private static final Map<VideoMaterialType, UrlType> VIDEO_MATERIAL_TYPES_INVERSE = (new ImmutableMap.Builder<VideoMaterialType, UrlType>())
            .putAll(VIDEO_MATERIAL_TYPES.inverse())
            .put(VideoMaterialType.ValueAdded, UrlType.CONTENT)
            .build();

    /**
     * Unique values let the inverse below be built without collisions.
     */
    private static final ImmutableBiMap<UrlType, ContentType> PLAYERS_CONTENT_TYPES =
            Preconditions2.checkFullKeyMapping(UrlType.class, ImmutableBiMap.<UrlType, ContentType>of(
                    TRAILER, ContentType.Trailer,
                    CONTENT, ContentType.Feature,
                    LIVE, ContentType.LiveStreaming,
                    LIVE_EXTERNAL, ContentType.External
            ));

    /**
     * Checked over ContentType rather than UrlType, so every ContentType constant must map back to
     * exactly one UrlType; a new ContentType without a matching entry above fails class
     * initialization.
     */
    private static final Map<ContentType, UrlType> PLAYERS_TYPES_INVERSE =
            Preconditions2.checkFullKeyMapping(ContentType.class, PLAYERS_CONTENT_TYPES.inverse());

    /**
     * The underlying value for the {@link UrlType}
     */
    private final int mValue;

    private UrlType(final int value) {
        mValue = value;
    }

    /**
     * Gets the UrlType associated with the value provided. If there is no
     * {@link UrlType} associated with this value, then {@code null} is
     * returned.
     *
     * @param value
     *            the value
     * @return the UrlType; {@code null} if there is no {@link UrlType}
     *         associated with the provided value.
     */
    public static UrlType forValue(final int value) {
        // Linear scan over the four constants; a value outside 1 to 4 falls through to null.
        for (final UrlType urlType : values()) {
            if (urlType.getValue() == value) {
                return urlType;
            }
        }
        return null;
    }

    /**
     * Map from PVDC's ContentType to UrlType.
     */
    public static UrlType fromPlayersContentType(final ContentType contentType) {
        Preconditions.checkNotNull(contentType, "contentType");
        return PLAYERS_TYPES_INVERSE.get(contentType);
    }

    /**
     * Map from ATVPDT's VideoMaterialType to UrlType
     */
    public static UrlType fromVideoMaterialType(final VideoMaterialType videoMaterialType) {
        Preconditions.checkNotNull(videoMaterialType, "videoMaterialType");
        // Returns null for a material type outside the four mapped types and ValueAdded.
        return VIDEO_MATERIAL_TYPES_INVERSE.get(videoMaterialType);
    }

    public static boolean isContent(final UrlType urlType) {
        return UrlType.CONTENT == urlType;
    }

    public static boolean isExternal(final UrlType urlType) {
        return UrlType.LIVE_EXTERNAL == urlType;
    }

    public static boolean isLive(final UrlType urlType) {
        // True for both LIVE and LIVE_EXTERNAL; null gives false, as in the other is- checks.
        return isExternal(urlType) || isLiveSubscription(urlType);
    }

    public static boolean isLiveSubscription(final UrlType urlType) {
        return UrlType.LIVE == urlType;
    }

    public static boolean isTrailer(final UrlType urlType) {
        return UrlType.TRAILER == urlType;
    }

    /**
     * Map from UrlType to PVDC's ContentType.
     */
    public static ContentType toPlayersContentType(final UrlType urlType) {
        Preconditions.checkNotNull(urlType, "urlType");
        return PLAYERS_CONTENT_TYPES.get(urlType);
    }

    /**
     * Map from UrlType to ATVPDT's VideoMaterialType.
     */
    public static VideoMaterialType toVideoMaterialType(final UrlType urlType) {
        Preconditions.checkNotNull(urlType, "urlType");
        return VIDEO_MATERIAL_TYPES.get(urlType);
    }

    /**
     * Use this method instead of basic .name() method in case the legacy name is needed.
     *
     * @return Legacy name
     */
    public String getLegacyName() {
        // Switches on the numeric value rather than the constant, so the legacy name follows the
        // stored number; TRAILER's value 1 gives the name "TYPE_PREVIEW".
        switch (this.mValue) {
            case 1:
                return "TYPE_PREVIEW";
            case 2:
                return "TYPE_CONTENT";
            case 3:
                return "TYPE_LIVE";
            case 4:
                return "TYPE_EXTERNAL";
            default:
                return "TYPE_UNKNOWN";
        }
    }

    /**
     * Gets the underlying value for the {@link UrlType}.
     *
     * @return the value
     */
    public int getValue() {
        return mValue;
    }

}
