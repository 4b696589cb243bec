/*
 * Wraps an AtomicBoolean with get and set; the no-argument constructor starts at false.
 */
package com.amazon.scrublib.utils

import java.util.concurrent.atomic.AtomicBoolean

class AtomicBool() {
    private val _bool: AtomicBoolean = AtomicBoolean(false)

    fun get() = _bool.get()
    fun set(value: Boolean) = _bool.set(value)

    constructor(initial: Boolean) : this() {
        _bool.set(initial)
    }
}
