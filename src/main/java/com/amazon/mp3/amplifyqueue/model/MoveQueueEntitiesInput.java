/*
 * Request payload naming a customer and queue, the list of entity reference ids to move, and a
 * LocationInput target. Equality and hashing cover all four fields, so two inputs that list the
 * same ids in a different order are not equal and act as distinct keys.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

public final class MoveQueueEntitiesInput {
  private String customerId;
  private String queueId;
  /**
   * The order of the ids matters to equals and hashCode, because both go through List semantics
   * and the list's text.
   */
  private List<String> entityReferenceIds;
  private LocationInput location;
  
  public String getCustomerId() {
      return customerId;
  }
  
  public String getQueueId() {
      return queueId;
  }
  
  public List<String> getEntityReferenceIds() {
      return entityReferenceIds;
  }
  
  public LocationInput getLocation() {
      return location;
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      MoveQueueEntitiesInput moveQueueEntitiesInput = (MoveQueueEntitiesInput) obj;
      return ObjectsCompat.equals(getCustomerId(), moveQueueEntitiesInput.getCustomerId()) &&
              ObjectsCompat.equals(getQueueId(), moveQueueEntitiesInput.getQueueId()) &&
              ObjectsCompat.equals(getEntityReferenceIds(), moveQueueEntitiesInput.getEntityReferenceIds()) &&
              ObjectsCompat.equals(getLocation(), moveQueueEntitiesInput.getLocation());
      }
  }
  
  @Override
   public int hashCode() {
    // Hashes the concatenated text of customerId, queueId, the id list and location; with a
    // standard List, ids a and b add their bracketed form [a, b].
    return new StringBuilder()
      .append(getCustomerId())
      .append(getQueueId())
      .append(getEntityReferenceIds())
      .append(getLocation())
      .toString()
      .hashCode();
  }
  
  public interface CustomerIdStep {
  }
  

  public interface QueueIdStep {
  }
  

  public interface EntityReferenceIdsStep {
  }
  

  public interface LocationStep {
  }
  

  public interface BuildStep {
  }
  

  public static class Builder implements CustomerIdStep, QueueIdStep, EntityReferenceIdsStep, LocationStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  
}
