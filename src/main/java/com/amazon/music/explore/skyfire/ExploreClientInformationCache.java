/*
 * Singleton cache that answers only the swipeable pages key; it builds a fresh value from the two
 * public flags on each lookup, so a flag change applies to the next get. The playback setters do
 * nothing.
 */
package com.amazon.music.explore.skyfire;

import CoreInterface.v1_0.ClientInformation;

import Touch.SwipeablePagesTemplateInterface.v1_0.ImmutableSwipeablePagesClientInformation;
import Touch.SwipeablePagesTemplateInterface.v1_0.SwipeablePagesClientInformation;

import com.amazon.music.skyfire.core.network.ClientInformationCache;

public enum ExploreClientInformationCache implements ClientInformationCache {
  INSTANCE;

  /**
   * get compares each key against the interface's canonical class name.
   */
  private static final String SwipeablePagesClientInformation = SwipeablePagesClientInformation.class.getCanonicalName();

  public boolean isXrayStageEnabled;
  public boolean isChartsV3Enabled;

  @Override
  public ClientInformation get(String key) {
    // A null key throws NullPointerException here, and any other key returns null.
    if (key.equals(SwipeablePagesClientInformation)) {
      return ImmutableSwipeablePagesClientInformation.builder()
          .isStageEnabled(isXrayStageEnabled)
          .isChartsV3Enabled(isChartsV3Enabled)
          .build();
    }
    return null;
  }

  @Override
  public String queryKey(ClientInformation clientInformation) {
    if (clientInformation instanceof ImmutableSwipeablePagesClientInformation) {
      // Only immutable instances map to this query key; anything else gets null.
      return "swipeablePageConfig";
    }
    return null;
  }

  public void clearPlaybackInformation() {
  }

  public void setPlaybackErrorMessage(String playbackError) {
  }

  public void setResumedAtTimeStamp(long resumedAtTimeStamp) {
  }

  public void setTrackProgress(int trackProgress) {
  }
}
