package com.amazon.music.social.model;

// RelationshipEntity contains the entity type (Profile / Artist / Customer)
// and the entity id
public final class RelationshipEntity {

    private String id;

    private ObjectType type;

    /**
     * Neither id nor type is checked for null.
     */
    public RelationshipEntity(final String id, final ObjectType type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    // Supported Object Types.
    public static enum ObjectType {
        ARTIST,
        CUSTOMER,
        PROFILE
    }

    public ObjectType getType() {
        return type;
    }

}
