package com.amazon.digitalmusicxp

/**
 * Returns the receiver unchanged; freezing has no effect on this platform.
 */
fun <T> T.freeze(): T = this

/**
 * Returns [value] unchanged; the call form of [freeze] used from init blocks (`freeze(this)`).
 */
@JvmName("freezeValue")
fun <T> freeze(value: T): T = value
