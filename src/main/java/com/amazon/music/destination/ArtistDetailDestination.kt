/*
 * Link target for an artist: a required asin, an optional id, and a showReleases flag that
 * defaults to false.
 */
package com.amazon.music.destination

import com.amazon.music.destination.core.Destination

class ArtistDetailDestination(
  val artistAsin: String,
  val artistId: String?,
  fullRef: String?,
  fullTag: String?,
  val showReleases: Boolean = false,
) : Destination(
  fullRef,
  fullTag
)
