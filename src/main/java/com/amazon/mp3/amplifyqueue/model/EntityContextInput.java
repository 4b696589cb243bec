/*
 * Value object wrapping a single entity reference id, with equality and hashing based on that id
 * alone.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

@SuppressWarnings("all")
public final class EntityContextInput {
  private String entityReferenceId;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EntityContextInput input = (EntityContextInput) o;
    return ObjectsCompat.equals(getEntityReferenceId(), input.getEntityReferenceId());
  }

  public String getEntityReferenceId() {
    return entityReferenceId;
  }

  // Hash of the field's string form
  @Override
  public int hashCode() {
    // The empty-string prefix makes this a string conversion, so a null id hashes as
    // "null".hashCode() and does not throw.
    return ("" + getEntityReferenceId()).hashCode();
  }

  public interface BuildStep {
  }
  
  public static class Builder implements BuildStep {
  }
  
  public final class CopyOfBuilder extends Builder {

  }
}
