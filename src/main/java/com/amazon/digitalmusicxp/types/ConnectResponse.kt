/*
 * Carries a single connection status that is private, so outside code can only compare, hash or
 * print it. init calls freeze() on construction.
 */
package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze
import com.amazon.digitalmusicxp.enums.ConnectResponseStatusEnum

class ConnectResponse(private val status: ConnectResponseStatusEnum) {
    init {
        this.freeze()
    }

    @Override
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ConnectResponse) {
            return false
        }

        return this.status == other.status
    }

    @Override
    override fun hashCode(): Int {
        var result = 0
        // With one field, the hash is simply 31*0 + status.hashCode(), which is the enum's own
        // hash.
        result = 31 * result + this.status.hashCode()
        return result
    }

    @Override
    override fun toString(): String {
        return "ConnectResponse(status=$status)"
    }
}
