/*
 * Pairs a required composite action type with a skipLimitIOTAction that must be passed but may be
 * null. Instances get value-based equals, hashCode and toString, and init calls freeze() after
 * both properties are set.
 */
package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze
import com.amazon.digitalmusicxp.enums.CompositeActionStrategyActionTypeEnum

class CompositeActionStrategy(
    val actionType: CompositeActionStrategyActionTypeEnum,
    val skipLimitIOTAction: SkipLimitIOTAction?
) {
    init {
        this.freeze()
    }

    @Override
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CompositeActionStrategy) {
            return false
        }

        return this.actionType == other.actionType && this.skipLimitIOTAction == other.skipLimitIOTAction
    }

    @Override
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + this.actionType.hashCode()
        val resultSkipLimitIOTAction = this.skipLimitIOTAction
        // How the nested value compares and hashes is decided by SkipLimitIOTAction's own equals
        // and hashCode; a null one adds 0 to the hash.
        result = 31 * result + (resultSkipLimitIOTAction?.hashCode() ?: 0)
        return result
    }

    @Override
    override fun toString(): String {
        return "CompositeActionStrategy(actionType=$actionType, skipLimitIOTAction=$skipLimitIOTAction)"
    }
}
