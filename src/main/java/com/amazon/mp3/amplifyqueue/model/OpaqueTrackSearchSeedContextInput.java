/*
 * Input pairing an opaqueTrackSearch string with a MetricsContextInput, compared and hashed by
 * both.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class OpaqueTrackSearchSeedContextInput {
  private String opaqueTrackSearch;
  /**
   * Nested MetricsContextInput, compared through its own list-based equals.
   */
  private MetricsContextInput metricsContext;
  
  public String getOpaqueTrackSearch() {
      return opaqueTrackSearch;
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
      OpaqueTrackSearchSeedContextInput opaqueTrackSearchSeedContextInput = (OpaqueTrackSearchSeedContextInput) obj;
      // Both the string and the metrics context must match; two nulls in the same field count as a
      // match.
      return ObjectsCompat.equals(getOpaqueTrackSearch(), opaqueTrackSearchSeedContextInput.getOpaqueTrackSearch()) &&
              ObjectsCompat.equals(getMetricsContext(), opaqueTrackSearchSeedContextInput.getMetricsContext());
      }
  }
  
  @Override
   public int hashCode() {
    // Hash text is the search string followed by the metrics context's text.
    return new StringBuilder()
      .append(getOpaqueTrackSearch())
      .append(getMetricsContext())
      .toString()
      .hashCode();
  }
  
  public interface OpaqueTrackSearchStep {
  }
  

  public interface BuildStep {
  }
  

  public static class Builder implements OpaqueTrackSearchStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  
}
