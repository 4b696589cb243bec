/*
 * Holds a queue id, a source DeviceIdentifier and a nullable playback flag. equals and hashCode
 * use all three fields, in declaration order, with nulls handled.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class QueueIdTransferSeed {
  private String queueId;
  private DeviceIdentifier sourceDevice;
  /**
   * shouldManagePlayback has no Step interface, while queueId and sourceDevice each have one.
   */
  private Boolean shouldManagePlayback;

  public String getQueueId() {
      return queueId;
  }

  public DeviceIdentifier getSourceDevice() {
      return sourceDevice;
  }

  public Boolean getShouldManagePlayback() {
      return shouldManagePlayback;
  }

  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
        QueueIdTransferSeed QueueIdTransferSeed = (QueueIdTransferSeed) obj;
        // All three fields must match; sourceDevice is compared with DeviceIdentifier's own
        // equals.
        return ObjectsCompat.equals(getQueueId(), QueueIdTransferSeed.getQueueId()) &&
                ObjectsCompat.equals(getSourceDevice(), QueueIdTransferSeed.getSourceDevice()) &&
                ObjectsCompat.equals(getShouldManagePlayback(), QueueIdTransferSeed.getShouldManagePlayback());
      }
   }

   @Override
   public int hashCode() {
      // Joins the three string forms and hashes the result. For example, "q1" plus the
      // sourceDevice text plus "true" becomes one string.
      return new StringBuilder()
        .append(getQueueId())
        .append(getSourceDevice())
        .append(getShouldManagePlayback())
        .toString()
        .hashCode();
   }

  public interface BuildStep {
  }

  public interface QueueIdStep {
  }

  public interface SourceDeviceStep {
  }

  /**
   * Builder implements the steps for queueId and sourceDevice plus BuildStep.
   */
  public static class Builder implements QueueIdStep, SourceDeviceStep, BuildStep {
  }


  public final class CopyOfBuilder extends Builder {
  }

}
