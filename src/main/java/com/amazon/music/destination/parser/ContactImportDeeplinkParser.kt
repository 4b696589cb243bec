/*
 * Maps /contact-import links to a ContactImportDestination, keeping the segment after
 * contact-import as the path, together with ref and tag from the query.
 */
package com.amazon.music.destination.parser

import android.net.Uri
import com.amazon.music.destination.ContactImportDestination
import com.amazon.music.destination.core.DeeplinkParser

class ContactImportDeeplinkParser : DeeplinkParser<ContactImportDestination> {
  companion object {
    private const val CONTACT_IMPORT_SEGMENT = "contact-import"
  }

  /**
   * Matches /contact-import with any tail; the first segment of that tail becomes the path.
   */
  override fun getUrlRegex(): String = "/$CONTACT_IMPORT_SEGMENT${ParserUtil.optional("/.*")}"

  override fun parse(uri: Uri): ContactImportDestination {
    val path = ParserUtil.findSegmentAfter(uri, CONTACT_IMPORT_SEGMENT)
    val fullRef = ParserUtil.getRefQueryParam(uri)
    val fullTag = ParserUtil.getTagQueryParam(uri)

    return ContactImportDestination(path, fullRef, fullTag)
  }
}
