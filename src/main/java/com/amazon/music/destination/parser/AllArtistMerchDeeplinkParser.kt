/*
 * Handles the /artists/merch/<id> ordering of the link, producing the same destination type as the
 * alternate parser but with the two segments reversed.
 */
package com.amazon.music.destination.parser

import android.net.Uri
import com.amazon.music.destination.AllArtistMerchDestination
import com.amazon.music.destination.core.DeeplinkParser

class AllArtistMerchDeeplinkParser : DeeplinkParser<AllArtistMerchDestination> {
  companion object {
    private const val ARTISTS_SEGMENT = "artists"
    private const val MERCH_SEGMENT = "merch"
    private const val QUERY_PARAM_CATEGORY = "category"
  }
  /**
   * E.g. /artists/merch/X9 matches; the id allows only letters and digits.
   */
  override fun getUrlRegex(): String = "/$ARTISTS_SEGMENT/$MERCH_SEGMENT/[A-Za-z0-9]+${ParserUtil.optional("/.*")}"

  override fun parse(uri: Uri): AllArtistMerchDestination {
    // The id is read after merch here, the reverse of the alternate parser's lookup.
    val categoryId = ParserUtil.findSegmentAfter(uri, MERCH_SEGMENT)
    val category = uri.getQueryParameter(QUERY_PARAM_CATEGORY)
    val fullRef = ParserUtil.getRefQueryParam(uri)
    val fullTag = ParserUtil.getTagQueryParam(uri)

    return AllArtistMerchDestination(categoryId, category, fullRef, fullTag)
  }
}
