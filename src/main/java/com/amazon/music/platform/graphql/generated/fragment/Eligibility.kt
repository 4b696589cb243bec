package com.amazon.music.platform.graphql.generated.fragment

/**
 * Represents eligibility data of a catalog object
 */
data class Eligibility(
  /**
   * Whether the album can be downloaded or not
   */
  val isDownloadable: Boolean?,
  /**
   * Whether the album is previewable
   */
  val isPreviewable: Boolean?,
  /**
   * Represents whether the album is eligible for Prime or not
   */
  val isPrimeEligible: Boolean?,
  /**
   * Represents whether the album can be purchased
   */
  val isPurchaseable: Boolean?,
  /**
   * The list of subscription tiers which provide playback rights
   */
  val playbackSubscriptionTiers: List<String?>?,
  val playback: Playback?,
) {
  /**
   * Playback eligibility for an album-track
   */
  data class Playback(
    /**
     * Shuffle type that applies to playback
     */
    val shuffleType: String?,
    /**
     * Represents whether the track can be played on demand or not
     */
    val canPlayOnDemand: Boolean?,
  )
}
