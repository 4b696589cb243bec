/*
 * Outcome of a move-to: SUCCESS, ACTION_NOT_ALLOWED or UNKNOWN_FAILURE.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum MoveToResponseStatusEnum {
  SUCCESS,
  ACTION_NOT_ALLOWED,
  UNKNOWN_FAILURE
}
