package com.amazon.mp3.amplifyqueue.model;

/**
 * The response status enum
 */
public enum SetLoopResponseStatusEnum {
  /**
   * The only outcomes are success and a queue no longer attached to the device.
   */
  SUCCESS,
  QUEUE_DETACHED_FROM_DEVICE,
}
