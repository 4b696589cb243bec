package com.amazon.video.sdk.content

/**
 * Priority of a cache request.
 */
enum class CachePriority {
    /**
     * The only level defined, so every priority value is HIGH.
     */
    HIGH
}
