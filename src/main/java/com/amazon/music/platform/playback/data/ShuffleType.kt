package com.amazon.music.platform.playback.data

/**
 * How an entity may be shuffled: not at all (NONE), within its own tracks (INLINE), or mixed with
 * related tracks (MIXED). [value] is the name the service uses in a playmode's raw shuffle type.
 */
enum class ShuffleType(val value: String) {
    /**
     * Each value equals its constant's name.
     */
    NONE("NONE"),
    INLINE("INLINE"),
    MIXED("MIXED")
}
