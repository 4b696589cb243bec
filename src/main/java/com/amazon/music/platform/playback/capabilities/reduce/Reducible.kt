package com.amazon.music.platform.playback.capabilities.reduce

import com.amazon.music.platform.Outcome

/**
 * Implementations combine outcomes pairwise, so a list can be folded down to one.
 */
interface Reducible<T> {
    /*
        Given 2 Outcomes of type T reduce them down into one
     */
    fun reduce(outcome1: Outcome<T>, outcome2: Outcome<T>): Outcome<T>
}
