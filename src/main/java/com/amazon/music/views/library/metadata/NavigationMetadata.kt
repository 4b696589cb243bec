package com.amazon.music.views.library.metadata

import android.net.Uri

/**
 * Describes a navigation entry as ContentMetadata with a required target; viewId has no default,
 * so callers must pass it, even as null.
 */
class NavigationMetadata(
    override val viewId: String?,
    override var uri: Uri,
    override var tags: List<String>? = null,
    val target: String,
    val title: String? = null,
    val subTitle: String? = null,
    val id: String? = null,
): ContentMetadata
