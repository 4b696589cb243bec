/*
 * Holds image metadata read from a response, and every field may be null.
 */
package com.amazon.music.platform.graphql.generated.fragment

data class Image(
  val width: Double?,
  val height: Double?,
  val aspectRatio: Double?,
  val url: String?,
  val externalUrl: String?,
  val imageType: String?,
  val description: String?,
)
