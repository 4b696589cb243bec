/*
 * Carries the overall result of a remove-from-queue call: one status value plus a list of
 * per-entity removal tuples. Construction goes through the step builder, which requires status and
 * then entityStatuses, rejects null for either, and only then exposes build(). The list is kept as
 * the very reference passed in, so equals and hashCode follow its current contents.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;
import java.util.Objects;

/**
 * The response of the remove from queue API.
 */
public final class RemoveFromQueueResponse {
  private RemoveFromQueueResponseStatusEnum status;

  private List<RemoveEntityResponseStatusTuple> entityStatuses;

  private RemoveFromQueueResponse(RemoveFromQueueResponseStatusEnum status, List<RemoveEntityResponseStatusTuple> entityStatuses) {
    this.status = status;
    // Stores the caller's list reference without copying; later changes to that list show through
    // getEntityStatuses().
    this.entityStatuses = entityStatuses;
  }
  public static StatusStep builder() {
    return new Builder();
  }


  /**
   * @return status
   */
  public RemoveFromQueueResponseStatusEnum getStatus() {
    return status;
  }


  /**
   * @return entityStatuses
   */
  public List<RemoveEntityResponseStatusTuple> getEntityStatuses() {
    return entityStatuses;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    
    RemoveFromQueueResponse response = (RemoveFromQueueResponse) obj;
    return ObjectsCompat.equals(getStatus(), response.getStatus()) &&
            ObjectsCompat.equals(getEntityStatuses(), response.getEntityStatuses());
  }

  @Override
  public int hashCode() {
    // The leading empty string makes the expression string concatenation, since an enum plus a
    // List alone would not compile. For SUCCESS and an empty ArrayList the hashed text is
    // "SUCCESS[]".
    return String.valueOf(
            "" +
            getStatus() +
            getEntityStatuses()
    ).hashCode();
  }

  public interface StatusStep {
    /**
     * status
     * @param status the response status
     * @return the builder
     */
    EntityStatusesStep status(RemoveFromQueueResponseStatusEnum status);
  }


  public interface EntityStatusesStep {
    /**
     * entityStatuses
     * @param entityStatuses the removal status of each entity
     * @return the builder
     */
    BuildStep entityStatuses(List<RemoveEntityResponseStatusTuple> entityStatuses);
  }


  public interface BuildStep {
    RemoveFromQueueResponse build();
  }

  public static class Builder implements StatusStep, EntityStatusesStep, BuildStep {
    private RemoveFromQueueResponseStatusEnum status;

    private List<RemoveEntityResponseStatusTuple> entityStatuses;
  @Override
    public EntityStatusesStep status(RemoveFromQueueResponseStatusEnum status) {
      Objects.requireNonNull(status);
      this.status = status;
      return this;
    }
    @Override
    public BuildStep entityStatuses(List<RemoveEntityResponseStatusTuple> entityStatuses) {
      // An empty list passes this check; only null is rejected.
      Objects.requireNonNull(entityStatuses);
      this.entityStatuses = entityStatuses;
      return this;
    }
    @Override
    public RemoveFromQueueResponse build() {
      return new RemoveFromQueueResponse(
              status,
              entityStatuses);
    }

  }

  public final class CopyOfBuilder extends Builder {
  }

}
