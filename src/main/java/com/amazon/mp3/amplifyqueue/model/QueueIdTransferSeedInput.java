/*
 * Holds a queue id, a DeviceIdentifierInput source device and a nullable playback flag, with
 * equals and hashCode over all three fields.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class QueueIdTransferSeedInput {
  private String queueId;
  private DeviceIdentifierInput sourceDevice;
  /**
   * Boxed Boolean: null, true and false are three distinct values for equals and hashCode.
   */
  private Boolean shouldManagePlayback;

  public String getQueueId() {
      return queueId;
  }

  public DeviceIdentifierInput getSourceDevice() {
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
        QueueIdTransferSeedInput QueueIdTransferSeedInput = (QueueIdTransferSeedInput) obj;
        // Compares the fields one by one, treating two nulls as equal. It has the same shape as
        // QueueIdTransferSeed but uses DeviceIdentifierInput as the device type.
        return ObjectsCompat.equals(getQueueId(), QueueIdTransferSeedInput.getQueueId()) &&
                ObjectsCompat.equals(getSourceDevice(), QueueIdTransferSeedInput.getSourceDevice()) &&
                ObjectsCompat.equals(getShouldManagePlayback(), QueueIdTransferSeedInput.getShouldManagePlayback());
      }
   }

   @Override
   public int hashCode() {
      // For queueId "q1", a null device and flag false, the hashed string is "q1nullfalse".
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
   * Builder implements the queueId and sourceDevice steps plus BuildStep.
   */
  public static class Builder implements QueueIdStep, SourceDeviceStep, BuildStep {
  }


  public final class CopyOfBuilder extends Builder {
  }

}
