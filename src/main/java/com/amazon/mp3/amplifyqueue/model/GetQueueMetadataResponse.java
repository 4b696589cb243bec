/*
 * Result of a queue-metadata request: a status, queue metadata, device playback state and entity.
 * equals matches all four with ObjectsCompat.equals, where null equals null, and hashCode hashes
 * their joined string forms. No constructor or setter here assigns the fields, so a plain new
 * instance reports null from every getter.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class GetQueueMetadataResponse {

  private GetQueueMetadataResponseStatusEnum status;

  public GetQueueMetadataResponseStatusEnum getStatus() {
    return status;
  }

  private QueueMetadata queueMetadata;

  public QueueMetadata getQueueMetadata() {
    return queueMetadata;
  }

  private DevicePlaybackState devicePlaybackState;

  public DevicePlaybackState getDevicePlaybackState() {
    return devicePlaybackState;
  }

  private GenericQueueEntity entity;

  public GenericQueueEntity getEntity() {
    return entity;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    GetQueueMetadataResponse that = (GetQueueMetadataResponse) obj;

    return ObjectsCompat.equals(this.getStatus(), that.getStatus()) &&
            ObjectsCompat.equals(this.getQueueMetadata(), that.getQueueMetadata()) &&
            ObjectsCompat.equals(this.getDevicePlaybackState(), that.getDevicePlaybackState()) &&
            ObjectsCompat.equals(this.getEntity(), that.getEntity());
  }

  @Override
  public int hashCode() {
    // The status adds its constant name, SUCCESS being the only one defined, or null when unset,
    // before the other three.
    return new StringBuilder()
      .append(getStatus())
      .append(getQueueMetadata())
      .append(getDevicePlaybackState())
      .append(getEntity())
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
