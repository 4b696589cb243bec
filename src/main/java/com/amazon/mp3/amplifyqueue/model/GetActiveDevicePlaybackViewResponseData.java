/*
 * Wraps a single active-device playback view response in one field, and compares and hashes
 * instances by that field alone.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class GetActiveDevicePlaybackViewResponseData {
  private GetActiveDevicePlaybackViewResponse getActiveDevicePlaybackView;

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    GetActiveDevicePlaybackViewResponseData other = (GetActiveDevicePlaybackViewResponseData) obj;

    // Delegates to the nested response's equals, which compares its status and playback list; two
    // wrappers that both hold null are equal.
    return ObjectsCompat.equals(
        getGetActiveDevicePlaybackView(), other.getGetActiveDevicePlaybackView());
  }

  public GetActiveDevicePlaybackViewResponse getGetActiveDevicePlaybackView() {
    return getActiveDevicePlaybackView;
  }

  @Override
  public int hashCode() {
    // Concatenating with "" turns a null response into the text "null", so an empty wrapper still
    // hashes without throwing.
    return ("" + getGetActiveDevicePlaybackView()).hashCode();
  }

  public static interface BuildStep {}

  public static class Builder implements BuildStep {}

  public final class CopyOfBuilder extends Builder {}
}
