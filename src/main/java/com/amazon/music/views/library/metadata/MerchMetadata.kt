package com.amazon.music.views.library.metadata

import android.net.Uri

/**
 * Holds a merchandise item as ContentMetadata, identified by a required asin, with optional
 * artistAsin, ref and tag.
 */
class MerchMetadata(
    override val viewId: String? = null,
    override var uri: Uri,
    override var tags: List<String>? = null,
    val asin: String,
    val artistAsin: String? = null,
    val ref: String? = null,
    val tag: String? = null,
): ContentMetadata
