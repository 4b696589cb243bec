/*
 * Holds the result of starting a queue: optional queue metadata, queue entity, playback
 * instruction and experience state, plus a required response context enum. playbackInstruction and
 * experienceState are private, so they reach callers only through equals, hashCode and toString,
 * which all cover the five fields in constructor order.
 */
package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.enums.ExperienceStateEnum
import com.amazon.digitalmusicxp.enums.InitiateQueueResponseContextEnum
import com.amazon.digitalmusicxp.freeze

/**
 * No parameter has a default, so every caller must pass all five and write null explicitly for
 * absent ones.
 */
class InitiateQueueResponse(
    val queueMetadata: QueueMetadata?,

    val genericQueueEntity: GenericQueueEntity?,

    private val playbackInstruction: PlaybackInstruction?,

    private val experienceState: ExperienceStateEnum?,

    val responseContext: InitiateQueueResponseContextEnum,
) {

    init {
        freeze(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is InitiateQueueResponse) return false

        if (queueMetadata != other.queueMetadata) return false
        if (genericQueueEntity != other.genericQueueEntity) return false
        if (playbackInstruction != other.playbackInstruction) return false
        if (experienceState != other.experienceState) return false

        return responseContext == other.responseContext
    }

    override fun hashCode(): Int {
        var result = queueMetadata?.hashCode() ?: 0
        result = 31 * result + (genericQueueEntity?.hashCode() ?: 0)
        result = 31 * result + (playbackInstruction?.hashCode() ?: 0)
        // experienceState and responseContext are enums whose hashes come from Object identity on
        // the JVM, so this hash is stable within one process but may differ between runs.
        result = 31 * result + (experienceState?.hashCode() ?: 0)
        result = 31 * result + responseContext.hashCode()
        return result
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("InitiateQueueResponse(")

        val separator = ", "
        sb.append("queueMetadata=$queueMetadata")
        sb.append(separator)
        sb.append("genericQueueEntity=$genericQueueEntity")
        sb.append(separator)
        sb.append("playbackInstruction=$playbackInstruction")
        sb.append(separator)
        sb.append("experienceState=$experienceState")
        sb.append(separator)
        sb.append("responseContext=$responseContext")
        sb.append(")")

        return sb.toString()
    }
}
