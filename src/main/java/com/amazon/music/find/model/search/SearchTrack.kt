package com.amazon.music.find.model.search

/**
 * Track item represents Track/Song entity item
 */
interface SearchTrack : ContentEncodingAware, SearchItem {
  /**
   * Gets luid for track item
   * @return luid, if possible, else null
   */
  val luid: String?

  /**
   * Gets size of track item
   * @return size of track item
   */
  val size: Int

  /**
   * Gets track number for track item
   * @return track number
   */
  val trackNum: Int

  /**
   * Gets disc number for track item
   * @return disc number
   */
  val discNum: Int
}
