/*
 * Holds a lineup read from a response. It has scheduled and actual start and end times kept as
 * unparsed strings, plus nullable lists of endpoints and artist entries.
 */
package com.amazon.music.platform.graphql.generated.fragment

data class Lineup(
  val id: String?,
  val scheduledStartDate: String?,
  val scheduledEndDate: String?,
  val actualStartDate: String?,
  val actualEndDate: String?,
  val status: String?,
  val endpoints: List<Endpoint?>?,
  val artists: List<Artist?>?,
) {
  data class Endpoint(
    val type: String?,
    val url: String?,
  )

  data class Artist(
    val artist: Artist1?,
    val startDate: String?,
    val endDate: String?,
  )

  data class Artist1(
    val __typename: String,
    val artistEmbedded: ArtistEmbedded,
  )
}
