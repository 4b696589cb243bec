/*
 * Holds a single id and its TrackSeedIdTypeEnum type, compared by value.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class TrackSeedInput {
  private TrackSeedIdTypeEnum idType;
  private String id;
  public TrackSeedIdTypeEnum getIdType() {
    return idType;
  }
  
  public String getId() {
    return id;
  }
  
  @Override
   public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if(obj == null || getClass() != obj.getClass()) {
      return false;
    }
    
    TrackSeedInput that = (TrackSeedInput) obj;
    
    // Unlike TrackReferenceInput, the type is compared before the id. The result is the same; only
    // the order of the checks differs.
    return ObjectsCompat.equals(getIdType(), that.getIdType()) &&
            ObjectsCompat.equals(getId(), that.getId());
  }
  
  @Override
   public int hashCode() {
    // The type name comes first in the hash string. For example, OBJECT_ID with id x gives
    // OBJECT_IDx.
    return new StringBuilder()
      .append(getIdType())
      .append(getId())
      .toString()
      .hashCode();
  }
  
  public interface BuildStep {
  }
  
  public interface IdTypeStep {
  }
  
  public static class Builder implements IdTypeStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  
}
