/*
 * Input form of a saved-podcast seed: a single episode id, compared by value.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class PodcastSavedSeedInput {
  private  String episodeId;

  public String getEpisodeId() {
      return episodeId;
  }

  @Override
  public boolean equals(Object obj) {
      if (this == obj) {
          return true;
      } else if(obj == null || getClass() != obj.getClass()) {
          return false;
      } else {
          PodcastSavedSeedInput e = (PodcastSavedSeedInput) obj;
          // ObjectsCompat.equals lets two inputs with null ids compare equal without a
          // NullPointerException.
          return ObjectsCompat.equals(getEpisodeId(), e.getEpisodeId());
      }
  }

  @Override
  public int hashCode() {
    // Hashes the episode id's text, so an id "e7" hashes the same as the string "e7".
    return new StringBuilder()
      .append(getEpisodeId())
      .toString()
      .hashCode();
  }

  public final class CopyOfBuilder extends Builder {
  }

  public static class Builder implements BuildStep, EpisodeIdStep {
  }

  public interface BuildStep {
  }

  public interface EpisodeIdStep {
  }
}
