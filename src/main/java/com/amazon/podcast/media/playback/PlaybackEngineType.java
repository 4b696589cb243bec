package com.amazon.podcast.media.playback;

/**
 * Mapping enum for the Playback Engine Types.
 */
public enum PlaybackEngineType {
  /**
   * Implementation using ExoPlayer.
   */
  EXOPLAYER("ExoPlayer"),

  /**
   * Implementation using Harley.
   */
  HARLEY("Harley_Android");

  /**
   * Private member to hold the Playback Engine type.
   */
  private String playbackEngineType;

  /**
   * Private constructor for PlaybackEngineType enum.
   * @param type of playback engine.
   */
  private PlaybackEngineType(final String type) {
    // Stores the label returned by getPlaybackEngineType(), e.g. "ExoPlayer" for EXOPLAYER.
    playbackEngineType = type;
  }

  /**
   * Gets the Playback engine type.
   * @return playbackEngineType.
   */
  public final String getPlaybackEngineType() {
    return playbackEngineType;
  }
}
