/*
 * Input form of a video channel seed that also carries a MetricsContextInput. equals checks
 * channel id, active show, show list and metrics context in that order, stopping at the first
 * mismatch. hashCode feeds the same four getters to ObjectsCompat.hash. Builder implements only
 * ActiveShowStep, ShowsStep and BuildStep; no step interface is declared for channelId or
 * metricsContext.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

public final class VideoChannelSeedContextInput {
  private String channelId;
  private VideoShowInput activeShow;
  private List<VideoShowInput> shows;
  /**
   * This field takes part in equality, so two seeds with the same shows but different metrics
   * contexts are unequal.
   */
  private MetricsContextInput metricsContext;
  public String getChannelId() {
    return channelId;
  }
  
  public VideoShowInput getActiveShow() {
    return activeShow;
  }
  
  public List<VideoShowInput> getShows() {
    return shows;
  }
  
  public MetricsContextInput getMetricsContext() {
    return metricsContext;
  }
  
  @Override
   public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if(obj == null || getClass() != obj.getClass()) {
      return false;
    }
    
    VideoChannelSeedContextInput that = (VideoChannelSeedContextInput) obj;
    
    return ObjectsCompat.equals(getChannelId(), that.getChannelId()) &&
            ObjectsCompat.equals(getActiveShow(), that.getActiveShow()) &&
            ObjectsCompat.equals(getShows(), that.getShows()) &&
            ObjectsCompat.equals(getMetricsContext(), that.getMetricsContext());
  }
  
  @Override
   public int hashCode() {
    // The hash combines the hash codes of the same fields that take part in equality.
    return ObjectsCompat.hash(getChannelId(),
      getActiveShow(),
      getShows(),
      getMetricsContext());
  }
  
  public interface ActiveShowStep {
  }
  
  public interface BuildStep {
  }
  
  public interface ShowsStep {
  }
  
  public static class Builder implements ActiveShowStep, ShowsStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  
}
