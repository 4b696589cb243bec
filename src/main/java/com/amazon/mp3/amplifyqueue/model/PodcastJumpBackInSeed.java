/*
 * Holds a jump-back-in seed naming a podcast and one of its episodes, compared by value. Equality
 * requires both ids to match, with two nulls counting as equal.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class PodcastJumpBackInSeed {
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
          PodcastJumpBackInSeed e = (PodcastJumpBackInSeed) obj;
          return ObjectsCompat.equals(getPodcastId(), e.getPodcastId()) &&
                  ObjectsCompat.equals(getEpisodeId(), e.getEpisodeId());
      }
  }

  @Override
  public int hashCode() {
    // Joins podcast id then episode id before hashing; "p1" and "e1" give "p1e1", and a null id
    // contributes "null".
    return new StringBuilder()
      .append(getPodcastId())
      .append(getEpisodeId())
      .toString()
      .hashCode();
  }

  public final class CopyOfBuilder extends Builder {
  }

  public static class Builder implements BuildStep, EpisodeIdStep, PodcastIdStep {
  }

  public interface BuildStep {
  }

  public interface EpisodeIdStep {
  }

  public interface PodcastIdStep {
  }
}
