/*
 * Two outcomes of removing an entity: success, or the entity was not found.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum RemoveEntityResponseStatusEnum {
  SUCCESS,
  ENTITY_NOT_FOUND
}
