/*
 * Decoded embedded playlist whose images each pair a required __typename with a nested Image.
 */
package com.amazon.music.platform.graphql.generated.fragment

data class PlaylistEmbedded(
    val id: String?,
    val title: String?,
    val images: List<Image?>?
) {
    data class Image(
        val __typename: String,
        val image: com.amazon.music.platform.graphql.generated.fragment.Image
    )
}
