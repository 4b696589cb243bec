package com.amazon.video.sdk.player

/**
 * How the player gets the surface it renders video to.
 */
enum class SurfaceHandlingMode {
    /** The player creates its own surface view inside the given parent view. */
    CREATE,
    /** The player renders to the surface the caller passes in. */
    ATTACH,
    /** No video is rendered; only audio plays. */
    AUDIO_ONLY
}
