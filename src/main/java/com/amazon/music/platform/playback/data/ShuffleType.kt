package com.amazon.music.platform.playback.data

/**
 * How an entity may be shuffled: not at all (NONE), within its own tracks (INLINE), or mixed with
 * related tracks (MIXED).
 */
enum class ShuffleType {
    NONE,
    INLINE,
    MIXED
}
