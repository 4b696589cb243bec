package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.enums.GetQueueViewResponseStatusEnum
import com.amazon.digitalmusicxp.freeze

/**
 * Both fields are required; entities may be an empty list while status describes the outcome.
 */
data class GetQueueViewResponse(
    /**
     * Entities in the queue view.
     */
    val entities: List<GenericQueueEntity>,

    /**
     * Representation of request processing.
     */
    val status: GetQueueViewResponseStatusEnum
) {
    /**
     * Freezes every instance once construction completes.
     */
    init {
        freeze(this)
    }
}
