package com.amazon.music.find.model.metrics

import com.amazon.music.find.model.EntityIdType
import com.amazon.music.find.model.EntityType

/**
 * Entity related metrics information, such as the entity's type, id and position.
 */
data class EntityContentInfo(
    private val entityType: EntityType,
    private val entityIdType: EntityIdType,
    val entityPos: Int,
    private val entityId: String? = null,
    private val entityText: String? = null,
)
