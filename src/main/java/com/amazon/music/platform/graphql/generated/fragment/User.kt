package com.amazon.music.platform.graphql.generated.fragment

/**
 * The user fragment: id, name, visibility, tier, profile images and profile url.
 */
data class User(
  val id: String?,
  val name: String?,
  val visibility: String?,
  val playbackVisibility: String?,
  val tier: String?,
  val images: List<Image?>?,
  val url: String?,
) {
  /**
   * One entry of images: its __typename and the Image fragment, both read from the same JSON
   * object.
   */
  data class Image(
    val __typename: String,
    val image: com.amazon.music.platform.graphql.generated.fragment.Image,
  )
}
