/*
 * Link target for the lineup of one live event, identified by a required id.
 */
package com.amazon.music.destination

import com.amazon.music.destination.core.Destination

class LiveEventLineupsDestination(
  val eventId: String,
  fullRef: String?,
  fullTag: String?
) : Destination(fullRef, fullTag)
