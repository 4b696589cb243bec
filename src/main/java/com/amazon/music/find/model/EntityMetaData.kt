package com.amazon.music.find.model

import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType

// Uses the metrics entity types, not the enums of this package
data class EntityMetaData(
    val entityType: com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType?,
    val entityIdType: com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType,
    val entityId: String,
    val actionType: ActionType? = null
)
