/*
 * Pairs a signature string with an atomically held start time; clone gives a new instance with
 * another start time and the same string.
 */
package com.amazon.scrublib.models

import com.amazon.scrublib.utils.AtomicInt
import com.amazon.scrublib.utils.freeze

class Signature constructor(startTime: Int = 0, val signature: String? = null) {
    var startTime: Int
        get() { return _startTimeStore.get() }
        set(value) { _startTimeStore.set(value) }
    private val _startTimeStore = AtomicInt(startTime)

    init {
        freeze(this)
    }

    fun clone(startTime: Int) = Signature(
        startTime = startTime,
        signature = this.signature
    )
}
