/*
 * Lists the three status values an entity request can report.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum GetEntityResponseStatusEnum {
  SUCCESS,
  ACTION_NOT_ALLOWED,
  UNKNOWN_FAILURE
}
