package com.amazon.video.sdk.player

/**
 * The playback state a [Player] reports to its client.
 */
enum class PlaybackState {
    /** Nothing has played yet. */
    Uninitialized,
    /**
     * Playing and Paused are settled states; Pausing lies between them.
     */
    Playing,
    /** A pause was asked for and is not yet done. */
    Pausing,
    Paused
}
