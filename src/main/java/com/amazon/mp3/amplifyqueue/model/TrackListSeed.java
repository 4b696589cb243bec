/*
 * Wraps one list of TrackReference values and defines equality as equality of that list, compared
 * element by element in order.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

public final class TrackListSeed {
  private List<TrackReference> tracks;
  public List<TrackReference> getTracks() {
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
    
    TrackListSeed that = (TrackListSeed) obj;
    
    // A null list equals only another null list; an empty list is not equal to null.
    return ObjectsCompat.equals(getTracks(), that.getTracks());
  }
  
  @Override
   public int hashCode() {
    // A null list appends the text null before hashing.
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
  

  public final class CopyOfBuilder extends Builder {
  }
  
}
