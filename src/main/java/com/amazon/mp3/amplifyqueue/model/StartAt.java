/*
 * Names a queue entity by an id type and an id, with an offset in milliseconds; equals and
 * hashCode read all three fields in the same order.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/** Represents the StartAt type in the schema. */
public final class StartAt {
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
      StartAt startAt = (StartAt) obj;
      // All three fields must match under ObjectsCompat.equals, with two nulls counting as equal.
      return ObjectsCompat.equals(getQueueEntityIdType(), startAt.getQueueEntityIdType()) &&
              ObjectsCompat.equals(getQueueEntityId(), startAt.getQueueEntityId()) &&
              ObjectsCompat.equals(getOffsetInMs(), startAt.getOffsetInMs());
      }
   }
   
  @Override
   public int hashCode() {
    // Concatenates the three values and hashes the result, e.g. type "T", id "e1" and offset 1500
    // give "Te11500". Nothing separates the parts, so type "ab" with id "c" and type "a" with id
    // "bc" share a hash, which the contract allows.
    return new StringBuilder()
      .append(getQueueEntityIdType())
      .append(getQueueEntityId())
      .append(getOffsetInMs())
      .toString()
      .hashCode();
   }

  public interface BuildStep {
  }
  

  public interface QueueEntityIdTypeStep {
  }
  

  public interface QueueEntityIdStep {
  }
  

  public interface OffsetInMsStep {
  }
  

  /**
   * Implements all four step interfaces, so one Builder object can be handed out as any stage.
   */
  public static class Builder implements BuildStep, QueueEntityIdTypeStep, QueueEntityIdStep, OffsetInMsStep {

  }
  

  public final class CopyOfBuilder extends Builder {

  }
  
}
