/*
 * Holds a saved-podcast seed identified only by an episode id, compared by value.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class PodcastSavedSeed {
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
          PodcastSavedSeed e = (PodcastSavedSeed) obj;
          // The episode id is the sole field, so seeds are equal exactly when their ids match or
          // are both null.
          return ObjectsCompat.equals(getEpisodeId(), e.getEpisodeId());
      }
  }

  @Override
  public int hashCode() {
    // Equivalent to hashing the id's text, with a null id hashing the string "null".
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
