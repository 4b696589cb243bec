/*
 * Request value for queue metadata, keyed by queue and customer ids and carrying device and entity
 * context. Fields are private, not final and assigned nowhere in this class, so a new instance
 * returns null from all four getters. equals and hashCode both take the fields in the order
 * queueId, customerId, deviceContext, entityContext. The Builder and step interfaces declare no
 * methods.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class GetQueueMetadataInput {

  private String queueId;

  public String getQueueId() {
    return queueId;
  }

  private String customerId;

  public String getCustomerId() {
    return customerId;
  }

  private DeviceContextInput deviceContext;

  public DeviceContextInput getDeviceContext() {
    return deviceContext;
  }

  private EntityContextInput entityContext;

  public EntityContextInput getEntityContext() {
    return entityContext;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    GetQueueMetadataInput that = (GetQueueMetadataInput) obj;

    return ObjectsCompat.equals(this.getQueueId(), that.getQueueId()) &&
            ObjectsCompat.equals(this.getCustomerId(), that.getCustomerId()) &&
            ObjectsCompat.equals(this.getDeviceContext(), that.getDeviceContext()) &&
            ObjectsCompat.equals(this.getEntityContext(), that.getEntityContext());
  }

  @Override
  public int hashCode() {
    // The append order matches equals. Reordering changes hash values but not which instances
    // count as equal.
    return new StringBuilder()
      .append(getQueueId())
      .append(getCustomerId())
      .append(getDeviceContext())
      .append(getEntityContext())
      .toString()
      .hashCode();
  }


  public interface BuildStep {
  }


  public interface CustomerIdStep {
  }

  public interface QueueIdStep {
  }


  public static class Builder implements QueueIdStep, CustomerIdStep, BuildStep {

  }


  public final class CopyOfBuilder extends Builder {
  }

}
