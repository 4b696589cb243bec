/*
 * Turns /merch/shop links into a MerchShopDestination using only query values: category, sequence
 * and name, plus ref and tag.
 */
package com.amazon.music.destination.parser

import android.net.Uri
import com.amazon.music.destination.MerchShopDestination
import com.amazon.music.destination.core.DeeplinkParser

class MerchShopDeeplinkParser : DeeplinkParser<MerchShopDestination> {
  companion object {
    private const val MERCH_SEGMENT = "merch"
    private const val SHOP_SEGMENT = "shop"
    private const val QUERY_PARAM_CATEGORY = "category"
    private const val QUERY_PARAM_SEQUENCE = "sequence"
    private const val QUERY_PARAM_NAME = "name"
  }

  /**
   * Any tail after shop still matches but contributes nothing, since parse reads no path segments.
   */
  override fun getUrlRegex(): String = "/$MERCH_SEGMENT/$SHOP_SEGMENT${ParserUtil.optional("/.*")}"

  override fun parse(uri: Uri): MerchShopDestination {
    // Uri.getQueryParameter yields null for a missing key, so /merch/shop?category=tees gives null
    // sequence and name, which the nullable destination fields accept.
    val category = uri.getQueryParameter(QUERY_PARAM_CATEGORY)
    val sequence = uri.getQueryParameter(QUERY_PARAM_SEQUENCE)
    val name = uri.getQueryParameter(QUERY_PARAM_NAME)
    val fullRef = ParserUtil.getRefQueryParam(uri)
    val fullTag = ParserUtil.getTagQueryParam(uri)

    return MerchShopDestination(category, sequence, name, fullRef, fullTag)
  }
}
