/*
 * Link target naming one live event by its required id, with ref and tag.
 */
package com.amazon.music.destination

import com.amazon.music.destination.core.Destination

class LiveEventDetailDestination(
  val eventId: String,
  fullRef: String?,
  fullTag: String?
) : Destination(fullRef, fullTag)
