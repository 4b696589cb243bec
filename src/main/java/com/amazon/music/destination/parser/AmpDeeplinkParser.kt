/*
 * Maps links whose path contains the amp segment to an AmpDestination, taking the show id from the
 * segment after shows, along with ref and tag.
 */
package com.amazon.music.destination.parser

import android.net.Uri
import com.amazon.music.destination.AmpDestination
import com.amazon.music.destination.core.DeeplinkParser

class AmpDeeplinkParser : DeeplinkParser<AmpDestination> {
  companion object {
    private const val AMP_URI = "amp"
    private const val SHOWS_URI = "shows"
  }

  /**
   * No optional tail is appended here, unlike most parsers in this package; the pattern is only
   * the amp segment.
   */
  override fun getUrlRegex(): String = "/$AMP_URI"

  override fun parse(uri: Uri): AmpDestination {
    // For /amp/shows/s1 the show id is s1.
    val showId = ParserUtil.findSegmentAfter(uri, SHOWS_URI)
    val fullRef = ParserUtil.getRefQueryParam(uri)
    val fullTag = ParserUtil.getTagQueryParam(uri)
    return AmpDestination(showId, fullRef, fullTag)
  }
}
