/*
 * Input form of a single opaqueTrackSearch string, with equality and hashing tied to that one
 * value.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class OpaqueTrackSearchSeedInput {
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
      OpaqueTrackSearchSeedInput opaqueTrackSearchSeedInput = (OpaqueTrackSearchSeedInput) obj;
      // Equal only to another OpaqueTrackSearchSeedInput; an OpaqueTrackSearchSeed holding the
      // same string is not equal, because the class check comes first.
      return ObjectsCompat.equals(getOpaqueTrackSearch(), opaqueTrackSearchSeedInput.getOpaqueTrackSearch());
      }
  }
  
  @Override
   public int hashCode() {
    // Hashes the string, or the text null when it is unset.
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
