package com.amazon.video.sdk.stream

/** How the edges of timed text characters are drawn. */
enum class TimedTextCharacterEdgeType {
    /**
     * Each value has a same-named entry in TimedTextCharacterEdgeTypeMapping.
     */
    NONE, RAISED, DEPRESSED, UNIFORM, LEFT_DROP_SHADOW, RIGHT_DROP_SHADOW
}
