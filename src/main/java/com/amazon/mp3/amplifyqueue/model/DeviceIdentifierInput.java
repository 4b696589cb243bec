/*
 * Holds the same device id and device type pair as DeviceIdentifier, with the same field-by-field
 * equality and string-joining hash. Its step interfaces and builders have no members, so it offers
 * only getters, equals and hashCode.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/** Represents the DeviceIdentifierInput type in the schema. */
@SuppressWarnings("all")
public final class DeviceIdentifierInput {

  public interface BuildStep {
  }

  public interface DeviceIdStep {
  }

  public interface DeviceTypeStep {
  }

  public static class Builder implements BuildStep, DeviceIdStep, DeviceTypeStep {
  }

  public final class CopyOfBuilder extends Builder {
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Only another DeviceIdentifierInput can be equal, so a DeviceIdentifier with the same two
    // strings never matches.
    if(obj == null || getClass() != obj.getClass()) {
      return false;
    } else {
      DeviceIdentifierInput deviceIdentifierInput = (DeviceIdentifierInput) obj;
      return ObjectsCompat.equals(getDeviceId(), deviceIdentifierInput.getDeviceId())&&
              ObjectsCompat.equals(getDeviceType(), deviceIdentifierInput.getDeviceType());
    }
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getDeviceType() {
    return deviceType;
  }

  @Override
  public int hashCode() {
    // Joins deviceId then deviceType before hashing, with null written as "null", so equal inputs
    // hash alike. ("ab","c") and ("a","bc") collide here but are still unequal.
    return new StringBuilder()
      .append(getDeviceId())
      .append(getDeviceType())
      .toString()
      .hashCode();
  }

  private String deviceId;
  private String deviceType;
}
