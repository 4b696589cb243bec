/*
 * Turns links of the form /merch/artists/<id> into an AllArtistMerchDestination, taking the id
 * from the path and the category, ref and tag from the query.
 */
package com.amazon.music.destination.parser

import android.net.Uri
import com.amazon.music.destination.AllArtistMerchDestination
import com.amazon.music.destination.core.DeeplinkParser

class AllArtistMerchAltDeeplinkParser : DeeplinkParser<AllArtistMerchDestination> {
  companion object {
    private const val ARTISTS_SEGMENT = "artists"
    private const val MERCH_SEGMENT = "merch"
    private const val QUERY_PARAM_CATEGORY = "category"
  }
  /**
   * Matches e.g. /merch/artists/ab12 or /merch/artists/ab12/more; the id accepts only letters and
   * digits, so /merch/artists/ab-12 does not fit this pattern.
   */
  override fun getUrlRegex(): String = "/$MERCH_SEGMENT/$ARTISTS_SEGMENT/[A-Za-z0-9]+${ParserUtil.optional("/.*")}"

  override fun parse(uri: Uri): AllArtistMerchDestination {
    // Segment order here is merch then artists, so the id is looked up after the artists segment
    // rather than merch.
    val categoryId = ParserUtil.findSegmentAfter(uri, ARTISTS_SEGMENT)
    val category = uri.getQueryParameter(QUERY_PARAM_CATEGORY)
    val fullRef = ParserUtil.getRefQueryParam(uri)
    val fullTag = ParserUtil.getTagQueryParam(uri)

    return AllArtistMerchDestination(categoryId, category, fullRef, fullTag)
  }
}
