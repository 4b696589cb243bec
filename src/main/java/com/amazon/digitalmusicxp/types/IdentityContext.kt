/*
 * Holds three optional identity strings, all private, so callers can only compare, hash or print
 * an instance. equals, hashCode and toString walk the same three fields in the same order, which
 * keeps equal instances hashing alike.
 */
package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

class IdentityContext(
    private val serializedMusicRequestIdentityContext: String? = null,
    private val recognizedSpeakerId: String? = null,
    private val recognizedSpeakerLinkedId: String? = null,
) {

    /**
     * freeze receives this once per instance, after all three constructor properties have been
     * assigned.
     */
    init {
        freeze(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is IdentityContext) return false

        if (serializedMusicRequestIdentityContext != other.serializedMusicRequestIdentityContext) return false
        if (recognizedSpeakerId != other.recognizedSpeakerId) return false
        return recognizedSpeakerLinkedId == other.recognizedSpeakerLinkedId
    }

    /**
     * Each null field adds 0, so IdentityContext() with no arguments hashes to 0 and equals every
     * other all-null instance.
     */
    override fun hashCode(): Int {
        var result = serializedMusicRequestIdentityContext?.hashCode() ?: 0
        result = 31 * result + (recognizedSpeakerId?.hashCode() ?: 0)
        result = 31 * result + (recognizedSpeakerLinkedId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("IdentityContext(")

        val separator = ", "
        sb.append("serializedMusicRequestIdentityContext=$serializedMusicRequestIdentityContext")
        sb.append(separator)
        sb.append("recognizedSpeakerId=$recognizedSpeakerId")
        sb.append(separator)
        sb.append("recognizedSpeakerLinkedId=$recognizedSpeakerLinkedId")
        sb.append(")")

        return sb.toString()
    }
}
