/*
 * Data class with read-only properties that pairs a strategy type with an optional single or
 * composite strategy. init calls freeze() once construction finishes.
 */
package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze
import com.amazon.digitalmusicxp.enums.ActionStrategyTypeEnum

data class ActionStrategy(
    val strategyType: ActionStrategyTypeEnum,
    val singleActionStrategy: SingleActionStrategy? = null,
    val compositeActionStrategy: CompositeActionStrategy? = null
) {
    init {
        this.freeze()
    }
}
