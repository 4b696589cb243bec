/*
 * Outcome of a move-to request: a MoveToResponseStatusEnum status and the GenericQueueEntity
 * involved, compared and hashed by both.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class MoveToResponse {
  private MoveToResponseStatusEnum status;
  private GenericQueueEntity entity;
  
  public MoveToResponseStatusEnum getStatus() {
      return status;
  }
  
  public GenericQueueEntity getEntity() {
      return entity;
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      MoveToResponse moveToResponse = (MoveToResponse) obj;
      // Compares entity before status, the reverse of field order; the result is the same either
      // way, since both must match.
      return ObjectsCompat.equals(getEntity(), moveToResponse.getEntity()) &&
              ObjectsCompat.equals(getStatus(), moveToResponse.getStatus());
      }
  }
  
  @Override
   public int hashCode() {
    // Hash text likewise puts entity first, then status, so with both unset the string is
    // nullnull.
    return new StringBuilder()
      .append(getEntity())
      .append(getStatus())
      .toString()
      .hashCode();
  }
  
  public interface StatusStep {
  }
  

  public interface EntityStep {
  }
  

  public interface BuildStep {
  }
  

  public static class Builder implements StatusStep, EntityStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  
}
