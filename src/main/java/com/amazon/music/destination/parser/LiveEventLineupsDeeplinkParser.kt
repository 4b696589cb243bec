/*
 * Handles /live/events/<id>/lineup links, using the same events id lookup as the detail parser but
 * yielding a LiveEventLineupsDestination with ref and tag.
 */
package com.amazon.music.destination.parser

import android.net.Uri
import com.amazon.music.destination.LiveEventLineupsDestination
import com.amazon.music.destination.core.DeeplinkParser

class LiveEventLineupsDeeplinkParser : DeeplinkParser<LiveEventLineupsDestination> {
  companion object {
    private const val LIVE_SEGMENT = "live"
    private const val EVENTS_SEGMENT = "events"
    private const val LINEUP_SEGMENT = "lineup"
  }

  /**
   * The lineup segment must follow the id, e.g. /live/events/ev_1/lineup; /live/events/ev_1 alone
   * does not fit this pattern.
   */
  override fun getUrlRegex(): String = "/$LIVE_SEGMENT/$EVENTS_SEGMENT/[A-Za-z0-9_-]+/$LINEUP_SEGMENT${ParserUtil.optional("/.*")}"

  override fun parse(uri: Uri): LiveEventLineupsDestination {
    // The id is still read after events, not after lineup.
    val eventId = ParserUtil.findSegmentAfter(uri, EVENTS_SEGMENT)
    val fullRef = ParserUtil.getRefQueryParam(uri)
    val fullTag = ParserUtil.getTagQueryParam(uri)

    return LiveEventLineupsDestination(eventId, fullRef, fullTag)
  }
}
