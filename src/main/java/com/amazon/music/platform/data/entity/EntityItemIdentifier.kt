package com.amazon.music.platform.data.entity

import com.amazon.music.platform.data.identifiers.Identifier

/**
 * Names an entity item: its id (an ASIN, an object id or a playlist id) and its type.
 */
data class EntityItemIdentifier(
    val id: Identifier,
    val type: EntityItemType
)
