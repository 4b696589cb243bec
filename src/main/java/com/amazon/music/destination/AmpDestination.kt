/*
 * Link target carrying an optional show id plus the shared ref and tag values.
 */
package com.amazon.music.destination

import com.amazon.music.destination.core.Destination

class AmpDestination(
  val showId: String? = null,
  fullRef: String?,
  fullTag: String?
) : Destination(fullRef, fullTag)
