package com.amazon.music.platform.data.entity

import com.amazon.music.platform.data.eligibility.factory.EligibilityInput
import com.amazon.music.platform.data.identifiers.Identifier

/**
 * Names an entity item: its id (an ASIN, an object id or a playlist id) and its type. It is also
 * the required input of an eligibility context, the entity the eligibility is worked out for.
 */
data class EntityItemIdentifier(
    val id: Identifier,
    val type: EntityItemType
) : EligibilityInput
