/*
 * Holds an entity type, id type and id, fixed at construction, and renders them as JSON-style
 * object text.
 */
package com.amazon.music.metrics.mts.event.definition.playback;

public class AssociatedContent {
    private final String mEntityType;
    private final String mEntityIdType;
    private final String mEntityId;

    public AssociatedContent(final String entityType, final String entityIdType, final String entityId) {
        mEntityType = entityType;
        mEntityIdType = entityIdType;
        mEntityId = entityId;
    }

    @Override
    public String toString() {
        // Fields are concatenated as-is, so a null field shows as null inside quotes, for example
        // {"entityType":"null",...}.
        return "{" +
                "\"entityType\":\"" + mEntityType + "\"" + "," +
                "\"entityIdType\":\"" + mEntityIdType + "\"" + "," +
                "\"entityId\":\"" + mEntityId + "\"" +
                "}";
    }
}
