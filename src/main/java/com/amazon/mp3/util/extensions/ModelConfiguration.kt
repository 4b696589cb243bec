/*
 * Extracts content metadata only from an album configuration whose entity item is album metadata;
 * any other configuration or item, or null, gives null.
 */
package com.amazon.mp3.util.extensions

import com.amazon.mp3.baseviews.model.configuration.AlbumModelConfiguration
import com.amazon.mp3.baseviews.model.configuration.ModelConfiguration
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ContentMetadata

fun ModelConfiguration?.getContentMetadata(): ContentMetadata? =
    when ((this as? AlbumModelConfiguration)?.entityItem) {
        is AlbumMetadata -> (this as AlbumModelConfiguration).entityItem as ContentMetadata
        else -> null
    }
