package com.amazon.music.platform.graphql.generated.fragment

/**
 * A fragment for displaying album data in an embedded context
 */
data class AlbumEmbedded(
  val id: String?,
  /**
   * Displayable title of the album
   */
  val title: String?,
  /**
   * When the album was/is released
   */
  val releaseDate: String?,
  val images: List<Image?>?,
) {
  /**
   * Wraps the shared Image fragment together with the required __typename that the response always
   * carries for each list element.
   */
  data class Image(
    val __typename: String,
    val image: com.amazon.music.platform.graphql.generated.fragment.Image,
  )
}
