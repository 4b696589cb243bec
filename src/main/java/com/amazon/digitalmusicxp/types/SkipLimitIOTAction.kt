package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

/**
 * A skip under a skip limit: [skipsRemainingActionStrategy] applies while skips are left,
 * [noSkipsRemainingAction] once they are used up.
 */
data class SkipLimitIOTAction(
    val noSkipsRemainingAction: SingleActionStrategy,
    val skipsRemainingActionStrategy: SingleActionStrategy
) {
    /**
     * Runs for every instance, copy() included, so each passes through freeze.
     */
    init {
        freeze(this)
    }
}
