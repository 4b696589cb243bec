package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;
import java.util.Objects;

/**
 * The request structure that defines the input for RemoveFromQueue
 */
public final class RemoveFromQueueInput {
  private String customerId;

  private String queueId;

  /**
   * Stores the caller's list reference, so later changes to that list show up in this input and in
   * its equals and hashCode.
   */
  private List<String> entityReferenceIds;

  private RemoveFromQueueInput(String customerId, String queueId, List<String> entityReferenceIds) {
    this.customerId = customerId;
    this.queueId = queueId;
    this.entityReferenceIds = entityReferenceIds;
  }
  /**
   * Steps run in the order customerId, queueId, entityReferenceIds; each rejects null, so a built
   * input has no null fields.
   */
  public static CustomerIdStep builder() {
    return new Builder();
  }


  /**
   * The DMS id of the customer.
   * @return customerId
   */
  public String getCustomerId() {
    return customerId;
  }


  /**
   * The identifier for the queue.
   * @return queueId
   */
  public String getQueueId() {
    return queueId;
  }


  /**
   * The identifiers of the entities to be removed from the queue.
   * @return entityReferenceIds
   */
  public List<String> getEntityReferenceIds() {
    return entityReferenceIds;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    
    RemoveFromQueueInput request = (RemoveFromQueueInput) obj;
    return ObjectsCompat.equals(getCustomerId(), request.getCustomerId()) &&
            ObjectsCompat.equals(getQueueId(), request.getQueueId()) &&
            ObjectsCompat.equals(getEntityReferenceIds(), request.getEntityReferenceIds());
  }

  /**
   * An example: customerId "c1", queueId "q1" and ids [a, b] hash the string "c1q1[a, b]".
   * Different splits of the same text, such as "c" and "1q1", collide, which is allowed for
   * hashCode.
   */
  @Override
  public int hashCode() {
    return String.valueOf(
            getCustomerId() +
            getQueueId() +
            getEntityReferenceIds()
    ).hashCode();
  }

  public interface CustomerIdStep {
    /**
     * customerId
     * @param customerId The DMS id of the customer.
     * @return the builder
     */
    QueueIdStep customerId(String customerId);
  }


  public interface QueueIdStep {
    /**
     * queueId
     * @param queueId The identifier for the queue.
     * @return the builder
     */
    EntityReferenceIdsStep queueId(String queueId);
  }


  public interface EntityReferenceIdsStep {
    /**
     * entityReferenceIds
     * @param entityReferenceIds The identifiers of the entities to be removed from the queue.
     * @return the builder
     */
    BuildStep entityReferenceIds(List<String> entityReferenceIds);
  }


  public interface BuildStep {
    /**
     * @return RemoveFromQueueInput
     */
    RemoveFromQueueInput build();
  }

  public static class Builder implements CustomerIdStep, QueueIdStep, EntityReferenceIdsStep, BuildStep {
    private String customerId;

    private String queueId;

    private List<String> entityReferenceIds;
  @Override
    public QueueIdStep customerId(String customerId) {
      Objects.requireNonNull(customerId);
      this.customerId = customerId;
      return this;
    }
    @Override
    public EntityReferenceIdsStep queueId(String queueId) {
      Objects.requireNonNull(queueId);
      this.queueId = queueId;
      return this;
    }
    @Override
    public BuildStep entityReferenceIds(List<String> entityReferenceIds) {
      // An empty list passes; only null is rejected.
      Objects.requireNonNull(entityReferenceIds);
      this.entityReferenceIds = entityReferenceIds;
      return this;
    }
    @Override
    public RemoveFromQueueInput build() {
      return new RemoveFromQueueInput(
              customerId,
              queueId,
              entityReferenceIds);
    }

  }

  public final class CopyOfBuilder extends Builder {
  }

}
