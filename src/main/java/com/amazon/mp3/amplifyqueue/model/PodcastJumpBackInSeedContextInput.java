/*
 * Pairs a podcast id and an episode id with a MetricsContextInput as one value object. All three
 * fields take part in equals and hashCode, so identical ids with different metrics contexts
 * compare unequal.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class PodcastJumpBackInSeedContextInput {
  private  String podcastId;
  private  String episodeId;
  private  MetricsContextInput metricsContext;

  public String getPodcastId() {
      return podcastId;
  }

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
          PodcastJumpBackInSeedContextInput e = (PodcastJumpBackInSeedContextInput) obj;
          // The checks short-circuit, so the metrics context is compared only when both ids
          // already match.
          return ObjectsCompat.equals(getPodcastId(), e.getPodcastId()) &&
                  ObjectsCompat.equals(getEpisodeId(), e.getEpisodeId()) &&
                  ObjectsCompat.equals(getMetricsContext(), e.getMetricsContext());
      }
  }

  @Override
  public int hashCode() {
    // The metrics context is appended via String.valueOf, so its share of the hash comes from its
    // toString text.
    return new StringBuilder()
      .append(getPodcastId())
      .append(getEpisodeId())
      .append(getMetricsContext())
      .toString()
      .hashCode();
  }

  public final class CopyOfBuilder extends Builder {
  }

  public static class Builder implements BuildStep, EpisodeIdStep, MetricsContextStep, PodcastIdStep {
  }

  public interface BuildStep {
  }

  public interface MetricsContextStep {
  }

  public interface EpisodeIdStep {
  }

  public interface PodcastIdStep {
  }
}
