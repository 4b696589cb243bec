/*
 * Names a customer and a device, by type and by id, for a request for the current playback state.
 * Instances are equal only when all three strings match, null matching null.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class GetCurrentPlaybackStateInput {
  private String customerId;

  private String deviceType;

  private String deviceId;

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    GetCurrentPlaybackStateInput other = (GetCurrentPlaybackStateInput) obj;

    // The comparison order differs from the field order, but the result is true only when all
    // three fields match.
    return ObjectsCompat.equals(getCustomerId(), other.getCustomerId())
        && ObjectsCompat.equals(getDeviceId(), other.getDeviceId())
        && ObjectsCompat.equals(getDeviceType(), other.getDeviceType());
  }

  public String getCustomerId() {
    return customerId;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getDeviceType() {
    return deviceType;
  }

  @Override
  public int hashCode() {
    // Concatenates the three strings and hashes the text. Customer "c", device id "d1" and device
    // type "t" hash "cd1t". Splitting the same text differently across fields gives the same hash,
    // and equals still tells such instances apart.
    return (getCustomerId() + getDeviceId() + getDeviceType()).hashCode();
  }

  public static interface BuildStep {}

  public static interface DeviceTypeStep {}

  public static interface DeviceIdStep {}

  public static interface CustomerIdStep {}

  public static class Builder
      implements CustomerIdStep, DeviceIdStep, DeviceTypeStep, BuildStep {}

  public final class CopyOfBuilder extends Builder {}
}
