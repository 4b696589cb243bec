/*
 * Maps /merch/artists/<artist>/items/<item> links to a MerchDetailDestination, reading both ids
 * from the path and ref and tag from the query.
 */
package com.amazon.music.destination.parser

import android.net.Uri
import com.amazon.music.destination.MerchDetailDestination
import com.amazon.music.destination.core.DeeplinkParser

class MerchDetailDeeplinkParser : DeeplinkParser<MerchDetailDestination> {
  companion object {
    private const val MERCH_SEGMENT = "merch"
    private const val ARTISTS_SEGMENT = "artists"
    private const val ITEMS_SEGMENT = "items"
  }

  /**
   * No optional tail is appended, so the pattern ends at the item id; both ids allow letters,
   * digits, underscore and hyphen.
   */
  override fun getUrlRegex(): String =
    "/$MERCH_SEGMENT/$ARTISTS_SEGMENT/[A-Za-z0-9_-]+/$ITEMS_SEGMENT/[A-Za-z0-9_-]+"

  override fun parse(uri: Uri): MerchDetailDestination {
    // For /merch/artists/a1/items/m2, artistAsin is a1 and merchAsin is m2.
    val artistAsin = ParserUtil.findSegmentAfter(uri, ARTISTS_SEGMENT)
    val merchAsin = ParserUtil.findSegmentAfter(uri, ITEMS_SEGMENT)
    val fullRef = ParserUtil.getRefQueryParam(uri)
    val fullTag = ParserUtil.getTagQueryParam(uri)

    return MerchDetailDestination(artistAsin, merchAsin, fullRef, fullTag)
  }
}
