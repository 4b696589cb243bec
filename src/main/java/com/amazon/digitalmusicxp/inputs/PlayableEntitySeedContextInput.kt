/*
 * Seeds a queue from a playable entity named by an id and an id type from
 * PlayableEntitySeedIdTypeEnum, plus an optional private metrics context used only in equality,
 * hashing and printing.
 */
package com.amazon.digitalmusicxp.inputs

import com.amazon.digitalmusicxp.enums.PlayableEntitySeedIdTypeEnum
import com.amazon.digitalmusicxp.freeze

class PlayableEntitySeedContextInput(
    id: String,
    idType: PlayableEntitySeedIdTypeEnum,
    metricsContext: MetricsContextInput? = null
) {
    val id: String = id

    val idType: PlayableEntitySeedIdTypeEnum = idType

    private val metricsContext: MetricsContextInput? = metricsContext

    init {
        freeze(this)
    }

    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayableEntitySeedContextInput) return false
        // The same id with a different idType is a different seed, since both must match.
        return id == other.id &&
                idType == other.idType &&
                metricsContext == other.metricsContext
    }

    /**
     * Enum hashCode is identity-based on the JVM, so this hash can differ between runs and should
     * not be persisted.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (idType.hashCode())
        result = 31 * result + (metricsContext.hashCode())
        return result
    }

    override fun toString(): String = "PlayableEntitySeedContextInput(id=$id, " +
            "idType=$idType, " +
            "metricsContext=$metricsContext)"
}
