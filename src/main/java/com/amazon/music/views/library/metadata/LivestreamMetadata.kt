package com.amazon.music.views.library.metadata

import android.net.Uri

/**
 * Data class for a livestream as ContentMetadata; its generated equality covers viewId, uri, tags
 * and streamId.
 */
data class LivestreamMetadata(
    override val viewId: String? = null,
    override var uri: Uri,
    override var tags: List<String>? = null,
    val streamId: String,
) : ContentMetadata
