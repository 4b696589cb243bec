/*
 * Holds local content manager settings; the default config allocates zero bytes and leaves the
 * storage path and cache duration null.
 */
package com.amazon.video.sdk.content

import com.amazon.avod.media.TimeSpan

/**
 * Configuration for Local Content Manager.
 */
data class LocalContentManagerConfigData (
   override val allocationBytes: Long,
   val storagePath: String?,
   override val cacheDuration: TimeSpan?
) : LocalContentManagerConfig {
   companion object {
      val defaultConfig = LocalContentManagerConfigData(
         allocationBytes = 0L,
         storagePath = null,
         cacheDuration = null
      )
   }
}
