/*
 * Pairs a saved-podcast episode id with a MetricsContextInput, compared by value over both fields.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class PodcastSavedSeedContextInput {
  private  String episodeId;
  private  MetricsContextInput metricsContext;

  public String getEpisodeId() {
      return episodeId;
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
          PodcastSavedSeedContextInput e = (PodcastSavedSeedContextInput) obj;
          // The same episode id with a different metrics context gives an unequal input.
          return ObjectsCompat.equals(getEpisodeId(), e.getEpisodeId()) &&
                  ObjectsCompat.equals(getMetricsContext(), e.getMetricsContext());
      }
  }

  @Override
  public int hashCode() {
    // Episode "e1" with no context hashes the string "e1null"; otherwise the context adds its
    // toString text.
    return new StringBuilder()
      .append(getEpisodeId())
      .append(getMetricsContext())
      .toString()
      .hashCode();
  }

  public final class CopyOfBuilder extends Builder {
  }

  public static class Builder implements BuildStep, EpisodeIdStep, MetricsContextStep {
  }

  public interface BuildStep {
  }

  public interface MetricsContextStep {
  }

  public interface EpisodeIdStep {
  }
}
