package com.amazon.video.sdk.player.timeline

/**
 * The clock a time value is measured on.
 */
enum class TimeUnit {
    /** Milliseconds from the start of the content. */
    CONTENT_MILLIS,
    /** Milliseconds since the Unix epoch (live content). */
    EPOCH_MILLIS
}
