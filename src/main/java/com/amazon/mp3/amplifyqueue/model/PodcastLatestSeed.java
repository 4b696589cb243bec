/*
 * Holds a latest-episodes seed: an episode id, a list of latest episode ids and a next token,
 * compared by value. The list is compared with List.equals, which needs the same elements in the
 * same order.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

public final class PodcastLatestSeed {
  private  String episodeId;
  private  List<String> latestEpisodeIds;
  private  String nextToken;

  public String getEpisodeId() {
      return episodeId;
  }

  /**
   * Returns the stored list itself, not a copy, so changes made through it alter this seed's
   * equality and hash.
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
          PodcastLatestSeed e = (PodcastLatestSeed) obj;
          return ObjectsCompat.equals(getEpisodeId(), e.getEpisodeId()) &&
                  ObjectsCompat.equals(getLatestEpisodeIds(), e.getLatestEpisodeIds()) &&
                  ObjectsCompat.equals(getNextToken(), e.getNextToken());
      }
  }

  @Override
  public int hashCode() {
    // With episode "e1", ids ["a", "b"] in an ArrayList and token "t1", the hashed string is
    // "e1[a, b]t1".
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
