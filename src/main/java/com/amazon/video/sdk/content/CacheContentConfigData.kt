package com.amazon.video.sdk.content

import com.amazon.video.sdk.player.ContentConfig
import com.amazon.video.sdk.stream.AudioStreamMatcher

/**
 * Cache content config data for a content which is being cached using
 * [LocalContentManager.cache]
 */
data class CacheContentConfigData(
    override val contentConfig: ContentConfig,
    val cacheConfig: CacheConfig,
    override val audioStreamMatchers: List<AudioStreamMatcher>,
) : CacheContentConfig
