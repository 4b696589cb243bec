/*
 * Input form of a station seed, with a StationSeedTypeEnum and a seed id, compared and hashed by
 * both fields.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/** Represents the StationSeedInput type in the schema. */
public final class StationSeedInput {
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
      StationSeedInput stationSeedInput = (StationSeedInput) obj;
      // Both fields must match under ObjectsCompat.equals, where two nulls count as equal.
      return ObjectsCompat.equals(getSeedType(), stationSeedInput.getSeedType()) &&
              ObjectsCompat.equals(getSeedId(), stationSeedInput.getSeedId());
      }
   }
   
  @Override
   public int hashCode() {
    // Joins the type's constant name and the id before hashing; e.g. STATION_KEY and "k1" give
    // "STATION_KEYk1", and a null type or id adds "null".
    return new StringBuilder()
      .append(getSeedType())
      .append(getSeedId())
      .toString()
      .hashCode();
   }

  public interface SeedTypeStep {
  }
  

  public interface SeedIdStep {
  }
  

  public interface BuildStep {
  }
  

  public static class Builder implements SeedTypeStep, SeedIdStep, BuildStep {

  }
  

  /**
   * This is an inner class, so each instance needs an enclosing StationSeedInput to be created.
   */
  public final class CopyOfBuilder extends Builder {

  }
  
}
