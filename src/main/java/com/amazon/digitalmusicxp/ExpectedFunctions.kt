package com.amazon.digitalmusicxp

/**
 * Returns the receiver unchanged; freezing has no effect on this platform.
 */
fun <T> T.freeze(): T = this
