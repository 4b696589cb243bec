/*
 * A vertical tile whose follow state can be updated when its metadata is artist metadata.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata

class FollowTileModel(
    viewId: String? = null,
    title: String? = null,
    subTitle: String? = null,
    tertiaryText: String? = null,
    artworkFrameModel: ArtworkFrameModel,
    contentEncoding: List<String>? = null,
    contentType: Int,
    metadata: ContentMetadata,
    isCircle: Boolean = false
) : VerticalTileModel(viewId, title, subTitle, tertiaryText, artworkFrameModel, contentEncoding, contentType, metadata, isCircle) {

    fun updateFollowState(isFollowing: Boolean) {
        // Notifies only on a real change, so repeated calls with the same state, or tiles with
        // non-artist metadata, do nothing.
        if (metadata is ArtistMetadata && (metadata as ArtistMetadata).isFollowing != isFollowing) {
            (metadata as ArtistMetadata).isFollowing = isFollowing
            notifyChanged(2)
        }
    }

}
