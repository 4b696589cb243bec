package com.amazon.music.platform.graphql.generated.fragment

/**
 * A fragment for displaying artist data in an embedded context
 */
data class ArtistEmbedded(
  val id: String?,
  /**
   * Displayable name of the artist
   */
  val name: String?,
  val images: List<Image?>?,
) {
  /**
   * Pairs the required __typename with the shared Image fragment read from the same JSON object.
   */
  data class Image(
    val __typename: String,
    val image: com.amazon.music.platform.graphql.generated.fragment.Image,
  )
}
