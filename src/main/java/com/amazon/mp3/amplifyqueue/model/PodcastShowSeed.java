/*
 * Holds a podcast-show seed naming a podcast and an episode, compared by value over both ids.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class PodcastShowSeed {
  private  String podcastId;
  private  String episodeId;

  public String getPodcastId() {
      return podcastId;
  }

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
          PodcastShowSeed e = (PodcastShowSeed) obj;
          // Both ids must match; a shared podcast id alone does not make two seeds equal.
          return ObjectsCompat.equals(getPodcastId(), e.getPodcastId()) &&
                  ObjectsCompat.equals(getEpisodeId(), e.getEpisodeId());
      }
  }

  @Override
  public int hashCode() {
    // The join order is podcast then episode, so "p1" and "e1" hash "p1e1"; a null episode adds
    // "null".
    return new StringBuilder()
      .append(getPodcastId())
      .append(getEpisodeId())
      .toString()
      .hashCode();
  }

  public final class CopyOfBuilder extends Builder {
  }

  public static class Builder implements BuildStep, PodcastIdStep {
  }

  public interface BuildStep {
  }

  public interface PodcastIdStep {
  }
}
