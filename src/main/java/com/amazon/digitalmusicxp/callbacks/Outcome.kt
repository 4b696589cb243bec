package com.amazon.digitalmusicxp.callbacks

import com.amazon.digitalmusicxp.freeze

/**
 * An outcome of an operation: a value on success or a cause on failure.
 */
@Suppress("FunctionName", "ClassName")
sealed class Outcome<T> {
    /**
     * Success and Failure are the only subclasses, so a when over Outcome needs no else branch.
     */
    data class Success<T>(val value: T) : Outcome<T>() {
        /**
         * freeze returns the receiver unchanged here, so this init has no effect on this platform.
         */
        init { this.freeze() }
    }
    data class Failure<T>(val cause: Throwable) : Outcome<T>() {
        init { this.freeze() }
    }
}
