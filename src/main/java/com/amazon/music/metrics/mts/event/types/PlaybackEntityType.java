/*
 * Playback entity kinds; only video is defined, reported as "video".
 */
package com.amazon.music.metrics.mts.event.types;

public enum PlaybackEntityType {
  VIDEO("video");

  private final String mReason;

  PlaybackEntityType(String aReason) {
    mReason = aReason;
  }

  public String getMetricValue() {
    return mReason;
  }
}
