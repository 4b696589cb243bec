package com.amazon.video.sdk.content

import com.amazon.video.sdk.player.ContentConfig
import com.amazon.video.sdk.stream.AudioStreamMatcher

/**
 * A content to cache through [LocalContentManager.cache], with the audio streams to cache for it.
 */
interface CacheContentConfig {
    val contentConfig: ContentConfig
    /**
     * These matchers select which of the content's audio streams get cached.
     */
    val audioStreamMatchers: List<AudioStreamMatcher>
}
