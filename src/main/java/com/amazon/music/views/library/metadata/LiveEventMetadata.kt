package com.amazon.music.views.library.metadata

import android.net.Uri

/**
 * Holds a live event as ContentMetadata, identified by the required liveEventId.
 */
class LiveEventMetadata(
    override val viewId: String? = null,
    override var uri: Uri,
    override var tags: List<String>? = null,
    val liveEventId: String
): ContentMetadata
