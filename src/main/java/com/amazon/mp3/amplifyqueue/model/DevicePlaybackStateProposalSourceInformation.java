/*
 * Value object naming the source of a playback-state proposal by device id, device type and source
 * type. equals and hashCode both use exactly these three fields, so instances that compare equal
 * also hash alike.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

@SuppressWarnings("all")
public final class DevicePlaybackStateProposalSourceInformation {
  private String deviceId;
  private String deviceType;
  private DevicePlaybackStateProposalSourceEnum type;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DevicePlaybackStateProposalSourceInformation information = (DevicePlaybackStateProposalSourceInformation) o;
    return ObjectsCompat.equals(getType(), information.getType())
        && ObjectsCompat.equals(getDeviceId(), information.getDeviceId())
        && ObjectsCompat.equals(getDeviceType(), information.getDeviceType());
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getDeviceType() {
    return deviceType;
  }

  public DevicePlaybackStateProposalSourceEnum getType() {
    return type;
  }

  // Hash of the concatenated string forms of all fields
  @Override
  public int hashCode() {
    // Because string concatenation writes a null operand as the text "null", a null field still
    // hashes: type null, deviceId "a" and deviceType "b" hash the string "nullab".
    return (getType() + getDeviceId() + getDeviceType()).hashCode();
  }

  public interface TypeStep {
  }
  
  public interface DeviceIdStep {
  }
  
  public interface DeviceTypeStep {
  }
  
  public interface BuildStep {
  }
  
  public static class Builder implements TypeStep, DeviceIdStep, DeviceTypeStep, BuildStep {
  }
  
  public final class CopyOfBuilder extends Builder {

  }
}
