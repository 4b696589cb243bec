/*
 * Lists the two statuses an add-to-queue response can report.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum AddToQueueResponseStatusEnum {
  SUCCESS,
  QUEUE_DETACHED_FROM_DEVICE
}
