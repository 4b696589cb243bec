package com.amazon.mp3.amplifyqueue.model;

/**
 * The response status enum
 */
public enum RemoveFromQueueResponseStatusEnum {
  /**
   * PARTIAL_SUCCESS sits beside SUCCESS, and the per-entity outcomes are carried in
   * entityStatuses.
   */
  SUCCESS,
  PARTIAL_SUCCESS,
  QUEUE_DETACHED_FROM_DEVICE,
}
