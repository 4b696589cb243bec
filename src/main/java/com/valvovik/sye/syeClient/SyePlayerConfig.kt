package com.valvovik.sye.syeClient

import com.valvovik.sye.syeClient.audio.SyeAudioPreferences
import com.valvovik.sye.syeClient.internal.NativeAdaptorConfig
import com.valvovik.sye.syeClient.internal.NativeSyePlayerConfig
import com.valvovik.sye.syeClient.video.SyeVideoPreferences

/**
 * Player settings split in two: the plain Boolean flags live only in this object, while audio,
 * video, delay and stall values are read from and written to the native configuration each time.
 */
public open class SyePlayerConfig {
  internal val nativeConfig = NativeSyePlayerConfig()
  /**
   * Captured once at construction, so it always names the same native object as nativeConfig.
   */
  internal val nativeHandle = nativeConfig.nativeHandle

  @Deprecated(
    message = "Not used since SDK 1.16",
    level = DeprecationLevel.WARNING)
  /**
   * Kept only so existing callers still compile; reads always return 0 and writes are dropped.
   */
  public var playingStallHoldOffDurationMillis: Int
    get() = 0
    @Suppress("UNUSED_PARAMETER")
    set(value) {}

  @Deprecated(
    message = "Not used since SDK 1.16",
    level = DeprecationLevel.WARNING)
  public var loadingStallHoldOffDurationMillis: Int
    get() = 0
    @Suppress("UNUSED_PARAMETER")
    set(value) {}

  @Deprecated(
    message = "Not used since SDK 1.17",
    level = DeprecationLevel.WARNING)
  public var preferredInitialBitrate: Int
    get() = 0
    @Suppress("UNUSED_PARAMETER")
    set(value) {}

  /**
   * When true, playback continues when the app is moved to the background
   * (not visible to the user).
   **/
  public var continuePlaybackInBackground: Boolean = false

  /**
   * Set this to false to disable the dynamic audio latency compensation.
   * Default: true
   */
  public var dynamicAudioLatencyCompensation: Boolean = true

  /**
   * Set this to false to disable the smoothing of frame rendering.
   * Default: true
   */
  public var smoothFrameRendering: Boolean = true

  /**
   * Set this to false to disable the render latency compensation.
   * Default: true
   */
  public var renderLatencyCompensation: Boolean = true

  public var audioPreferences: SyeAudioPreferences
    get() {
      // No value is cached here; every read asks the native configuration, so it reflects the
      // latest set.
      return nativeConfig.getAudioPreferences(nativeConfig.configHandle)
    }
    set(value) {
      nativeConfig.setAudioPreferences(nativeConfig.configHandle, value)
    }

  public var videoPreferences: SyeVideoPreferences
    get() {
      return nativeConfig.getVideoPreferences(nativeConfig.configHandle)
    }
    set(value) {
      nativeConfig.setVideoPreferences(nativeConfig.configHandle, value)
    }

  /**
   * Presentation delay in milliseconds, kept in the native player configuration.
   */
  public var presentationDelayMillis: Int
    get() {
      // Whatever the native side stores is returned as is; no range check is made here.
      return nativeConfig.getPresentationDelayMillis(nativeConfig.configHandle)
    }
    set(value) {
      nativeConfig.setPresentationDelayMillis(nativeConfig.configHandle, value)
    }

  /**
   * Stall playing threshold in milliseconds, kept in the native player configuration.
   */
  public var stallPlayingThresholdMillis: Int
    get() {
      return nativeConfig.getStallPlayingThresholdMillis(nativeConfig.configHandle)
    }
    set(value) {
      nativeConfig.setStallPlayingThresholdMillis(nativeConfig.configHandle, value)
    }

  /**
   * Playing stall threshold in milliseconds, kept in the native player configuration.
   */
  public var playingStallThresholdMillis: Int
    get() {
      return nativeConfig.getPlayingStallThresholdMillis(nativeConfig.configHandle)
    }
    set(value) {
      nativeConfig.setPlayingStallThresholdMillis(nativeConfig.configHandle, value)
    }

  /**
   * Runs after the property initializers above, so nativeConfig already exists when the adaptor is
   * attached and enabled.
   */
  init {
    NativeAdaptorConfig(nativeConfig.nativeHandle)
    nativeConfig.setNativeAdaptorEnabled(true)
  }
}
