/*
 * Models a live event as immutable values whose nested lists hold wrappers pairing a __typename
 * string with a fragment type from this package.
 */
package com.amazon.music.platform.graphql.generated.fragment

/**
 * Every property and list element may be null, so check both.
 */
data class LiveEvent(
    val id: String?,
    val name: String?,
    val location: String?,
    val venue: String?,
    val presentedBy: String?,
    val description: String?,
    val startDate: String?,
    val endDate: String?,
    val status: String?,
    val lineupGroups: List<LineupGroup?>?,
    val lineupGroupNameType: String?,
    val images: List<Image?>?,
    val albums: List<Album?>?,
    val merch: List<Merch?>?,
    val playlists: List<Playlist?>?
) {
    data class LineupGroup(
        val id: String?,
        val lineups: List<Lineup?>?
    )

    /**
     * Fully qualified because the nested Image class shadows the package-level one; Merch and
     * Lineup do the same.
     */
    data class Image(
        val __typename: String,
        val image: com.amazon.music.platform.graphql.generated.fragment.Image
    )

    /**
     * Wraps AlbumEmbedded, as Playlist wraps PlaylistEmbedded.
     */
    data class Album(
        val __typename: String,
        val albumEmbedded: AlbumEmbedded
    )

    data class Merch(
        val __typename: String,
        val merch: com.amazon.music.platform.graphql.generated.fragment.Merch
    )

    data class Playlist(
        val __typename: String,
        val playlistEmbedded: PlaylistEmbedded
    )

    data class Lineup(
        val __typename: String,
        val lineup: com.amazon.music.platform.graphql.generated.fragment.Lineup
    )
}
