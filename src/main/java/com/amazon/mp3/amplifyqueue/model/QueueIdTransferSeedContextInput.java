/*
 * Holds a queue id, a DeviceIdentifierInput source device, a nullable playback flag and a
 * MetricsContextInput. Equality and hashing cover all four fields in declaration order, treating
 * two nulls as equal.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class QueueIdTransferSeedContextInput {
  private String queueId;
  /**
   * Typed as DeviceIdentifierInput, unlike the DeviceIdentifier field in QueueIdTransferSeed.
   */
  private DeviceIdentifierInput sourceDevice;
  private Boolean shouldManagePlayback;
  private MetricsContextInput metricsContext;

  public String getQueueId() {
      return queueId;
  }

  public DeviceIdentifierInput getSourceDevice() {
      return sourceDevice;
  }

  public Boolean getShouldManagePlayback() {
      return shouldManagePlayback;
  }

  public MetricsContextInput getMetricsContext() {
      return metricsContext;
  }

  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
        QueueIdTransferSeedContextInput QueueIdTransferSeedContextInput = (QueueIdTransferSeedContextInput) obj;
        // All four fields must match; a null metricsContext only equals another null
        // metricsContext.
        return ObjectsCompat.equals(getQueueId(), QueueIdTransferSeedContextInput.getQueueId()) &&
                ObjectsCompat.equals(getSourceDevice(), QueueIdTransferSeedContextInput.getSourceDevice()) &&
                ObjectsCompat.equals(getShouldManagePlayback(), QueueIdTransferSeedContextInput.getShouldManagePlayback()) &&
                ObjectsCompat.equals(getMetricsContext(), QueueIdTransferSeedContextInput.getMetricsContext());
      }
   }

   @Override
   public int hashCode() {
      // Hashes the concatenated string forms of all four fields; with every field null, the hashed
      // string is "nullnullnullnull".
      return new StringBuilder()
        .append(getQueueId())
        .append(getSourceDevice())
        .append(getShouldManagePlayback())
        .append(getMetricsContext())
        .toString()
        .hashCode();
   }

  public interface BuildStep {
  }

  public interface SourceDeviceStep {
  }

  public interface QueueIdStep {
  }

  /**
   * Step interfaces exist only for queueId and sourceDevice; shouldManagePlayback and
   * metricsContext have none.
   */
  public static class Builder implements QueueIdStep, SourceDeviceStep, BuildStep {
  }


  public final class CopyOfBuilder extends Builder {
  }

}
