/*
 * Player states with integer ids; fromInt throws when no id matches.
 */
package com.amazon.scrublib.models

enum class PlayerState(val id: Int) {
    TRANSITIONAL(0),
    NORMAL(1),
    AD(2);

    companion object {
        fun fromInt(value: Int) = values().first { it.id == value }
    }
}
