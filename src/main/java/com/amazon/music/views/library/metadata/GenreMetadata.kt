/*
 * Carries a genre entry as ContentMetadata: browseId is required, while the view id, tags, title
 * and image are optional.
 */
package com.amazon.music.views.library.metadata

import android.net.Uri
import com.amazon.music.ContentAccessType

class GenreMetadata(
    override val viewId: String? = null,
    override var uri: Uri,
    override var tags: List<String>? = null,
    private val stationKey: String? = null,
    val browseId: String,
    val title: String? = null,
    val imageUrl: String? = null,
    private var supportedTiers: Set<ContentAccessType>? = null,
): ContentMetadata
