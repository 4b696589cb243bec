package com.amazon.mp3.amplifyqueue.model;

/**
 * The response status enum
 */
public enum ReportDevicePlaybackResponseStatusEnum {
  /**
   * Besides SUCCESS, the only other outcome is QUEUE_DETACHED_FROM_DEVICE.
   */
  SUCCESS,
  QUEUE_DETACHED_FROM_DEVICE,
}
