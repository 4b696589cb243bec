/*
 * Carries the latest-episodes seed fields, an episode id, a list of latest episode ids and a next
 * token, plus a MetricsContextInput. All four fields feed equals and hashCode, so two inputs that
 * differ only in paging token or metrics context are unequal.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

public final class PodcastLatestSeedContextInput {
  private  String episodeId;
  private  List<String> latestEpisodeIds;
  private  String nextToken;
  private  MetricsContextInput metricsContext;

  public String getEpisodeId() {
      return episodeId;
  }

  /**
   * Hands out the stored list directly; mutating it changes how this input compares and hashes.
   */
  public List<String> getLatestEpisodeIds() {
      return latestEpisodeIds;
  }

  public String getNextToken() {
      return nextToken;
  }

  public MetricsContextInput getMetricsContext() {
      return metricsContext;
  }

  @Override
  public boolean equals(Object obj) {
      if (this == obj) {
          return true;
      } else if(obj == null || getClass() != obj.getClass()) {
          return false;
      } else {
          PodcastLatestSeedContextInput e = (PodcastLatestSeedContextInput) obj;
          // The list check uses List.equals, which needs the same elements in the same order.
          return ObjectsCompat.equals(getEpisodeId(), e.getEpisodeId()) &&
                  ObjectsCompat.equals(getLatestEpisodeIds(), e.getLatestEpisodeIds()) &&
                  ObjectsCompat.equals(getNextToken(), e.getNextToken()) &&
                  ObjectsCompat.equals(getMetricsContext(), e.getMetricsContext());
      }
  }

  @Override
  public int hashCode() {
    // A null list appends "null" and an empty one "[]", so a missing list and an empty list hash
    // differently.
    return new StringBuilder()
      .append(getEpisodeId())
      .append(getLatestEpisodeIds())
      .append(getNextToken())
      .append(getMetricsContext())
      .toString()
      .hashCode();
  }

  public final class CopyOfBuilder extends Builder {
  }

  public static class Builder implements BuildStep, EpisodeIdStep, LatestEpisodeIdsStep, MetricsContextStep,
      NextTokenStep {
  }

  public interface BuildStep {
  }

  public interface MetricsContextStep {
  }

  public interface NextTokenStep {
  }

  public interface LatestEpisodeIdsStep {
  }

  public interface EpisodeIdStep {
  }
}
