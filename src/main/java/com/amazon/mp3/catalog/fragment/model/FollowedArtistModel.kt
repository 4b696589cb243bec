/*
 * One page of followed artists and the cursor for the next page.
 */
package com.amazon.mp3.catalog.fragment.model

import com.amazon.music.views.library.metadata.ArtistMetadata

data class FollowedArtistModel(
    val nextPageToken: String? = null,
    val followedArtists: List<ArtistMetadata>,
)
