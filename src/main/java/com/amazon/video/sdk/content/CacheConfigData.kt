package com.amazon.video.sdk.content

import com.amazon.avod.media.TimeSpan

/**
 * Cache config data for a content.
 */
data class CacheConfigData(
    val cachePriority: CachePriority,
    val timeToLive: TimeSpan,
) : CacheConfig
