package com.amazon.mp3.amplifyqueue.model;

/**
 * The playback state of a device.
 */
@SuppressWarnings("all")
public enum DevicePlaybackStateEnum {
  /**
   * Constant names are the schema values and must stay as they are.
   */
  PLAYING,
  STOPPED,
  ENDED,
  DETACHED;
}
