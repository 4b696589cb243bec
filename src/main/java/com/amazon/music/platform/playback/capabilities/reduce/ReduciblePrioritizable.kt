/*
 * Picks between two prioritizable outcomes after reduceFailures settles failures, and keeps the
 * success with the lower priority.
 */
package com.amazon.music.platform.playback.capabilities.reduce

import com.amazon.music.platform.Outcome

interface ReduciblePrioritizable : Reducible<Prioritizable> {
    override fun reduce(outcome1: Outcome<Prioritizable>, outcome2: Outcome<Prioritizable>): Outcome<Prioritizable> =
        reduceFailures(outcome1, outcome2) ?: outcome1.success.let { success ->
            val prioritizable1 = success.value
            val prioritizable2 = outcome2.success.value

            // Ties go to outcome2: priorities 20 and 20 return the second, and 40 and 20 also
            // return it.
            when (val shouldUsePriority2 = prioritizable1.priority >= prioritizable2.priority) {
                true -> outcome2.success
                else -> success
            }
        }
}
