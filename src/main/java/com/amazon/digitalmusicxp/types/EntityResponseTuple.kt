package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.enums.GetNextQueueEntityResponseStatusEnum
import com.amazon.digitalmusicxp.freeze

/**
 * Response tuple consisting of the entity and response status
 */
data class EntityResponseTuple(val entity: GenericQueueEntity? = null, val status: GetNextQueueEntityResponseStatusEnum? = null) {
    /**
     * Both fields default to null, so an empty tuple with no entity and no status is valid and
     * still frozen.
     */
    init { freeze(this) }
}
