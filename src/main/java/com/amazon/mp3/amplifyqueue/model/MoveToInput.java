/*
 * Request payload for moving to one queue entity. It carries customer and queue ids, a
 * DeviceContextInput, the target entity reference id and the allowed ParentalControlsInput. All
 * five fields take part in equals and hashCode, and each nested input is compared through its own
 * equals.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class MoveToInput {
  private String customerId;
  private String queueId;
  private DeviceContextInput deviceContext;
  private String entityReferenceId;
  /**
   * Its equality rests on the single hasExplicitLanguage value that ParentalControlsInput holds.
   */
  private ParentalControlsInput allowedParentalControls;
  
  public String getCustomerId() {
      return customerId;
  }
  
  public String getQueueId() {
      return queueId;
  }
  
  public DeviceContextInput getDeviceContext() {
      return deviceContext;
  }
  
  public String getEntityReferenceId() {
      return entityReferenceId;
  }
  
  public ParentalControlsInput getAllowedParentalControls() {
      return allowedParentalControls;
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      MoveToInput moveToInput = (MoveToInput) obj;
      // Fields are checked in declaration order, and the chain stops at the first mismatch; null
      // on both sides counts as a match.
      return ObjectsCompat.equals(getCustomerId(), moveToInput.getCustomerId()) &&
              ObjectsCompat.equals(getQueueId(), moveToInput.getQueueId()) &&
              ObjectsCompat.equals(getDeviceContext(), moveToInput.getDeviceContext()) &&
              ObjectsCompat.equals(getEntityReferenceId(), moveToInput.getEntityReferenceId()) &&
              ObjectsCompat.equals(getAllowedParentalControls(), moveToInput.getAllowedParentalControls());
      }
  }
  
  @Override
   public int hashCode() {
    // Hash text joins all five fields in the same order as equals, with null fields contributing
    // null.
    return new StringBuilder()
      .append(getCustomerId())
      .append(getQueueId())
      .append(getDeviceContext())
      .append(getEntityReferenceId())
      .append(getAllowedParentalControls())
      .toString()
      .hashCode();
  }
  
  public interface CustomerIdStep {
  }
  

  public interface QueueIdStep {
  }
  

  public interface DeviceContextStep {
  }
  

  public interface EntityReferenceIdStep {
  }
  

  public interface BuildStep {
  }
  

  public static class Builder implements CustomerIdStep, QueueIdStep, DeviceContextStep, EntityReferenceIdStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  
}
