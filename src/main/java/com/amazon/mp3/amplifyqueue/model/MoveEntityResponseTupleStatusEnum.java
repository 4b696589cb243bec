/*
 * Per-entity outcome of a move: SUCCESS or ENTITY_NOT_FOUND.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum MoveEntityResponseTupleStatusEnum {
  SUCCESS,
  ENTITY_NOT_FOUND
}
