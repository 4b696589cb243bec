/*
 * Input form of a track list seed: a single list of TrackReferenceInput, with value equality
 * defined on that list alone.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

public final class TrackListSeedInput {
  private List<TrackReferenceInput> tracks;
  public List<TrackReferenceInput> getTracks() {
    return tracks;
  }
  
  @Override
   public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if(obj == null || getClass() != obj.getClass()) {
      return false;
    }
    
    TrackListSeedInput that = (TrackListSeedInput) obj;
    
    // Order matters here: lists holding the same references in a different order are unequal. Two
    // null lists are equal.
    return ObjectsCompat.equals(getTracks(), that.getTracks());
  }
  
  @Override
   public int hashCode() {
    return new StringBuilder()
      .append(getTracks())
      .toString()
      .hashCode();
  }
  
  public interface BuildStep {
  }
  
  public interface TracksStep {
  }
  
  public static class Builder implements TracksStep, BuildStep {
  }
  

  /**
   * This is an inner class, not a static one, so it needs an enclosing TrackListSeedInput
   * instance.
   */
  public final class CopyOfBuilder extends Builder {
  }
  
}
