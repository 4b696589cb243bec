/*
 * Base class for station results that holds display fields, content info, explicit flags and
 * content access types, each defaulting to null. explicitMap and contentAccessSet are public
 * properties. setExplicit and setCatalogStatus are abstract, so each subclass decides how those
 * calls change its state.
 */
package com.amazon.music.find.model.search

import com.amazon.music.ContentAccessType
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility

abstract class StationSearchItem(
  override var title: String? = null,
  override var artworkUri: String? = null,
  override val asin: String? = null,
  override val artworkId: Long? = null,
  open var contentInfoMap: Map<String?, String?>? = null,
  open var blockRef: String? = null,
  open var key: String? = null,
  open var SFASeed: String? = null,
  open var explicitMap: Map<ContentAccessType, Boolean>? = null,
  var contentAccessSet: Set<ContentAccessType>? = null,
  var playmodeEligibility: PlaymodeEligibility? = null
) : SearchStation {

  // Only title and artwork are given; the remaining values take their defaults
  constructor(stationTitle: String?, stationArtworkUri: String?) :
    this(title = stationTitle, artworkUri = stationArtworkUri)

  /**
   * The getter returns null on every call, and no id is stored.
   */
  override val id: Long?
    get() = null

  abstract fun setExplicit(isExplicit: Boolean)

  abstract fun setCatalogStatus(catalogStatus: Set<ContentAccessType>)
}
