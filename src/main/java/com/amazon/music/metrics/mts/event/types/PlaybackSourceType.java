/*
 * Playback source kinds; only streaming is defined, reported as "stream".
 */
package com.amazon.music.metrics.mts.event.types;

public enum PlaybackSourceType {
  STREAM("stream");

  private final String mReason;

  PlaybackSourceType(String aReason) {
    mReason = aReason;
  }

  public String getMetricValue() {
    return mReason;
  }
}
