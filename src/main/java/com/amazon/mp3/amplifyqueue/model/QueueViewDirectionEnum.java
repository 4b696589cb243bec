/*
 * Two directions, forward and backward, for reading a queue view.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum QueueViewDirectionEnum {
  FORWARD,
  BACKWARD
}
