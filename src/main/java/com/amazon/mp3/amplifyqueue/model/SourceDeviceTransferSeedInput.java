/*
 * Input that wraps a single DeviceIdentifierInput for the source device, compared and hashed by
 * that value alone.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/** Represents the SourceDeviceTransferSeedInput type in the schema. */
public final class SourceDeviceTransferSeedInput {
  private DeviceIdentifierInput sourceDevice;

  public DeviceIdentifierInput getSourceDevice() {
      return sourceDevice;
  }

  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      SourceDeviceTransferSeedInput sourceDeviceTransferSeedInput = (SourceDeviceTransferSeedInput) obj;
      return ObjectsCompat.equals(getSourceDevice(), sourceDeviceTransferSeedInput.getSourceDevice());
      }
   }
   
  @Override
   public int hashCode() {
    // Hashes String.valueOf of the device input, so the hash follows DeviceIdentifierInput's
    // toString, and a null device hashes "null".
    return new StringBuilder()
      .append(getSourceDevice())
      .toString()
      .hashCode();
   }

  public interface SourceDeviceStep {
  }
  

  public interface BuildStep {
  }
  

  public static class Builder implements SourceDeviceStep, BuildStep {
  }
  

  /**
   * This is an inner class, so creating one needs an enclosing SourceDeviceTransferSeedInput
   * instance.
   */
  public final class CopyOfBuilder extends Builder {

  }
  
}
