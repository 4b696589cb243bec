/*
 * Wraps one opaqueTrackSearch string, and treats two seeds as equal exactly when those strings are
 * equal or both null.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class OpaqueTrackSearchSeed {
  private String opaqueTrackSearch;
  
  public String getOpaqueTrackSearch() {
      return opaqueTrackSearch;
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      OpaqueTrackSearchSeed opaqueTrackSearch = (OpaqueTrackSearchSeed) obj;
      return ObjectsCompat.equals(getOpaqueTrackSearch(), opaqueTrackSearch.getOpaqueTrackSearch());
      }
  }
  
  @Override
   public int hashCode() {
    // The hash is that of the string itself, or of the text null when unset, so an unset seed
    // hashes like a seed whose string is literally null.
    return new StringBuilder()
      .append(getOpaqueTrackSearch())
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
