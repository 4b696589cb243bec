/*
 * Names a customer, a queue, a device context and a list of entity reference ids for a request for
 * entity references. Equality covers all four fields. Because of the exact class check, an
 * instance never equals a GetEntitiesInput, even one holding the same values.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

public final class GetEntityReferencesInput {
  private String customerId;

  private String queueId;

  private DeviceContextInput deviceContext;

  /**
   * Order and duplicates matter to equals, since List.equals compares position by position.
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

    GetEntityReferencesInput other = (GetEntityReferencesInput) obj;

    return ObjectsCompat.equals(getCustomerId(), other.getCustomerId())
        && ObjectsCompat.equals(getQueueId(), other.getQueueId())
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
    // Fields are joined customer first, then queue. Customer "c" and queue "q" give text starting
    // "cq", while the same values swapped start "qc" and usually hash differently.
    return (getCustomerId() + getQueueId() + getDeviceContext() + getEntityReferenceIds())
        .hashCode();
  }

  public static interface BuildStep {}

  public static interface EntityReferenceIdsStep {}

  public static interface DeviceContextStep {}

  public static interface QueueIdStep {}

  public static interface CustomerIdStep {}

  /**
   * Builder implements every step interface, none of which declares a method.
   */
  public static class Builder
      implements CustomerIdStep, QueueIdStep, DeviceContextStep, EntityReferenceIdsStep, BuildStep {}

  public final class CopyOfBuilder extends Builder {}
}
