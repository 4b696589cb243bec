/*
 * Outcomes of a previous-entity request: SUCCESS plus two named non-success states.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum GetPreviousQueueEntityResponseStatusEnum {
  SUCCESS,
  BEGINNING_OF_QUEUE,
  QUEUE_DETACHED_FROM_DEVICE
}
