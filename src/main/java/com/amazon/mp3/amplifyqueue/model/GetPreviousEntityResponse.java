/*
 * Result of a previous-entity request: a status from GetPreviousQueueEntityResponseStatusEnum, the
 * entity, queue metadata and active device playback. equals matches all four through
 * ObjectsCompat.equals, with null matching null. hashCode hashes their concatenated string forms.
 * No constructor or setter assigns the fields here, so a new instance reports null for each.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class GetPreviousEntityResponse {

  private GetPreviousQueueEntityResponseStatusEnum status;

  public GetPreviousQueueEntityResponseStatusEnum getStatus() {
    return status;
  }

  private GenericQueueEntity entity;

  public GenericQueueEntity getEntity() {
    return entity;
  }

  private QueueMetadata queueMetadata;

  public QueueMetadata getQueueMetadata() {
    return queueMetadata;
  }

  private ActiveDevicePlayback activeDevicePlayback;

  public ActiveDevicePlayback getActiveDevicePlayback() {
    return activeDevicePlayback;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    GetPreviousEntityResponse that = (GetPreviousEntityResponse) obj;

    return ObjectsCompat.equals(this.getStatus(), that.getStatus()) &&
            ObjectsCompat.equals(this.getEntity(), that.getEntity()) &&
            ObjectsCompat.equals(this.getQueueMetadata(), that.getQueueMetadata()) &&
            ObjectsCompat.equals(this.getActiveDevicePlayback(), that.getActiveDevicePlayback());
  }

  @Override
  public int hashCode() {
    // The status appends as its constant name, such as BEGINNING_OF_QUEUE, ahead of the other
    // three string forms; an unset status appends null.
    return new StringBuilder()
      .append(getStatus())
      .append(getEntity())
      .append(getQueueMetadata())
      .append(getActiveDevicePlayback())
      .toString()
      .hashCode();
  }


  public interface BuildStep {
  }


  public interface StatusStep {
  }


  public static class Builder implements StatusStep, BuildStep {

  }


  public final class CopyOfBuilder extends Builder {
  }

}
