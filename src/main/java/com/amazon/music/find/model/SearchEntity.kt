/*
 * Value type for one search result item: its id, id type, entity type and image URL, plus an
 * optional content URL and properties. Equality, hashing and the text form all use the same six
 * fields, so instances built from identical values behave as one key in sets and maps.
 */
package com.amazon.music.find.model

class SearchEntity(
    val entityId: String,
    val entityIdType: EntityIdType,
    val entityType: EntityType,
    val imageUrl: String,
    val contentUrl: String? = null,
    val entityProperties: EntityProperties? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchEntity) return false

        if (entityId != other.entityId) return false
        if (entityIdType != other.entityIdType) return false
        if (entityType != other.entityType) return false
        if (imageUrl != other.imageUrl) return false
        if (contentUrl != other.contentUrl) return false
        if (entityProperties != other.entityProperties) return false

        return true
    }

    /**
     * Folds each field in declaration order as result = 31 * result + fieldHash, and a null
     * optional field adds 0, which keeps the hash consistent with equals.
     */
    override fun hashCode(): Int {
        var result = entityId.hashCode()
        result = 31 * result + entityIdType.hashCode()
        result = 31 * result + entityType.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + (contentUrl?.hashCode() ?: 0)
        result = 31 * result + (entityProperties?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SearchEntity(entityId=$entityId," +
            " entityIdType=$entityIdType," +
            " entityType=$entityType," +
            " imageUrl=$imageUrl," +
            " contentUrl=$contentUrl," +
            " entityProperties=$entityProperties)"
    }
}
