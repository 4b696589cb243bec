/*
 * Lists the two kinds of playback asset source: URL or PID.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum PlaybackAssetSourceTypeEnum {
  URL,
  PID,
}
