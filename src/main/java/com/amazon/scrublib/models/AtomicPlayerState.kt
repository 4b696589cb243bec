/*
 * Stores a PlayerState as its id in an atomic integer, mapped back via PlayerState.fromInt on
 * read.
 */
package com.amazon.scrublib.models

import com.amazon.scrublib.utils.AtomicInt

class AtomicPlayerState(initialEnum: PlayerState) {
    private val _enumType: AtomicInt = AtomicInt(initialEnum.id)

    fun get(): PlayerState {
        return PlayerState.fromInt(_enumType.get())
    }

    fun set(input: PlayerState) {
        _enumType.set(input.id)
    }
}
