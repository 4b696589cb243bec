/*
 * Pairs a queue entity with the status of a get-next-entity response, compared and hashed on both
 * fields.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

@SuppressWarnings("all")
public final class EntityResponseTuple {
  private GenericQueueEntity entity;
  private GetNextQueueEntityResponseStatusEnum status;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EntityResponseTuple tuple = (EntityResponseTuple) o;
    return ObjectsCompat.equals(getEntity(), tuple.getEntity())
        && ObjectsCompat.equals(getStatus(), tuple.getStatus());
  }

  public GenericQueueEntity getEntity() {
    return entity;
  }

  public GetNextQueueEntityResponseStatusEnum getStatus() {
    return status;
  }

  // Hash of the concatenated string forms of all fields
  @Override
  public int hashCode() {
    // The leading "" is what makes + string concatenation here, since neither operand is a String;
    // the entity enters through its toString, and two nulls hash the text "nullnull".
    return ("" + getEntity() + getStatus()).hashCode();
  }

  public interface StatusStep {
  }
  
  public interface BuildStep {
  }
  
  public static class Builder implements StatusStep, BuildStep {
  }
  
  public final class CopyOfBuilder extends Builder {

  }
}
