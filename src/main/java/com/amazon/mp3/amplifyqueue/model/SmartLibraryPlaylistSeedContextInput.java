/*
 * Input that pairs a smart library playlist id with a MetricsContextInput; equals and hashCode
 * both use the two fields in the same order.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/** Represents the SmartLibraryPlaylistSeedContextInput type in the schema. */
public final class SmartLibraryPlaylistSeedContextInput {
  private SmartLibraryPlaylistIdentifierEnum id;
  private MetricsContextInput metricsContext;

  public SmartLibraryPlaylistIdentifierEnum getId() {
      return id;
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
      SmartLibraryPlaylistSeedContextInput smartLibraryPlaylistSeedContextInput = (SmartLibraryPlaylistSeedContextInput) obj;
      // Both fields must match under ObjectsCompat.equals, with two nulls counting as equal.
      return ObjectsCompat.equals(getId(), smartLibraryPlaylistSeedContextInput.getId()) &&
              ObjectsCompat.equals(getMetricsContext(), smartLibraryPlaylistSeedContextInput.getMetricsContext());
      }
   }
   
  @Override
   public int hashCode() {
    // Joins the id's constant name with the metrics context's toString, or "null" for either one
    // when it is absent; e.g. PURCHASED with no context hashes "PURCHASEDnull".
    return new StringBuilder()
      .append(getId())
      .append(getMetricsContext())
      .toString()
      .hashCode();
   }

  public interface IdStep {
  }
  

  public interface BuildStep {
  }
  

  public static class Builder implements IdStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {

  }
  
}
