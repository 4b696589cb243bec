package com.amazon.video.sdk.player

/**
 * The state of the content loaded into a [Player].
 */
enum class ContentState {
    /** No content is loaded. */
    Unloaded,
    /** Content is loading or buffering. */
    Waiting,
    /** Content can play. */
    Ready,
    /** Content failed; see [Player.contentError]. */
    Error
}
