/*
 * Wraps a result as either a Success holding the value or a Failure holding the Throwable cause.
 */
package com.amazon.music.platform

sealed class Outcome<out T> {
    data class Success<T> internal constructor(val value: T) : Outcome<T>() {
        init {
            freeze(this@Success)
        }
    }

    data class Failure<T> internal constructor(val cause: Throwable) : Outcome<T>() {
        init {
            freeze(this@Failure)
        }
    }
}
