/*
 * Lists the two possible status values for a response to an entity fetch.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum GetEntitiesResponseStatusEnum {
  SUCCESS,
  PARTIAL_SUCCESS
}
