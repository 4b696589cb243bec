package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.enums.SingleActionStrategyActionTypeEnum
import com.amazon.digitalmusicxp.freeze

/**
 * A third-party developer may specify different strategies for how to handle a upsell-level of access  against any requested entities in the queue.
 */
data class SingleActionStrategy (

    /** Indicates the type of action that should be taken if the current customer is not allowed to play one or more of the playable entities requested for the queue. */
    val actionType: SingleActionStrategyActionTypeEnum,

    /** You can define a custom action in the UpsellContract. */
    val upsellAction: UpsellAction? = null,

    /** You can define a boolean action if the upsell action is not needed. */
    val booleanAction: Boolean? = null
) {
    /**
     * Data class already derives equals, hashCode and toString from the three constructor
     * properties; freeze runs after they are set. Either upsellAction or booleanAction may be
     * null, and no check ties them to actionType.
     */
    init {
        freeze(this)
    }
}
