package com.amazon.video.sdk.content

import com.amazon.avod.media.TimeSpan

/**
 * Limits of the local content cache (see [LocalContentManagerConfigData]).
 */
interface LocalContentManagerConfig {
    /** Bytes of storage the cache may use. */
    val allocationBytes: Long
    /** How long cached content is kept; null for the default. */
    val cacheDuration: TimeSpan?
}
