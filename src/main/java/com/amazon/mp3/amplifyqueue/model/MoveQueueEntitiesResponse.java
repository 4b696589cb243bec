/*
 * Result of a multi-entity move: an overall MoveQueueEntitiesResponseEnum status plus a list of
 * per-entity MoveEntityResponseStatusTuple results.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

public final class MoveQueueEntitiesResponse {
  private MoveQueueEntitiesResponseEnum status;
  private List<MoveEntityResponseStatusTuple> entityStatuses;
  
  public MoveQueueEntitiesResponseEnum getStatus() {
      return status;
  }
  
  public List<MoveEntityResponseStatusTuple> getEntityStatuses() {
      return entityStatuses;
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      MoveQueueEntitiesResponse moveQueueEntitiesResponse = (MoveQueueEntitiesResponse) obj;
      // Equal only when the overall status and the whole per-entity list match, with the list
      // compared element by element through each tuple's own equals.
      return ObjectsCompat.equals(getStatus(), moveQueueEntitiesResponse.getStatus()) &&
              ObjectsCompat.equals(getEntityStatuses(), moveQueueEntitiesResponse.getEntityStatuses());
      }
  }
  
  @Override
   public int hashCode() {
    // Hashes the status followed by the entity list's text.
    return new StringBuilder()
      .append(getStatus())
      .append(getEntityStatuses())
      .toString()
      .hashCode();
  }
  
  public interface StatusStep {
  }
  

  public interface EntityStatusesStep {
  }
  

  public interface BuildStep {
  }
  

  public static class Builder implements StatusStep, EntityStatusesStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  
}
