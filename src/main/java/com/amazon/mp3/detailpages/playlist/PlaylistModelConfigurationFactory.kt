package com.amazon.mp3.detailpages.playlist

import com.amazon.mp3.baseviews.model.configuration.PlaylistModelConfiguration

/**
 * Factory that produces a [PlaylistModelConfiguration] instance with its default settings.
 */
internal object PlaylistModelConfigurationFactory : () -> PlaylistModelConfiguration {
   /**
    * A new configuration is built on every call, so callers never share one mutable instance.
    */
   override fun invoke(): PlaylistModelConfiguration {
    return PlaylistModelConfiguration()
   }
}
