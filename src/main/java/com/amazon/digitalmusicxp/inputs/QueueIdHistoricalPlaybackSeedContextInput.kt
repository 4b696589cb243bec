/*
 * Seeds a queue from a queue id, with an optional metrics context kept private but included in
 * equality, hashing and the text form.
 */
package com.amazon.digitalmusicxp.inputs

import com.amazon.digitalmusicxp.freeze

class QueueIdHistoricalPlaybackSeedContextInput(
    queueId: String,
    metricsContext: MetricsContextInput? = null
) {
    val queueId: String = queueId

    private val metricsContext: MetricsContextInput? = metricsContext

    /**
     * Runs after queueId and metricsContext are assigned, as init blocks follow the initializers
     * above them in source order.
     */
    init {
        freeze(this)
    }

    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QueueIdHistoricalPlaybackSeedContextInput) return false
        return queueId == other.queueId &&
                metricsContext == other.metricsContext
    }

    override fun hashCode(): Int {
        var result = queueId.hashCode()
        result = 31 * result + (metricsContext.hashCode())
        return result
    }

    override fun toString(): String = "QueueIdHistoricalPlaybackSeedContextInput(queueId=$queueId, " +
            "metricsContext=$metricsContext)"
}
