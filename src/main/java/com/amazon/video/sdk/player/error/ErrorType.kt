package com.amazon.video.sdk.player.error

/**
 * Whether an error belongs to the content, the player or the playlist.
 */
enum class ErrorType {
    /**
     * Says which part failed, separately from the error's ErrorDomain.
     */
    ContentError,
    PlayerError,
    PlaylistError
}
