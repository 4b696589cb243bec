package com.amazon.music.views.library.metadata

import android.net.Uri

/**
 * The content a view model stands for: the view it belongs to, the uri that plays or opens it,
 * and the tags the page attached to it.
 */
interface ContentMetadata {
    /**
     * Implementations may leave viewId and tags null; uri is always set.
     */
    val viewId: String?
    val uri: Uri
    val tags: List<String>?
}
