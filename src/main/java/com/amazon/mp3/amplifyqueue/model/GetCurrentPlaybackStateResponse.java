/*
 * Pairs a device's playback state with an entity reference as the result of a current playback
 * state request. Both fields take part in equality and hashing.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class GetCurrentPlaybackStateResponse {
  private DevicePlaybackState devicePlaybackState;

  private EntityReference entityReference;

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    GetCurrentPlaybackStateResponse other = (GetCurrentPlaybackStateResponse) obj;

    return ObjectsCompat.equals(getDevicePlaybackState(), other.getDevicePlaybackState())
        && ObjectsCompat.equals(getEntityReference(), other.getEntityReference());
  }

  public DevicePlaybackState getDevicePlaybackState() {
    return devicePlaybackState;
  }

  public EntityReference getEntityReference() {
    return entityReference;
  }

  @Override
  public int hashCode() {
    // Neither field is a String, so the leading "" is what makes + concatenate. The string form of
    // each field is hashed rather than the field's own hashCode.
    return ("" + getDevicePlaybackState() + getEntityReference()).hashCode();
  }

  public static interface BuildStep {}

  public static class Builder implements BuildStep {}

  public final class CopyOfBuilder extends Builder {}
}
