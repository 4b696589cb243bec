/*
 * Overall move outcome: SUCCESS, PARTIAL_SUCCESS or QUEUE_DETACHED_FROM_DEVICE.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum MoveQueueEntitiesResponseEnum {
  SUCCESS,
  PARTIAL_SUCCESS,
  QUEUE_DETACHED_FROM_DEVICE
}
