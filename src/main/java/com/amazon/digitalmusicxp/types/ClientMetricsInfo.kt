/*
 * Wraps an optional content block reference, gives it value-based equals, hashCode and toString,
 * and calls freeze() on construction.
 */
package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

class ClientMetricsInfo(val contentBlockRef: String? = null) {
    init {
        this.freeze()
    }

    @Override
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ClientMetricsInfo) {
            return false
        }

        return this.contentBlockRef == other.contentBlockRef
    }

    @Override
    override fun hashCode(): Int {
        var result = 0
        val resultContentBlockRef = this.contentBlockRef
        // A null reference gives the hash 31*0+0 = 0. An AccountSeed with both fields null also
        // hashes to 0, but equals still tells the two apart by type.
        result = 31 * result + (resultContentBlockRef?.hashCode() ?: 0)
        return result
    }

    @Override
    override fun toString(): String {
        return "ClientMetricsInfo(contentBlockRef=$contentBlockRef)"
    }
}
