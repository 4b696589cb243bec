package com.amazon.video.sdk.player

/**
 * Feature that enables controlling the volume of the player.
 * Note that this volume control is independent of the master device volume.
 */
interface VolumeFeature : PlayerFeature {

  /**
   * Current volume level of the player, ranging from 0.0f (no audio) to 1.0f (full volume).
   * Note that this volume level is independent of the master system volume.
   */
  var volume: Float
}
