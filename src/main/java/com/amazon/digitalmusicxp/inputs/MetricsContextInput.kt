/*
 * Wraps a list of arbitrary values as a metrics tuple whose equality and hash come straight from
 * the list, so two tuples match only with equal elements in the same order.
 */
package com.amazon.digitalmusicxp.inputs

import com.amazon.digitalmusicxp.freeze

class MetricsContextInput(
    metricTuple: List<Any>
) {
    private val metricTuple: List<Any> = metricTuple

    init {
        freeze(this)
    }

    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MetricsContextInput) return false
        return metricTuple == other.metricTuple
    }

    override fun hashCode(): Int = metricTuple.hashCode()

    override fun toString(): String = "MetricsContextInput(metricTuple=$metricTuple)"
}
