/*
 * Input form of the latest-episodes seed: an episode id, a list of latest episode ids and a next
 * token, compared by value.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

public final class PodcastLatestSeedInput {
  private  String episodeId;
  private  List<String> latestEpisodeIds;
  private  String nextToken;

  public String getEpisodeId() {
      return episodeId;
  }

  /**
   * Returns the same list object held in the field, so callers share it with this input.
   */
  public List<String> getLatestEpisodeIds() {
      return latestEpisodeIds;
  }

  public String getNextToken() {
      return nextToken;
  }

  @Override
  public boolean equals(Object obj) {
      if (this == obj) {
          return true;
      } else if(obj == null || getClass() != obj.getClass()) {
          return false;
      } else {
          PodcastLatestSeedInput e = (PodcastLatestSeedInput) obj;
          // Inputs holding lists ["a", "b"] and ["b", "a"] are unequal, since List.equals depends
          // on order.
          return ObjectsCompat.equals(getEpisodeId(), e.getEpisodeId()) &&
                  ObjectsCompat.equals(getLatestEpisodeIds(), e.getLatestEpisodeIds()) &&
                  ObjectsCompat.equals(getNextToken(), e.getNextToken());
      }
  }

  @Override
  public int hashCode() {
    // An empty list appends "[]" and a null list "null", so the two states hash differently;
    // equals also tells them apart.
    return new StringBuilder()
      .append(getEpisodeId())
      .append(getLatestEpisodeIds())
      .append(getNextToken())
      .toString()
      .hashCode();
  }

  public final class CopyOfBuilder extends Builder {
  }

  public static class Builder implements BuildStep, EpisodeIdStep, LatestEpisodeIdsStep, NextTokenStep {
  }

  public interface BuildStep {
  }

  public interface NextTokenStep {
  }

  public interface LatestEpisodeIdsStep {
  }

  public interface EpisodeIdStep {
  }
}
