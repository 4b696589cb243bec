/*
 * Holds the status and the list of active device playbacks returned for the active-device playback
 * view. Both fields take part in equals and hashCode.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

public final class GetActiveDevicePlaybackViewResponse {
  private GetActiveDevicePlaybackViewResponseEnum status;

  /**
   * Compared in order by List.equals, so the same playbacks in a different order make two
   * responses unequal.
   */
  private List<ActiveDevicePlayback> activeDevicePlaybacks;

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    GetActiveDevicePlaybackViewResponse other = (GetActiveDevicePlaybackViewResponse) obj;

    return ObjectsCompat.equals(getStatus(), other.getStatus())
        && ObjectsCompat.equals(getActiveDevicePlaybacks(), other.getActiveDevicePlaybacks());
  }

  public List<ActiveDevicePlayback> getActiveDevicePlaybacks() {
    return activeDevicePlaybacks;
  }

  public GetActiveDevicePlaybackViewResponseEnum getStatus() {
    return status;
  }

  @Override
  public int hashCode() {
    // The leading "" turns the + chain into string concatenation, since neither an enum nor a List
    // is a String. Status SUCCESS with a null list hashes the text "SUCCESSnull".
    return ("" + getStatus() + getActiveDevicePlaybacks()).hashCode();
  }

  public static interface BuildStep {}

  public static interface ActiveDevicePlaybacksStep {}

  public static interface StatusStep {}

  public static class Builder implements StatusStep, ActiveDevicePlaybacksStep, BuildStep {}

  public final class CopyOfBuilder extends Builder {}
}
