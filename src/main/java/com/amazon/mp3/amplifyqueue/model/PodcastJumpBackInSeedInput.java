/*
 * Input form of a jump-back-in seed: a podcast id and an episode id, compared by value.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class PodcastJumpBackInSeedInput {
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
          PodcastJumpBackInSeedInput e = (PodcastJumpBackInSeedInput) obj;
          // Uses ObjectsCompat.equals, so a null id on both sides counts as a match instead of
          // throwing.
          return ObjectsCompat.equals(getPodcastId(), e.getPodcastId()) &&
                  ObjectsCompat.equals(getEpisodeId(), e.getEpisodeId());
      }
  }

  @Override
  public int hashCode() {
    // Hashes the two ids joined as text; podcast "p1" with no episode hashes "p1null".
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
