/*
 * Holds the metadata for one entity, the queue metadata and a status from an entity request. All
 * three fields take part in equals and hashCode.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class GetEntityResponse {
  /**
   * Compared through GenericQueueEntityMetadata.equals, which checks all of that class's eighteen
   * fields.
   */
  private GenericQueueEntityMetadata entity;

  private QueueMetadata queueMetadata;

  private GetEntityResponseStatusEnum status;

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    GetEntityResponse other = (GetEntityResponse) obj;

    return ObjectsCompat.equals(getEntity(), other.getEntity())
        && ObjectsCompat.equals(getQueueMetadata(), other.getQueueMetadata())
        && ObjectsCompat.equals(getStatus(), other.getStatus());
  }

  public GenericQueueEntityMetadata getEntity() {
    return entity;
  }

  public QueueMetadata getQueueMetadata() {
    return queueMetadata;
  }

  public GetEntityResponseStatusEnum getStatus() {
    return status;
  }

  @Override
  public int hashCode() {
    // Hashes the joined string forms of the three fields, not each field's own hashCode. The ""
    // prefix is needed because none of the fields is a String.
    return ("" + getEntity() + getQueueMetadata() + getStatus()).hashCode();
  }

  public static interface BuildStep {}

  public static interface StatusStep {}

  public static class Builder implements BuildStep, StatusStep {}

  public final class CopyOfBuilder extends Builder {}
}
