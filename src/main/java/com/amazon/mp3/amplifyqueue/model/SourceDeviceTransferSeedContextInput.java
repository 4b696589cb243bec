/*
 * Input that pairs a DeviceIdentifierInput for the source device with a MetricsContextInput;
 * equals and hashCode both read the two fields in this order.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/** Represents the SourceDeviceTransferSeedContextInput type in the schema. */
public final class SourceDeviceTransferSeedContextInput {
  private DeviceIdentifierInput sourceDevice;
  private MetricsContextInput metricsContext;

  public DeviceIdentifierInput getSourceDevice() {
      return sourceDevice;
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
      SourceDeviceTransferSeedContextInput sourceDeviceTransferSeedContextInput = (SourceDeviceTransferSeedContextInput) obj;
      // Both fields must match under ObjectsCompat.equals, which counts two nulls as equal.
      return ObjectsCompat.equals(getSourceDevice(), sourceDeviceTransferSeedContextInput.getSourceDevice()) &&
              ObjectsCompat.equals(getMetricsContext(), sourceDeviceTransferSeedContextInput.getMetricsContext());
      }
   }
   
  @Override
   public int hashCode() {
    // Concatenates the toString of the device and of the metrics context, writing "null" for
    // whichever is absent, and hashes the result; with both absent the string is "nullnull".
    return new StringBuilder()
      .append(getSourceDevice())
      .append(getMetricsContext())
      .toString()
      .hashCode();
   }

  public interface SourceDeviceStep {
  }
  

  public interface BuildStep {
  }
  

  /**
   * Implements both step interfaces, so one Builder object can serve as either stage.
   */
  public static class Builder implements SourceDeviceStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {

  }
  
}
