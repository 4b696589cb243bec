/*
 * Ties a list of metrics context tuples, possibly null, to one customer's queue.
 */
package com.amazon.digitalmusicxp.models

import com.amazon.digitalmusicxp.freeze
import com.amazon.digitalmusicxp.types.MetricsContextTuple

data class MetricsContext(
    val customerId: String,
    val queueId: String,
    val id: String,
    val metricsContext: List<MetricsContextTuple>?,
    val createdAt: Long,
    val updatedAt: Long,
) {
    /**
     * Also runs on each copy().
     */
    init {
        this.freeze()
    }
}
