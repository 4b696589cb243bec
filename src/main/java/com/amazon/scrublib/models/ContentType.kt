/*
 * Segment content kinds with integer ids; fromInt throws NoSuchElementException when no id
 * matches.
 */
package com.amazon.scrublib.models

enum class ContentType(val id: Int) {
    TRANSCRIBED_CONTENT(0),
    UNTRANSCRIBED_CONTENT(1),
    MUSIC(2);

    companion object {
        fun fromInt(value: Int) = ContentType.values().first { it.id == value }
    }
}
