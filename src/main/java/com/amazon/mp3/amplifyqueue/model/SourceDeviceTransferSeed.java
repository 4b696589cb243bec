/*
 * Wraps the DeviceIdentifier of a source device, and seeds are equal exactly when those
 * identifiers are equal.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/** Represents the SourceDeviceTransferSeed type in the schema. */
public final class SourceDeviceTransferSeed {
  private DeviceIdentifier sourceDevice;

  public DeviceIdentifier getSourceDevice() {
      return sourceDevice;
  }

  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      SourceDeviceTransferSeed sourceDeviceTransferSeed = (SourceDeviceTransferSeed) obj;
      return ObjectsCompat.equals(getSourceDevice(), sourceDeviceTransferSeed.getSourceDevice());
      }
   }
   
  @Override
   public int hashCode() {
    // Hashes String.valueOf of the identifier, so the result comes from DeviceIdentifier's
    // toString, and a null device hashes "null".
    return new StringBuilder()
      .append(getSourceDevice())
      .toString()
      .hashCode();
   }

  public interface BuildStep {
  }
  

  public interface SourceDeviceStep {
  }
  

  public static class Builder implements BuildStep, SourceDeviceStep {
  }
  

  /**
   * This is an inner class, so each instance needs an enclosing SourceDeviceTransferSeed to be
   * created.
   */
  public final class CopyOfBuilder extends Builder {

  }
  
}
