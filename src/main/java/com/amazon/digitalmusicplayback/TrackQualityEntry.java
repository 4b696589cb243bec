package com.amazon.digitalmusicplayback;

/** Holds the URI of a track for a given audio quality */
public final class TrackQualityEntry {

  final PlayerAudioQuality Quality;
  final String URI;

  /**
   * The quality and the URI are stored unchecked, so either may be null.
   */
  public TrackQualityEntry(PlayerAudioQuality Quality, String URI) {
    this.Quality = Quality;
    this.URI = URI;
  }

  public PlayerAudioQuality getQuality() {
    return Quality;
  }

  public String getURI() {
    return URI;
  }

  @Override
  public String toString() {
    return "TrackQualityEntry{" + "Quality=" + Quality + ("," + "URI=" + URI) + "}";
  }
}
