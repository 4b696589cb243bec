@file:JvmName("ReducibleKt")

package com.amazon.music.platform.playback.capabilities.reduce

import com.amazon.music.platform.Outcome
import com.amazon.music.platform.playback.capabilities.error.EligibilityThrowable

/*
    Returns null when both outcomes are successes. Between two failures, an EligibilityThrowable
    cause wins over any other cause, and of two EligibilityThrowables the lower priority wins.
 */
internal fun <T> Reducible<T>.reduceFailures(outcome1: Outcome<T>, outcome2: Outcome<T>): Outcome<T>? {
    return when {
        outcome1 is Outcome.Failure && outcome2 is Outcome.Failure -> {
            val result = outcome1
            val cause1 = result.cause
            val cause2 = outcome2.cause
            // Equal priorities fall to the else branch and pick outcome2.
            when {
                cause1 !is EligibilityThrowable && cause2 is EligibilityThrowable -> outcome2
                cause1 is EligibilityThrowable && cause2 is EligibilityThrowable ->
                    if (cause1.priority < cause2.priority) result else outcome2
                else -> result
            }
        }
        // A single failure is dropped in favour of the success, so callers only see a failure when
        // both sides failed.
        outcome1 is Outcome.Failure && outcome2 is Outcome.Success -> outcome2
        outcome1 is Outcome.Success && outcome2 is Outcome.Failure -> outcome1
        else -> null
    }
}

/*
    The success an outcome holds. The reducers read it only after reduceFailures returned null,
    which it does only when both outcomes are successes; reading it from a failure throws.
*/
internal val <T> Outcome<T>.success: Outcome.Success<T>
    get() = this as Outcome.Success<T>
