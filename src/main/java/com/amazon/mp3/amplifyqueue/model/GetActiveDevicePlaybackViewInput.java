/*
 * Carries a customer id and an exclusion filter for a request for the active-device playback view.
 * Both fields take part in equality and hashing.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class GetActiveDevicePlaybackViewInput {
  private String customerId;

  private ExclusionFilterInput exclusionFilter;

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    GetActiveDevicePlaybackViewInput other = (GetActiveDevicePlaybackViewInput) obj;

    return ObjectsCompat.equals(getCustomerId(), other.getCustomerId())
        && ObjectsCompat.equals(getExclusionFilter(), other.getExclusionFilter());
  }

  public String getCustomerId() {
    return customerId;
  }

  public ExclusionFilterInput getExclusionFilter() {
    return exclusionFilter;
  }

  @Override
  public int hashCode() {
    // Joins the two fields as text and hashes the result. Customer "c1" with a null filter hashes
    // "c1null", and a null customer id adds the text "null" rather than throwing.
    return (getCustomerId() + getExclusionFilter()).hashCode();
  }

  public static interface BuildStep {}

  public static interface CustomerIdStep {}

  public static class Builder implements CustomerIdStep, BuildStep {}

  public final class CopyOfBuilder extends Builder {}
}
