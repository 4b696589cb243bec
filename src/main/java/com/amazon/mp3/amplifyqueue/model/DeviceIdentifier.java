/*
 * Holds a device id and a device type and compares and hashes instances by those two strings. The
 * step interfaces and builders declared here have no members, so an instance offers only the two
 * getters, equals and hashCode.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/** Represents the DeviceIdentifier type in the schema. */
@SuppressWarnings("all")
public final class DeviceIdentifier {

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
    // getClass() rather than instanceof means only another DeviceIdentifier can match.
    // ObjectsCompat.equals treats two null ids, or two null types, as equal.
    if(obj == null || getClass() != obj.getClass()) {
      return false;
    } else {
      DeviceIdentifier deviceIdentifier = (DeviceIdentifier) obj;
      return ObjectsCompat.equals(getDeviceId(), deviceIdentifier.getDeviceId())&&
              ObjectsCompat.equals(getDeviceType(), deviceIdentifier.getDeviceType());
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
    // Hashes the joined text of both strings, and a null adds the text "null". Equal pairs always
    // hash alike, but ("ab","c") and ("a","bc") also share a hash, and equals still tells them
    // apart.
    return new StringBuilder()
      .append(getDeviceId())
      .append(getDeviceType())
      .toString()
      .hashCode();
  }

  private String deviceId;
  private String deviceType;
}
