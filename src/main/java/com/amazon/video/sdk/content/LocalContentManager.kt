package com.amazon.video.sdk.content

import com.amazon.video.sdk.Feature

/**
 * The primary interface for Local Content Manager, responsible for handling all local content
 * related operations.
 */
interface LocalContentManager : Feature {
    /**
     * Cache a new content.
     *
     * @param cacheContentConfigList A list of [CacheContentConfig]s which defines the
     * content to cache.
     */
    fun cache(cacheContentConfigList: List<CacheContentConfig>)
}
