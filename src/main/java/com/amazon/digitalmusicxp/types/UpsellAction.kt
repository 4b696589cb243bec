package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.enums.UpsellTypeEnum
import com.amazon.digitalmusicxp.freeze

/** The upsell to show when an action is not allowed on the customer's tier. */
data class UpsellAction(
    val upsellTypeEnum: UpsellTypeEnum
) {
    /**
     * Runs on every construction, copy() included, passing the upsell to freeze.
     */
    init {
        freeze(this)
    }
}
