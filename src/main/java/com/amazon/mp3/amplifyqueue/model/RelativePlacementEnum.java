/*
 * Places an entity before or after the entity named by a relative location's entityReferenceId.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum RelativePlacementEnum {
  BEFORE,
  AFTER
}
