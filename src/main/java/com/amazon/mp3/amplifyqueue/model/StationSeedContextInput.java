/*
 * Input carrying a station seed type, a seed id and a MetricsContextInput; equals and hashCode use
 * all three fields in this order.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/** Represents the StationSeedContextInput type in the schema. */
public final class StationSeedContextInput {
  private StationSeedTypeEnum seedType;
  private String seedId;
  private MetricsContextInput metricsContext;

  public StationSeedTypeEnum getSeedType() {
      return seedType;
  }
  
  public String getSeedId() {
      return seedId;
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
      StationSeedContextInput stationSeedContextInput = (StationSeedContextInput) obj;
      // All three fields must match under ObjectsCompat.equals, with two nulls counting as equal.
      return ObjectsCompat.equals(getSeedType(), stationSeedContextInput.getSeedType()) &&
              ObjectsCompat.equals(getSeedId(), stationSeedContextInput.getSeedId()) &&
              ObjectsCompat.equals(getMetricsContext(), stationSeedContextInput.getMetricsContext());
      }
   }
   
  @Override
   public int hashCode() {
    // Concatenates the type name, the id and the metrics context's toString, and hashes the
    // result; e.g. STATION_SEED_ID, "s9" and no context give "STATION_SEED_IDs9null".
    return new StringBuilder()
      .append(getSeedType())
      .append(getSeedId())
      .append(getMetricsContext())
      .toString()
      .hashCode();
   }

  public interface SeedTypeStep {
  }
  

  public interface SeedIdStep {
  }
  

  public interface BuildStep {
  }
  

  /**
   * Implements all three step interfaces, so one Builder object can be handed out as any stage.
   */
  public static class Builder implements SeedTypeStep, SeedIdStep, BuildStep {

  }
  

  public final class CopyOfBuilder extends Builder {

  }
  
}
