/*
 * Input twin of TrackReference, with the same id and idType fields and the same equality. Because
 * it is a separate class, a TrackReference never equals a TrackReferenceInput.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class TrackReferenceInput {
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
    // The exact-class check is what keeps a TrackReference with identical fields from matching.
    if(obj == null || getClass() != obj.getClass()) {
      return false;
    }
    
    TrackReferenceInput that = (TrackReferenceInput) obj;
    
    return ObjectsCompat.equals(getId(), that.getId()) &&
            ObjectsCompat.equals(getIdType(), that.getIdType());
  }
  
  @Override
   public int hashCode() {
    // A null id with ASIN hashes the string nullASIN, the same string produced by a non-null id
    // spelled null.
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
