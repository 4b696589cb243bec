/*
 * Wraps an AtomicInteger with get and set; the no-argument constructor starts at zero.
 */
package com.amazon.scrublib.utils

import java.util.concurrent.atomic.AtomicInteger

class AtomicInt() {
    private val _integer: AtomicInteger = AtomicInteger(0)

    fun get() = _integer.get()
    fun set(value: Int) = _integer.set(value)

    constructor(initial: Int) : this() { _integer.set(initial) }
}
