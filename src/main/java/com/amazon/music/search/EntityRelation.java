package com.amazon.music.search;

import java.util.Objects;

public final class EntityRelation {
    private final com.amazon.music.platform.model.EntityRelation entityRelation;

    EntityRelation(com.amazon.music.platform.model.EntityRelation entityRelation) {
        // Fails at construction so getRole and getSequenceNumber can dereference the model without
        // checks.
        Objects.requireNonNull(entityRelation, "entityRelation cannot be null");
        this.entityRelation = entityRelation;
    }

    /**
     * Gets the role of the relationship between the specified playlist and entity
     * as contained in the community search document.
     *
     * @return the enum value of EntityRelationRole
     * or null if role doesn't match any FEATURED_PLAYLIST or RELATED_PLAYLIST
     */
    public EntityRelationRole getRole() {
        // Switching on a null role string throws NullPointerException, so only non-null roles are
        // handled here.
        String role = entityRelation.getRole();
        if (role == null) {
            return null;
        }
        switch(role) {
            case "FEATURED_PLAYLIST":
                return EntityRelationRole.FEATURED_PLAYLIST;
            case "RELATED_PLAYLIST":
                return EntityRelationRole.RELATED_PLAYLIST;
            // Unrecognised roles map to null, so callers must filter null before using the role.
            default:
                // The related entity is neither FEATURED_PLAYLIST nor RELATED_PLAYLIST and not included
                return null;
        }
    }

    /**
     * Gets the sequence number of the ordering relationship between the
     * specified playlist and entity as contained in the community search document.
     * @return the long value of sequenceNumber
     */
    public Long getSequenceNumber() {
        return entityRelation.getSequenceNumber();
    }
}
