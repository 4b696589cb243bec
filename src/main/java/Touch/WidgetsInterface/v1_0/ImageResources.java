package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Element;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * an element used to define several images that might be used by an item/list/button
 * without overriding the items image property directly. These images will be used for system image
 * purposes.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableImageResources.class)
@JsonSerialize(as = ImmutableImageResources.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ImageResources extends Element {

    /**
     * use this image by default, or for inactive state
     */
    public abstract Image image();

    /**
     * use this image when in an active state
     */
    public abstract Image activeImage();

    /**
     * the set of system image keys that an item/button might override
     */
    public enum Image {
        /* Placeholder images */
        ALBUM_PLACEHOLDER,
        /**
         * These constants are serialized by name, so renaming one breaks existing payloads.
         */
        ARTIST_PLACEHOLDER,
        PLAYLIST_PLACEHOLDER,
        STATION_PLACEHOLDER,
        TRACK_PLACEHOLDER,
        VIDEO_PLACEHOLDER,
        MERCH_PLACEHOLDER,

        /* Icon */
        ARTWORK_STATION_BADGE,
        /**
         * Icon keys; an ImageResources entry names one of these in place of an element's raw image
         * property.
         */
        FAVORITE_ICON,
        FAVORITE_ON_ICON,
        MORE_ICON,
        PLAY_ICON,
        SHARE_ICON,
        SHUFFLE_ICON,
        STATION_ICON,
        SONG_HISTORY_ICON,
        SETTINGS_ICON,
        DEFAULT_ACTIVITY_FEEDS_ICON,
        NEW_ACTIVITY_FEEDS_ICON,
        DOWNLOAD_ICON,
        ADD_ICON
    }
}
