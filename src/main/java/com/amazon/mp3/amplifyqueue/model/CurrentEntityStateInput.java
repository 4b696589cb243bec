/*
 * Groups an entity reference id, a progress value in milliseconds and a progress timestamp, and
 * compares instances field by field. equals and hashCode read the same three getters, so two equal
 * instances also build the same joined string and therefore the same hash.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.temporal.Temporal;

public final class CurrentEntityStateInput {
  private String entityReferenceId;
  private Double progressInMs;
  private Temporal.Timestamp progressTimestamp;
  public String getEntityReferenceId() {
      return entityReferenceId;
  }
  
  public Double getProgressInMs() {
      return progressInMs;
  }
  
  public Temporal.Timestamp getProgressTimestamp() {
      return progressTimestamp;
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
        CurrentEntityStateInput currentEntityStateInput = (CurrentEntityStateInput) obj;
        // The exact class check before the cast means a subclass instance never equals this one.
        // ObjectsCompat.equals treats two nulls as equal, so two instances with every field unset
        // are equal.
        return ObjectsCompat.equals(getEntityReferenceId(), currentEntityStateInput.getEntityReferenceId()) &&
                ObjectsCompat.equals(getProgressInMs(), currentEntityStateInput.getProgressInMs()) &&
                ObjectsCompat.equals(getProgressTimestamp(), currentEntityStateInput.getProgressTimestamp());
      }
  }
  
  @Override
   public int hashCode() {
    // A progress of 1500.0 is appended as "1500.0" and a null timestamp as "null", so the hash
    // follows each value's string form.
    return new StringBuilder()
      .append(getEntityReferenceId())
      .append(getProgressInMs())
      .append(getProgressTimestamp())
      .toString()
      .hashCode();
  }
  
  public interface EntityReferenceIdStep {
  }
  

  public interface ProgressInMsStep {
  }
  

  public interface ProgressTimestampStep {
  }
  

  public interface BuildStep {
  }
  

  public static class Builder implements EntityReferenceIdStep, ProgressInMsStep, ProgressTimestampStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  
}
