package com.amazon.music.media.playback;

import com.amazon.music.media.playback.access.MediaAccessInfo;
import com.amazon.music.media.playback.util.StringUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * Provides basic metadata information about a {@link MediaCollection}.
 */
public class MediaCollectionInfo {
    // Map from Type to MediaCollectionId to store multiple ids pointing to same
    // collection of media items.
    private final Map<MediaCollectionId.Type, MediaCollectionId> ids = new EnumMap<> (MediaCollectionId.Type.class);
    private final String name;
    private final String subtitle;
    private final MediaCollectionType type;
    private final MediaAccessInfo accessInfo;
    /**
     * Records only which type is primary. The primary id itself is looked up in ids, so addId with
     * the same type replaces it.
     */
    private final MediaCollectionId.Type primaryIdType;

    public MediaCollectionInfo(final String name, final String subtitle, final MediaCollectionId primaryId, final MediaCollectionType type,
                               final MediaAccessInfo accessInfo, final MediaCollectionId... allIds) {
        this.name = StringUtils.nullToEmpty(name);
        this.subtitle = StringUtils.nullToEmpty(subtitle);
        this.type = type;
        this.accessInfo = accessInfo;
        // Ids are keyed by type, so a later id of the same type overwrites an earlier one.
        if (allIds != null) {
            for (final MediaCollectionId id : allIds) {
                if (id != null) {
                    ids.put(id.getType(), id);
                }
            }
        }
        // The primary id is stored last so that it wins over any id of the same type in allIds.
        if (primaryId != null){
            ids.put(primaryId.getType(), primaryId);
            primaryIdType = primaryId.getType();
        } else {
            primaryIdType = null;
        }
    }

    /**
     *
     * @param info MediaCollectionInfo to fetch the id string from
     * @param id type of the id to fetch
     * @param def default value that should be returned if missing at any point
     * @return id String from MediaCollectionInfo or default if missing in any way
     */
    public static String getMediaCollectionIdString(final MediaCollectionInfo info,
                                                    final MediaCollectionId.Type id,
                                                    final String def) {
        if (info == null) {
            return def;
        }
        MediaCollectionId collectionId = info.getId(id);
        if (collectionId == null) {
            return def;
        }
        String idString = collectionId.getId();
        // An empty id string counts as missing and yields def.
        if (StringUtils.isEmpty(idString)) {
            return def;
        }
        return idString;
    }

    /**
     * Replaces any existing id of the same type, including the primary one. A null argument
     * throws.
     */
    public void addId(MediaCollectionId mediaCollectionId) {
        ids.put(mediaCollectionId.getType(), mediaCollectionId);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final MediaCollectionInfo that = (MediaCollectionInfo)o;
        // When both objects have a primary id, identity depends only on that id. Name, subtitle
        // and type are compared only when neither has one.
        if (getId() != null) {
            return getId().equals(that.getId());
        } else if (that.getId() != null) {
            return false;
        }
        return name.equals(that.name)
                && subtitle.equals(that.subtitle)
                && (type != null ? type.equals(that.type) : that.type == null);
    }

    /**
     * @return A unique identifier for this collection.
     */
    public MediaCollectionId getId() {
        return ids.get(primaryIdType);
    }

    /**
     *
     * @param type type of id
     * @return id corresponding to given type, null if none
     */
    public MediaCollectionId getId(final MediaCollectionId.Type type) {
        return ids.get(type);
    }

    /**
     *
     * @return Map of concrete ids to Type
     */
    public Map<MediaCollectionId.Type, MediaCollectionId> getIds() {
        // Returns the live internal map, so changes to it also change this object's ids and
        // equality.
        return ids;
    }

    /**
     * @return The media access info for this collection.
     */
    public MediaAccessInfo getMediaAccessInfo() {
        return accessInfo;
    }

    /**
     * @return The name of the collection.
     */
    public String getName() {
        return name;
    }

    public MediaCollectionId.Type getPrimaryType() {
        return primaryIdType;
    }

    /**
     * @return The subtitle of the collection.
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * @return The type of the collection.
     */
    public MediaCollectionType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        if (getId() != null) {
            // The +1 keeps this hash apart from the raw MediaCollectionId hash. It stays
            // consistent with equals because both use the primary id first.
            return getId().hashCode() + 1;
        }
        int result = name.hashCode();
        result = 31 * result + subtitle.hashCode();
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MediaCollectionInfo{"
                + "name='" + name + '\''
                + ", subtitle='" + subtitle + '\''
                + ", id=" + getId()
                + ", type=" + type
                + ", accessInfo=" + accessInfo
                + ", allIds=" + StringUtils.toString(ids)
                + '}';
    }
}
