/*
 * Two-valued result of a mutation: SUCCESS or FAILURE.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum MutationStatus {
  SUCCESS,
  FAILURE
}
