/*
 * Holds a video story's display fields, including a nested list of stories, for use in views that
 * can refine and update their content.
 */
package com.amazon.music.views.library.metadata

import android.net.Uri
import com.amazon.mp3.library.refinement.Refinable
import com.amazon.music.ContentAccessType
import com.amazon.music.models.AssetQuality

class VideoStoryMetadata(
        override val viewId: String? = null,
        override var uri: Uri,
        override val tags: List<String>? = null,
        val asin: String? = null,
        val title: String? = null,
        val blockRef: String? = null,
        private val imageUrl: String? = null,
        val supportedTiers: Set<ContentAccessType>,
        private val isExplicit: Boolean = false,
        val storiesMetadata: List<VideoStoryMetadata>? = null,
        private var assetQuality: List<AssetQuality>? = null,
        var duration: Int = 0,
        val trackCount: Int? = null,
        private val contentEncodings: List<String>? = null

) : Refinable, UpdatableContentMetadata {

    override fun areItemsTheSame(o: Any?): Boolean =
            super<UpdatableContentMetadata>.areItemsTheSame(o)

    /**
     * Only `uri` is refreshed, and no equality check runs first. Any `VideoStoryMetadata` passed
     * in replaces this `uri`, while other metadata types are ignored.
     */
    override fun update(metadata: ContentMetadata) {
        (metadata as? VideoStoryMetadata)?.let {
            uri = it.uri
        }
    }

}
