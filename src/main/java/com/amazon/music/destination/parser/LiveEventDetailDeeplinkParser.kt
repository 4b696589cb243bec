/*
 * Maps /live/events/<id> links to a LiveEventDetailDestination carrying the event id plus ref and
 * tag.
 */
package com.amazon.music.destination.parser

import android.net.Uri
import com.amazon.music.destination.LiveEventDetailDestination
import com.amazon.music.destination.core.DeeplinkParser

class LiveEventDetailDeeplinkParser : DeeplinkParser<LiveEventDetailDestination> {
  companion object {
    private const val LIVE_SEGMENT = "live"
    private const val EVENTS_SEGMENT = "events"
  }

  /**
   * E.g. /live/events/ev_1 and /live/events/ev_1/info both fit; ids allow letters, digits,
   * underscore and hyphen.
   */
  override fun getUrlRegex(): String = "/$LIVE_SEGMENT/$EVENTS_SEGMENT/[A-Za-z0-9_-]+${ParserUtil.optional("/.*")}"

  override fun parse(uri: Uri): LiveEventDetailDestination {
    // Only the id right after events is used; any later segments are ignored.
    val eventId = ParserUtil.findSegmentAfter(uri, EVENTS_SEGMENT)
    val fullRef = ParserUtil.getRefQueryParam(uri)
    val fullTag = ParserUtil.getTagQueryParam(uri)

    return LiveEventDetailDestination(eventId, fullRef, fullTag)
  }
}
