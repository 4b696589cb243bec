/*
 * Builds an EntityMerchDetailDestination from /merch/items/<id> links, reading the merch id from
 * the path and the entity type and id from the query, plus ref and tag.
 */
package com.amazon.music.destination.parser

import android.net.Uri
import com.amazon.music.destination.EntityMerchDetailDestination
import com.amazon.music.destination.core.DeeplinkParser

class EntityMerchDetailDeeplinkParser : DeeplinkParser<EntityMerchDetailDestination> {
  companion object {
    private const val MERCH_SEGMENT = "merch"
    private const val ITEMS_SEGMENT = "items"
    private const val QUERY_PARAM_ENTITY_TYPE = "entityType"
    private const val QUERY_PARAM_ENTITY_ID = "entityId"
  }

  /**
   * Ids may hold letters, digits, underscore and hyphen, so /merch/items/tee_01-b matches.
   */
  override fun getUrlRegex(): String = "/$MERCH_SEGMENT/$ITEMS_SEGMENT/[A-Za-z0-9_-]+${ParserUtil.optional("/.*")}"

  override fun parse(uri: Uri): EntityMerchDetailDestination {
    val merchId = ParserUtil.findSegmentAfter(uri, ITEMS_SEGMENT)
    // Both entity values come through ParserUtil.getQueryParameters rather than
    // Uri.getQueryParameter, and the destination accepts either being null.
    val entityType = ParserUtil.getQueryParameters(uri)[QUERY_PARAM_ENTITY_TYPE]
    val entityId = ParserUtil.getQueryParameters(uri)[QUERY_PARAM_ENTITY_ID]
    val fullRef = ParserUtil.getRefQueryParam(uri)
    val fullTag = ParserUtil.getTagQueryParam(uri)

    return EntityMerchDetailDestination(merchId, entityType, entityId, fullRef, fullTag)
  }
}
