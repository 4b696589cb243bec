/*
 * Publishes fixed playback states to a MediaSessionCompat: either an error state with fallback
 * code and message, or a reset to STATE_NONE. Each call builds a fresh PlaybackStateCompat,
 * replacing the session's previous state.
 */
package com.amazon.music.media.auto.util

import android.content.Context
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.amazon.music.media.auto.R

object PlaybackStateUtility {

  /**
   * Update media session playback state with error
   */
  fun setErrorPlaybackState(
    mediaSession: MediaSessionCompat,
    context: Context,
    extras: Bundle?,
    playbackStateErrorCode: Int?,
    message: String?
  ) {
    // A null code falls back to ERROR_CODE_NOT_SUPPORTED and a null message falls back to the
    // localized voice-search-unavailable string.
    val playbackStateBuilder = PlaybackStateCompat.Builder()
    mediaSession.setPlaybackState(
      playbackStateBuilder
        .setErrorMessage(
          playbackStateErrorCode ?: PlaybackStateCompat.ERROR_CODE_NOT_SUPPORTED,
          message ?: context.getString(R.string.dmusic_automotive_voice_search_unavailable_error_message)
        )
        .setExtras(extras)
        .build()
    )
  }

  /**
   * Reports STATE_NONE at position 0 with speed 0f.
   */
  fun setNonePlayBackState(mediaSession: MediaSessionCompat) {
    mediaSession.setPlaybackState(
      PlaybackStateCompat.Builder()
        .setState(
          /* state = */ PlaybackStateCompat.STATE_NONE,
          /* position = */ 0,
          /* playbackSpeed = */ 0f
        )
        .build()
    )
  }
}
