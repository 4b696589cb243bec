/*
 * Carries one search query string together with the common ContentMetadata fields.
 */
package com.amazon.music.views.library.metadata

import android.net.Uri

/**
 * As a data class, equality and hashing cover all four properties, including the mutable uri and
 * tags.
 */
data class SearchQueryMetadata(
        override val viewId: String? = null,
        override var uri: Uri,
        override var tags: MutableList<String>? = null,
        val query: String
) : ContentMetadata
