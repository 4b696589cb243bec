package com.amazon.mp3.amplifyqueue.model;

/**
 * The response status enum
 */
public enum SetShuffleResponseStatusEnum {
  /**
   * Same two outcomes as the set loop status.
   */
  SUCCESS,
  QUEUE_DETACHED_FROM_DEVICE,
}
