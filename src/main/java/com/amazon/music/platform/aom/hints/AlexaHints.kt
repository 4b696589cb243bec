/*
 * Carries hint strings with an expiration time, comparing, hashing and printing instances by those
 * two values.
 */
package com.amazon.music.platform.aom.hints

class AlexaHints(
    val hints: List<String>,
    val expirationTime: Long,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is AlexaHints) return false

        if (hints != other.hints) return false
        if (expirationTime != other.expirationTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = hints.hashCode()
        // Mixes in expirationTime with multiplier 31, so instances that equals treats as equal
        // share a hash.
        result = 31 * result + expirationTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "AlexaHints(hints=$hints, expirationTime=$expirationTime)"
    }

}
