/*
 * Identifies a station seed by a StationSeedTypeEnum and a seed id string, compared and hashed by
 * both fields.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/** Represents the StationSeed type in the schema. */
public final class StationSeed {
  private StationSeedTypeEnum seedType;
  private String seedId;

  public StationSeedTypeEnum getSeedType() {
      return seedType;
  }
  
  public String getSeedId() {
      return seedId;
  }

  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      StationSeed stationSeed = (StationSeed) obj;
      // Both fields must match under ObjectsCompat.equals, where two nulls count as equal.
      return ObjectsCompat.equals(getSeedType(), stationSeed.getSeedType()) &&
              ObjectsCompat.equals(getSeedId(), stationSeed.getSeedId());
      }
   }
   
  @Override
   public int hashCode() {
    // Joins the type's constant name and the id, then hashes the result; e.g. STATION_KEY with id
    // "k1" hashes "STATION_KEYk1", and absent values add "null".
    return new StringBuilder()
      .append(getSeedType())
      .append(getSeedId())
      .toString()
      .hashCode();
   }

  public interface BuildStep {
  }
  

  public interface SeedTypeStep {
  }
  

  public interface SeedIdStep {
  }
  

  /**
   * Implements all three step interfaces, so one Builder object can be handed out as any stage.
   */
  public static class Builder implements BuildStep, SeedTypeStep, SeedIdStep {

  }
  

  public final class CopyOfBuilder extends Builder {

  }
  
}
