/*
 * Link target for one merch item, optionally tied to an entity by its type and id.
 */
package com.amazon.music.destination

import com.amazon.music.destination.core.Destination

class EntityMerchDetailDestination(
  val merchId: String,
  val entityType: String?,
  val entityId: String?,
  fullRef: String?,
  fullTag: String?
) : Destination(fullRef, fullTag)
