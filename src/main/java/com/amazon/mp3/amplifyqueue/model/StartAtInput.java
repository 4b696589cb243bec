/*
 * Input form of a start position: an entity id type, an entity id and an offset in milliseconds,
 * compared and hashed over all three fields.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/** Represents the StartAtInput type in the schema. */
public final class StartAtInput {
  private String queueEntityIdType;
  private String queueEntityId;
  private Integer offsetInMs;

  public String getQueueEntityIdType() {
      return queueEntityIdType;
  }
  
  public String getQueueEntityId() {
      return queueEntityId;
  }
  
  public Integer getOffsetInMs() {
      return offsetInMs;
  }

  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      StartAtInput startAtInput = (StartAtInput) obj;
      // All three fields must match under ObjectsCompat.equals, with two nulls counting as equal.
      return ObjectsCompat.equals(getQueueEntityIdType(), startAtInput.getQueueEntityIdType()) &&
              ObjectsCompat.equals(getQueueEntityId(), startAtInput.getQueueEntityId()) &&
              ObjectsCompat.equals(getOffsetInMs(), startAtInput.getOffsetInMs());
      }
   }
   
  @Override
   public int hashCode() {
    // Hashes the concatenation of type, id and offset, with "null" for any absent value; e.g. "T",
    // null and 0 give "Tnull0". Because nothing separates the parts, unequal inputs can share a
    // hash.
    return new StringBuilder()
      .append(getQueueEntityIdType())
      .append(getQueueEntityId())
      .append(getOffsetInMs())
      .toString()
      .hashCode();
   }

  public interface QueueEntityIdTypeStep {
  }
  

  public interface QueueEntityIdStep {
  }
  

  public interface OffsetInMsStep {
  }
  

  public interface BuildStep {
  }
  

  /**
   * Implements all four step interfaces, so one Builder object can be handed out as any stage.
   */
  public static class Builder implements QueueEntityIdTypeStep, QueueEntityIdStep, OffsetInMsStep, BuildStep {

  }
  

  public final class CopyOfBuilder extends Builder {

  }
  
}
