/*
 * Link target holding a required path plus the ref and tag values passed to Destination.
 */
package com.amazon.music.destination

import com.amazon.music.destination.core.Destination

class ContactImportDestination(
  val path: String,
  fullRef: String?,
  fullTag: String?,
) : Destination(
  fullRef,
  fullTag
)
