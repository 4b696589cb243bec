/*
 * Pairs a MoveEntityResponseTupleStatusEnum status with the entity reference id it applies to, and
 * compares and hashes by both.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class MoveEntityResponseStatusTuple {
  private MoveEntityResponseTupleStatusEnum status;
  private String entityReferenceId;
  
  public MoveEntityResponseTupleStatusEnum getStatus() {
      return status;
  }
  
  public String getEntityReferenceId() {
      return entityReferenceId;
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      MoveEntityResponseStatusTuple moveEntityResponseStatusTuple = (MoveEntityResponseStatusTuple) obj;
      // Both status and entityReferenceId must match; enum constants compare by identity through
      // equals, and two null values count as equal.
      return ObjectsCompat.equals(getStatus(), moveEntityResponseStatusTuple.getStatus()) &&
              ObjectsCompat.equals(getEntityReferenceId(), moveEntityResponseStatusTuple.getEntityReferenceId());
      }
  }
  
  @Override
   public int hashCode() {
    // Hash text puts status first, so status SUCCESS with id x hashes the string SUCCESSx, the
    // constant's name followed by the id.
    return new StringBuilder()
      .append(getStatus())
      .append(getEntityReferenceId())
      .toString()
      .hashCode();
  }
  
  public interface StatusStep {
  }
  

  public interface EntityReferenceIdStep {
  }
  

  public interface BuildStep {
  }
  

  public static class Builder implements StatusStep, EntityReferenceIdStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  
}
