package com.amazon.music.page.api.model;

import java.io.Serializable;

/**
 * playback access mode of a podcast
 */
public enum PodcastPlaybackMode implements Serializable {
  FULL_ACCESS("FULL_ACCESS"), NONE("NONE");

  private String value;

  PodcastPlaybackMode(String s) {
    this.value = s;
  }

  /**
    * Returns the constant whose value equals the given text.
    * @param text value of the constant to look up.
    */
  public static PodcastPlaybackMode fromValue(String text) {
    // Empty text is rejected with its own message before the search.
    if(text == null || "".equals(text)) {
      throw new IllegalArgumentException("Value cannot be null or empty!");
    }
    
    for (PodcastPlaybackMode b : PodcastPlaybackMode.values()) {
      // Matches on the wire value by exact, case-sensitive equality; "full_access" is rejected.
      if (b.toString().equals(text)) {
        return b;
      }
    }
    throw new IllegalArgumentException("Cannot create enum from " + text + " value!");
  }

  /**
   * Returns the wire value that fromValue matches against; changing it breaks the lookup.
   */
  @Override
  public String toString() {
    return value;
  }
}
