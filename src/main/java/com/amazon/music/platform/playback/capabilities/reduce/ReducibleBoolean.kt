/*
 * Merges two Boolean outcomes: reduceFailures settles any failures, and two successes combine with
 * OR, so true wins.
 */
package com.amazon.music.platform.playback.capabilities.reduce

import com.amazon.music.platform.Outcome

interface ReducibleBoolean : Reducible<Boolean> {
    override fun reduce(outcome1: Outcome<Boolean>, outcome2: Outcome<Boolean>): Outcome<Boolean> {
        return reduceFailures(outcome1, outcome2)
            ?: Outcome.Success(value = outcome1.success.value || outcome2.success.value)
    }
}
