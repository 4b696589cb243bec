/*
 * Pairs a list of content metadata with a mutable start position.
 */
package com.amazon.music.find.model

import com.amazon.music.views.library.metadata.ContentMetadata

data class ContentMetadataPlaybackState(
    val contentMetadataList: List<ContentMetadata>,
    var positionToStart: Int
)
