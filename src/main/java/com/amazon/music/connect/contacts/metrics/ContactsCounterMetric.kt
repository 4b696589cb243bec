/*
 * Holds a counter metric's running total in memory: the count starts at zero, each
 * incrementCounterBy call adds its argument, and getCount reports the sum.
 */
package com.amazon.music.connect.contacts.metrics

import com.amazon.commscore.api.metrics.CounterMetric

/**
 * A [CounterMetric] that keeps a running count of its increments.
 */
class ContactsCounterMetric(
    name: String,
    component: String,
    subComponent: String?,
    ownerIdentifier: String
) : CounterMetric(name, component, subComponent, ownerIdentifier) {

    private var count: Long = 0

    override fun getCount(): Long {
        return count
    }

    override fun incrementCounterBy(increment: Long) {
        count += increment
    }
}
