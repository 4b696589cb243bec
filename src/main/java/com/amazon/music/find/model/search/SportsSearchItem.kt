/*
 * Base class for sports results that holds display, content-info, link and playmode fields as
 * properties, each defaulting to null.
 */
package com.amazon.music.find.model.search

import android.net.Uri
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility

abstract class SportsSearchItem(
  override var title: String? = null,
  override var artworkUri: String? = null,
  open var contentInfoMap: Map<String?, String?>? = null,
  open var blockRef: String? = null,
  override val asin: String? = null,
  override val artworkId: Long? = null,
  open var subtitle: String? = null,
  open var deeplink: Uri? = null,
  var playmodeEligibility: PlaymodeEligibility? = null
) : SearchSports {

  /**
   * The getter returns null on every call, and no id is stored.
   */
  override val id: Long?
    get() = null
  private val isAvailable = true
}
