/*
 * Keeps the requested volume in this object and pushes it to whichever
 * PlaybackExperienceController is attached. A volume set while no controller is attached is only
 * stored, and it is applied when setPlaybackExperienceController attaches one. onPrepared attaches
 * a controller without reapplying the volume, and onTerminate detaches it, resetting the volume to
 * 1 only when isDestroyed is true.
 */
package com.amazon.video.sdk.player

import com.amazon.avod.media.playback.VideoPresentation
import com.amazon.avod.media.playback.VideoRenderingSettings
import com.amazon.avod.playback.PlaybackExperienceController
import com.amazon.avod.util.SDKPlayerLogger

/**
 * Player feature to control the volume of the VideoPlayer.
 */
open class VolumeFeatureImpl : VolumeFeature {

  private var innerPlaybackExperienceController: PlaybackExperienceController? = null
  private var innerVolume = 1f

  override var volume: Float
    get() = innerVolume
    set(newVolume) {
      SDKPlayerLogger.log("VolumeFeature.setVolume(%s)", newVolume)
      // Clamped, so 1.5f is stored as 1.0f and -0.2f as 0.0f.
      innerVolume = newVolume.coerceIn(0.0f, 1.0f)
      scaleVolume(innerVolume)
    }

  open fun onPrepared(videoPresentation: VideoPresentation, videoRenderingSettings: VideoRenderingSettings) {
    innerPlaybackExperienceController = videoPresentation.player.playbackExperienceController
  }

  open fun onTerminate(isDestroyed: Boolean) {
    innerPlaybackExperienceController = null
    if (isDestroyed) {
      innerVolume = 1f
    }
  }

  fun setPlaybackExperienceController(playbackExperienceController: PlaybackExperienceController?) {
    this.innerPlaybackExperienceController = playbackExperienceController
    scaleVolume(innerVolume)
  }

  private fun scaleVolume(newVolume: Float) {
    // Does nothing while no controller is attached.
    innerPlaybackExperienceController?.scaleVolume(newVolume.coerceIn(0.0f, 1.0f))
  }

  companion object
}
