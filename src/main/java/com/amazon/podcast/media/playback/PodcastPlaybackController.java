/*
 * Declares the operations a podcast playback controller provides: play, pause, stop and clear,
 * ducking, seeking with fast-forward and rewind offsets in milliseconds, loading or preparing
 * media by URI, and setting metadata, speed and volume.
 */
package com.amazon.podcast.media.playback;

import android.os.Bundle;

public interface PodcastPlaybackController {
  void clear();

  void clearNotifications();

  void duck();

  void fastForward();

  int fastForwardOffsetMS();

  boolean isDucking();

  boolean isPlaying();

  void pause();

  void play();

  void playMedia(final String uri, final boolean setPlay);

  /**
   * Takes the same arguments as the two-argument overload, plus a start position in milliseconds.
   */
  void playMedia(final String uri, final boolean setPlay, final long positionMS);

  void prepareMedia(final String uri,
                    final Bundle extras,
                    final String playbackSessionID,
                    final String vendorPayload);

  void removeCallback();

  void rewind();

  int rewindOffsetMS();

  void seekTo(long positionMS);

  void setMediaMetadata(final Bundle extras);

  void setPlaybackSpeed(final float rate);

  void setVolume(final float level);

  void stop();

  void unDuck();

  void updateMetadataKeyDuration();
}
