/*
 * Identifies a track by an id string paired with a TrackReferenceIdTypeEnum. Two references are
 * equal when both the id and the type match.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class TrackReference {
  private String id;
  private TrackReferenceIdTypeEnum idType;
  public String getId() {
    return id;
  }
  
  public TrackReferenceIdTypeEnum getIdType() {
    return idType;
  }
  
  @Override
   public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if(obj == null || getClass() != obj.getClass()) {
      return false;
    }
    
    TrackReference that = (TrackReference) obj;
    
    return ObjectsCompat.equals(getId(), that.getId()) &&
            ObjectsCompat.equals(getIdType(), that.getIdType());
  }
  
  @Override
   public int hashCode() {
    // Hashes the id followed by the enum constant name. For id t1 and ASIN, the string is t1ASIN.
    // Both parts print their values, so equal references always get equal hashes.
    return new StringBuilder()
      .append(getId())
      .append(getIdType())
      .toString()
      .hashCode();
  }
  
  public interface BuildStep {
  }
  
  public interface IdStep {
  }
  
  public interface IdTypeStep {
  }
  
  public static class Builder implements IdStep, IdTypeStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  
}
