/*
 * Holds a role type and a sequence number, both private nullable strings, and compares, hashes and
 * prints instances by those two values.
 */
package com.amazon.digitalmusicxp.types

class ArtistRole {
    private var type: String? = null
    /**
     * Stored as a String, so equality is textual: "01" and "1" are different sequence numbers.
     */
    private var sequenceNumber: String? = null

    @Override
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ArtistRole) {
            return false
        }

        return this.type == other.type && this.sequenceNumber == other.sequenceNumber
    }

    @Override
    override fun hashCode(): Int {
        var result = 0
        val resultType = this.type
        result = 31 * result + (resultType?.hashCode() ?: 0)
        val resultSequenceNumber = this.sequenceNumber
        result = 31 * result + (resultSequenceNumber?.hashCode() ?: 0)
        return result
    }

    @Override
    override fun toString(): String {
        return "ArtistRole(type=$type, sequenceNumber=$sequenceNumber)"
    }
}
