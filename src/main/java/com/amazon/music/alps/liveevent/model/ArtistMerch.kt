package com.amazon.music.alps.liveevent.model

import com.amazon.music.platform.graphql.generated.fragment.ArtistEmbedded
import com.amazon.music.platform.graphql.generated.fragment.Merch

/**
 * Pair an Artist and Merch object for display.
 */
data class ArtistMerch(
    val artist: ArtistEmbedded,
    val merch: Merch
)
