/*
 * Interns collection-type names so that each distinct name maps to one shared instance in a static
 * map. Because equals is not overridden, instances from the same string are the same object and
 * compare by identity. The constants are created at class initialization through the same lookup,
 * so a later lookup of "ALBUM" returns the ALBUM constant. The private constructor both validates
 * the name and registers the instance, so the lookup never needs a separate put.
 */
package com.amazon.music.media.playback;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.Validate;

/**
 * Represents a specific type of {@link MediaCollection}, such as a playlist.
 * <p>
 * These types are generally defined by the service that provides the {@link MediaCollection}, so
 * they are more easily generated from strings via {@link #getCollectionType(String)}.
 */
public class MediaCollectionType {
    /**
     * The map must be declared above the constants, because static initializers run in textual
     * order and each constant's creation writes to this map. Every construction runs under this
     * map's lock.
     */
    private static final Map<String, MediaCollectionType> types = new HashMap<>();

    public static final MediaCollectionType MATCH = MediaCollectionType.getCollectionType("MATCH");
    public static final MediaCollectionType CONFERENCE = MediaCollectionType.getCollectionType("CONFERENCE");
    public static final MediaCollectionType SHOW = MediaCollectionType.getCollectionType("SHOW");
    public static final MediaCollectionType ALBUM = MediaCollectionType.getCollectionType("ALBUM");
    public static final MediaCollectionType ARTIST = MediaCollectionType.getCollectionType("ARTIST");
    public static final MediaCollectionType AUTO_PLAYLIST = MediaCollectionType.getCollectionType("AUTO_PLAYLIST");
    public static final MediaCollectionType GENRE = MediaCollectionType.getCollectionType("GENRE");
    public static final MediaCollectionType GNO_PRIME_PLAYLIST = MediaCollectionType.getCollectionType("GNO_PRIME_PLAYLIST");
    public static final MediaCollectionType GNO_UNL_PLAYLIST = MediaCollectionType.getCollectionType("GNO_UNL_PLAYLIST");
    public static final MediaCollectionType GOLDEN_PLAYLIST = MediaCollectionType.getCollectionType("GOLDEN_PLAYLIST");
    public static final MediaCollectionType PRIME_PLAYLIST = MediaCollectionType.getCollectionType("PRIME_PLAYLIST");
    public static final MediaCollectionType PRIME_STATION = MediaCollectionType.getCollectionType("PRIME_STATION");
    public static final MediaCollectionType UNLIMITED_PLAYLIST = MediaCollectionType.getCollectionType("UNLIMITED_PLAYLIST");
    public static final MediaCollectionType UNLIMITED_STATION = MediaCollectionType.getCollectionType("UNLIMITED_STATION");
    public static final MediaCollectionType USER_PLAYLIST = MediaCollectionType.getCollectionType("USER_PLAYLIST");
    public static final MediaCollectionType SHARED_PLAYLIST = MediaCollectionType.getCollectionType("SHARED_PLAYLIST");
    public static final MediaCollectionType SIMILARITY = MediaCollectionType.getCollectionType("SIMILARITY");
    public static final MediaCollectionType AMF_STATION_SEED = MediaCollectionType.getCollectionType("AMF_STATION_SEED");
    public static final MediaCollectionType PRIME_STATION_SEED = MediaCollectionType.getCollectionType("PRIME_STATION_SEED");
    /**
     * The registered name is "UNL_STATION_SEED", so lookups and metrics use that string, not the
     * field name.
     */
    public static final MediaCollectionType UNLIMITED_STATION_SEED = MediaCollectionType.getCollectionType("UNL_STATION_SEED");
    public static final MediaCollectionType AMF_STATION = MediaCollectionType.getCollectionType("AMF_STATION");
    public static final MediaCollectionType SONGS = MediaCollectionType.getCollectionType("SONGS");

    private final String name;

    private MediaCollectionType(final String collectionType) {
        // Null or empty names throw before registration, so no blank key ever enters the map.
        this.name = Validate.notEmpty(collectionType, "CollectionType name cannot be empty");
        types.put(collectionType, this);
    }

    /** Return the {@link MediaCollectionType} for the given name. */
    public static MediaCollectionType getCollectionType(final String collectionType) {
        // Holding the lock across both the get and the construction makes lookup-then-create
        // atomic, so two threads asking for a new name get the same instance.
        synchronized (types) {
            MediaCollectionType mediaCollectionType = types.get(collectionType);
            if (mediaCollectionType == null) {
                // The constructor inserts the new instance into the map itself, so the next call
                // with this name finds it.
                mediaCollectionType = new MediaCollectionType(collectionType);
            }
            return mediaCollectionType;
        }
    }

    /** @return Identifier for this collection type to be used in metrics. */
    public String getMetricsName() {
        return name;
    }

    @Override
    public String toString() {
        return "MediaCollectionType{" +
                "name='" + name + '\'' +
                '}';
    }
}
