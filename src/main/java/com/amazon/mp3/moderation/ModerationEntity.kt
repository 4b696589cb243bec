package com.amazon.mp3.moderation

/**
 * List of Entities that you can be reported
 */
enum class ModerationEntity {
    /**
     * Only PLAYLIST is given report data by ModerationHandler.
     */
    PLAYLIST,
    ALBUM,
    TRACK,
    PODCAST_SHOW,
    PODCAST_EPISODE
}
