/*
 * Link target pairing a required artist asin with a required merch asin.
 */
package com.amazon.music.destination

import com.amazon.music.destination.core.Destination

class MerchDetailDestination(
  val artistAsin: String,
  val merchAsin: String,
  fullRef: String?,
  fullTag: String?
) : Destination(
  fullRef,
  fullTag
)
