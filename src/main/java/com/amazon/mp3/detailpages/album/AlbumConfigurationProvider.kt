/*
 * Supplies a new default AlbumModelConfiguration on each call, as a no-argument function object.
 */
package com.amazon.mp3.detailpages.album

import com.amazon.mp3.baseviews.model.configuration.AlbumModelConfiguration

internal object AlbumConfigurationProvider : () -> AlbumModelConfiguration {

    override fun invoke(): AlbumModelConfiguration {
        return AlbumModelConfiguration()
    }
}
