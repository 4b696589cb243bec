package com.amazon.video.sdk.content

/**
 * How one piece of content is cached (see [CacheConfigData]).
 */
interface CacheConfig
