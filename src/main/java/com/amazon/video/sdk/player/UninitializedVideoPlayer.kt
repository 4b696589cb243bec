/*
 * Implements VideoPlayer with no working behaviour: every method shown throws
 * UninitializedPropertyAccessException carrying errorMessage. A call made before a real player is
 * available therefore fails at once instead of returning a default such as zero or null. No state
 * is held apart from the message, so call order makes no difference here.
 */
package com.amazon.video.sdk.player

import com.amazon.avod.content.ContentSession
import com.amazon.avod.media.framework.error.MediaException
import com.amazon.avod.media.playback.VideoPlayer
import com.amazon.avod.media.playback.VideoRenderingSettings
import com.amazon.avod.media.playback.VideoSpecification
import com.amazon.avod.media.playback.support.PlayerStatistics
import com.amazon.avod.playback.AudioTrackChangeListener
import com.amazon.avod.playback.PlaybackAdStateChangeListener
import com.amazon.avod.playback.PlaybackContentEventListener
import com.amazon.avod.playback.PlaybackEventListener
import com.amazon.avod.playback.PlaybackExperienceController
import com.amazon.avod.playback.PlaybackQualityChangedEventListener
import com.amazon.avod.playback.PlaybackSessionBufferEventListener
import com.amazon.avod.playback.PlaybackStateEventListener
import com.amazon.avod.playback.PlaybackTimeDataEventListener
import com.amazon.video.sdk.player.util.UninitializedInstance
import java.io.File
import kotlin.UninitializedPropertyAccessException

/**
 * Open, so a subclass can override single methods and leave the rest throwing.
 */
open class UninitializedVideoPlayer : VideoPlayer, UninitializedInstance {
  /**
   * Satisfies UninitializedInstance and is shared by every throw below, so changing it changes all
   * their messages.
   */
  override val errorMessage = "videoPlayer is in an uninitialized state"

  override fun getPlayerStatistics(): PlayerStatistics {
    // UninitializedPropertyAccessException is an unchecked Kotlin exception, so callers need no
    // throws clause and can catch this one type to detect the uninitialized state.
    throw UninitializedPropertyAccessException(errorMessage)
  }

  /**
   * Nullable return types still throw rather than return null, so a null result from a real player
   * never means uninitialized.
   */
  override fun getPlaybackExperienceController(): PlaybackExperienceController? {
    throw UninitializedPropertyAccessException(errorMessage)
  }

  override fun seekToUTC(positionMillis: Long) {
    throw UninitializedPropertyAccessException(errorMessage)
  }

  override fun getBufferPercentage(): Int {
    throw UninitializedPropertyAccessException(errorMessage)
  }

  override fun pause() {
    throw UninitializedPropertyAccessException(errorMessage)
  }

  override fun getCurrentPosition(): Long {
    throw UninitializedPropertyAccessException(errorMessage)
  }

  override fun start() {
    throw UninitializedPropertyAccessException(errorMessage)
  }

  override fun getDuration(): Long {
    throw UninitializedPropertyAccessException(errorMessage)
  }

  override fun seekTo(rawPositionMillis: Long) {
    throw UninitializedPropertyAccessException(errorMessage)
  }

  override fun getCurrentAbsolutePosition(): Long {
    throw UninitializedPropertyAccessException(errorMessage)
  }

  override fun getCurrentPositionUTC(): Long {
    throw UninitializedPropertyAccessException(errorMessage)
  }

  /**
   * Listener registration throws as well, so listeners cannot be queued here and have to be added
   * once a real player exists.
   */
  override fun addListener(playerListener: PlaybackEventListener?) {
    throw UninitializedPropertyAccessException(errorMessage)
  }

  override fun addListener(qualityChangedListener: PlaybackQualityChangedEventListener?) {
    throw UninitializedPropertyAccessException(errorMessage)
  }

  override fun removeListener(qualityChangedListener: PlaybackQualityChangedEventListener?) {
    throw UninitializedPropertyAccessException(errorMessage)
  }

  override fun addListener(listener: PlaybackContentEventListener?) {
    throw UninitializedPropertyAccessException(errorMessage)
  }

  override fun addListener(bufferListener: PlaybackSessionBufferEventListener?) {
    throw UninitializedPropertyAccessException(errorMessage)
  }

  override fun addListener(stateListener: PlaybackStateEventListener?) {
    throw UninitializedPropertyAccessException(errorMessage)
  }

  /**
   * Unlike the other overloads this parameter is non-null; Kotlin checks it on entry, so a null
   * passed from Java fails that check before this exception is thrown.
   */
  override fun addListener(adStateChangeListener: PlaybackAdStateChangeListener) {
    throw UninitializedPropertyAccessException(errorMessage)
  }

  override fun addListener(playbackTimeDataEventListener: PlaybackTimeDataEventListener?) {
    throw UninitializedPropertyAccessException(errorMessage)
  }

  override fun addListener(listener: AudioTrackChangeListener?) {
    throw UninitializedPropertyAccessException(errorMessage)
  }

  override fun removeListener(listener: AudioTrackChangeListener?) {
    throw UninitializedPropertyAccessException(errorMessage)
  }

  /**
   * Teardown code that clears listeners will throw if it reaches this instance.
   */
  override fun clearAllListeners() {
    throw UninitializedPropertyAccessException(errorMessage)
  }

  override fun notifyUserLaunchedPlayback() {
    throw UninitializedPropertyAccessException(errorMessage)
  }

  /**
   * Throws before spec or storagePath are looked at, so neither argument is validated.
   */
  override fun prepareAsync(spec: VideoSpecification?, storagePath: File?) {
    throw UninitializedPropertyAccessException(errorMessage)
  }

  /**
   * Shutdown paths that may run before initialization have to expect this exception from
   * terminate.
   */
  override fun terminate(shouldRetainReusableComponents: Boolean, terminationCause: MediaException?) {
    throw UninitializedPropertyAccessException(errorMessage)
  }

  override fun setRenderingSettings(settings: VideoRenderingSettings) {
    throw UninitializedPropertyAccessException(errorMessage)
  }

  /**
   * The return type is non-null, so throwing is the only way this body can finish without a
   * ContentSession.
   */
  override fun getContentSession(): ContentSession {
    throw UninitializedPropertyAccessException(errorMessage)
  }
}
