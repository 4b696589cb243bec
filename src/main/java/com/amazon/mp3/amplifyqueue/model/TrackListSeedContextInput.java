/*
 * Pairs a list of TrackReferenceInput values with a MetricsContextInput, and equals requires both
 * to match. Builder implements TracksStep, MetricsContextStep and BuildStep, which declare no
 * members here.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

public final class TrackListSeedContextInput {
  private List<TrackReferenceInput> tracks;
  private MetricsContextInput metricsContext;
  public List<TrackReferenceInput> getTracks() {
    return tracks;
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
    
    TrackListSeedContextInput that = (TrackListSeedContextInput) obj;
    
    // The track list check runs first and short-circuits, so getMetricsContext is not read when
    // the lists differ.
    return ObjectsCompat.equals(getTracks(), that.getTracks()) &&
            ObjectsCompat.equals(getMetricsContext(), that.getMetricsContext());
  }
  
  @Override
   public int hashCode() {
    // Builds the hash from the tracks text followed by the metrics context text.
    return new StringBuilder()
      .append(getTracks())
      .append(getMetricsContext())
      .toString()
      .hashCode();
  }
  
  public interface BuildStep {
  }
  
  public interface MetricsContextStep {
  }
  
  public interface TracksStep {
  }
  
  public static class Builder implements TracksStep, MetricsContextStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  
}
