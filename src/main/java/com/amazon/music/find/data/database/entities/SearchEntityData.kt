/*
 * Holds one search result entity together with when it was recorded and whether the user reached
 * it from search, with value equality over all nine fields. The secondary constructor derives a
 * new record from an existing one and replaces only the timestamp and the navigation flag. equals,
 * hashCode and toString cover the same nine fields, so instances behave consistently as keys in
 * hash-based collections.
 */
package com.amazon.music.find.data.database.entities

import com.amazon.music.find.model.EntityIdType
import com.amazon.music.find.model.EntityProperties
import com.amazon.music.find.model.EntityType

class SearchEntityData(
    val title: String,
    val entityId: String,
    val entityIdType: EntityIdType,
    val entityType: EntityType,
    val imageUrl: String,
    val entityProperties: EntityProperties?,
    val timestamp: Long,
    val didNavigateFromSearch: Boolean,
    val contentUrl: String?
) {
    /**
     * Rebuilds entityProperties through EntityProperties' constructor when it is present and keeps
     * null otherwise; every field other than timestamp and didNavigateFromSearch is taken
     * unchanged from the source.
     */
    constructor(
        searchEntityData: SearchEntityData,
        didNavigateFromSearch: Boolean,
        timestamp: Long
    ) : this(
       title=searchEntityData.title,
       entityId = searchEntityData.entityId,
       entityIdType = searchEntityData.entityIdType,
       entityType = searchEntityData.entityType,
       imageUrl = searchEntityData.imageUrl,
       entityProperties = searchEntityData.entityProperties?.let { EntityProperties(it) },
       timestamp = timestamp,
       didNavigateFromSearch = didNavigateFromSearch,
       contentUrl = searchEntityData.contentUrl
    )

    /**
     * Timestamp takes part in the comparison, so the same entity recorded at times 1000 and 2000
     * gives two unequal objects.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchEntityData) return false

        if (title != other.title) return false
        if (entityId != other.entityId) return false
        if (entityIdType != other.entityIdType) return false
        if (entityType != other.entityType) return false
        if (imageUrl != other.imageUrl) return false
        if (entityProperties != other.entityProperties) return false
        if (timestamp != other.timestamp) return false
        if (didNavigateFromSearch != other.didNavigateFromSearch) return false
        if (contentUrl != other.contentUrl) return false

        return true
    }

    /**
     * Folds the fields that equals checks with the usual multiply-by-31 step, mapping null fields
     * to 0 and the flag to 1 or 0, so equal objects always hash alike.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + entityId.hashCode()
        result = 31 * result + entityIdType.hashCode()
        result = 31 * result + entityType.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + (entityProperties?.hashCode() ?: 0)
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + (if (didNavigateFromSearch) 1 else 0)
        result = 31 * result + (contentUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SearchItem(title='$title', entityId='$entityId', entityIdType='$entityIdType', entityType='$entityType', imageUrl='$imageUrl', timestamp='$timestamp', entityProperty='$entityProperties), didNavigateFromSearch = '$didNavigateFromSearch" +
                "contentUrl = '$contentUrl"
    }
}
