/*
 * Outcomes a next-entity request can report: SUCCESS plus four named non-success states.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum GetNextQueueEntityResponseStatusEnum {
  SUCCESS,
  SKIP_LIMIT_REACHED,
  END_OF_QUEUE,
  THROTTLING_LIMIT_REACHED,
  QUEUE_DETACHED_FROM_DEVICE
}
