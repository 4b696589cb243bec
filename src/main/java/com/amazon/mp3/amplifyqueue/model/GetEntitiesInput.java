/*
 * Names a queue, a customer, a device context and a list of entity reference ids for a request
 * that fetches entities. All four fields take part in equals and hashCode, each compared
 * null-safely.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

public final class GetEntitiesInput {
  private String queueId;

  private String customerId;

  private DeviceContextInput deviceContext;

  /**
   * List order and duplicates count for equality: ids [a, b] do not equal [b, a], and [a, a] does
   * not equal [a].
   */
  private List<String> entityReferenceIds;

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    // The cast is safe because the getClass check above has already returned false for any other
    // type.
    GetEntitiesInput other = (GetEntitiesInput) obj;

    return ObjectsCompat.equals(getQueueId(), other.getQueueId())
        && ObjectsCompat.equals(getCustomerId(), other.getCustomerId())
        && ObjectsCompat.equals(getDeviceContext(), other.getDeviceContext())
        && ObjectsCompat.equals(getEntityReferenceIds(), other.getEntityReferenceIds());
  }

  public String getCustomerId() {
    return customerId;
  }

  public DeviceContextInput getDeviceContext() {
    return deviceContext;
  }

  public List<String> getEntityReferenceIds() {
    return entityReferenceIds;
  }

  public String getQueueId() {
    return queueId;
  }

  @Override
  public int hashCode() {
    // The queue id is a String, so no leading "" is needed. Queue "q", customer "c", a null
    // context and null ids hash the text "qcnullnull".
    return (getQueueId() + getCustomerId() + getDeviceContext() + getEntityReferenceIds())
        .hashCode();
  }

  public static interface BuildStep {}

  public static interface EntityReferenceIdsStep {}

  public static interface DeviceContextStep {}

  public static interface CustomerIdStep {}

  public static interface QueueIdStep {}

  public static class Builder
      implements QueueIdStep, CustomerIdStep, DeviceContextStep, EntityReferenceIdsStep, BuildStep {}

  public final class CopyOfBuilder extends Builder {}
}
