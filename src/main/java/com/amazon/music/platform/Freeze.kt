package com.amazon.music.platform

/**
 * The receiver form of freeze: on the JVM an object needs no freezing to be shared between
 * threads, so the receiver itself is returned.
 */
fun <T> T.freeze(): T = this
