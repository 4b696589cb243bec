/*
 * Link target for the merch shop, holding optional category, sequence and name values.
 */
package com.amazon.music.destination

import com.amazon.music.destination.core.Destination

class MerchShopDestination (
  val category: String?,
  val sequence: String?,
  val name: String?,
  fullRef: String?,
  fullTag: String?
) : Destination(
  fullRef,
  fullTag
) {
  /**
   * Shorter form for callers that have only a category; sequence and name are set to null.
   */
  constructor(
    category: String?,
    fullRef: String?,
    fullTag: String?
  ) : this(category, null, null, fullRef, fullTag) {}
}
