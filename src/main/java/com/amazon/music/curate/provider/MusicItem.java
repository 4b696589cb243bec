package com.amazon.music.curate.provider;

import DrateNo.v1_0.EntityIdType;

/**
 * The music item to be processed by the actions (add to playlist, like item etc).
 */
public final class MusicItem {
    /**
     * Immutable value; all three fields are set once in the constructor and never changed.
     */
    private final EntityType entityType;
    private final EntityIdType entityIdType;
    private final String entityId;

    /**
     * The arguments are stored as given, with no null or consistency checks.
     */
    public MusicItem(EntityType entityType,
                     EntityIdType entityIdType,
                     String entityId) {
        this.entityType = entityType;
        this.entityIdType = entityIdType;
        this.entityId = entityId;
    }

    public String getEntityId() {
        return entityId;
    }

    public EntityIdType getEntityIdType() {
        return entityIdType;
    }

    public EntityType getEntityType() {
        return this.entityType;
    }
}
