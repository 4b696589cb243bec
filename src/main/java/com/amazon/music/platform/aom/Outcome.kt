/*
 * Models a result as either a Success or a Failure, but the Failure's cause is private, so code
 * outside the class cannot read it.
 */
package com.amazon.music.platform.aom

sealed class Outcome<out T> {
    data class Success<T> internal constructor(val value: T) : Outcome<T>() {
        init {
            freeze(this@Success)
        }
    }

    data class Failure<T> internal constructor(private val cause: Throwable) : Outcome<T>() {
        init {
            freeze(this@Failure)
        }
    }
}
