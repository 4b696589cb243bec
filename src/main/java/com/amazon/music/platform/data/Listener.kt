/*
 * Generic single-method event sink; as a fun interface, a lambda can implement it.
 */
package com.amazon.music.platform.data

fun interface Listener<T> {
    fun onEvent(value: T)
}
