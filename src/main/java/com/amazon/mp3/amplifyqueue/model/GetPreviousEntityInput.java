/*
 * Request value for fetching the previous queue entity: customer, queue, device context, current
 * entity reference and parental-controls filter, compared field by field. Unlike the next-entity
 * input it has no ad context or user-initiated flag. Its fields are not final and no constructor
 * or setter here assigns them, so a new instance has all five null. The nested step interfaces and
 * Builder declare no methods.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class GetPreviousEntityInput {

  private String customerId;

  public String getCustomerId() {
    return customerId;
  }

  private String queueId;

  public String getQueueId() {
    return queueId;
  }

  private DeviceContextInput deviceContext;

  public DeviceContextInput getDeviceContext() {
    return deviceContext;
  }

  private String currentEntityReferenceId;

  public String getCurrentEntityReferenceId() {
    return currentEntityReferenceId;
  }

  private ParentalControlsInput allowedParentalControls;

  public ParentalControlsInput getAllowedParentalControls() {
    return allowedParentalControls;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    GetPreviousEntityInput that = (GetPreviousEntityInput) obj;

    // All five fields must match. ObjectsCompat.equals lets null match null, and a null field
    // never matches a set one.
    return ObjectsCompat.equals(this.getCustomerId(), that.getCustomerId()) &&
            ObjectsCompat.equals(this.getQueueId(), that.getQueueId()) &&
            ObjectsCompat.equals(this.getDeviceContext(), that.getDeviceContext()) &&
            ObjectsCompat.equals(this.getCurrentEntityReferenceId(), that.getCurrentEntityReferenceId()) &&
            ObjectsCompat.equals(this.getAllowedParentalControls(), that.getAllowedParentalControls());
  }

  @Override
  public int hashCode() {
    // The hash comes from the five string forms joined in declaration order, with null appended as
    // the text null. An instance with nothing set hashes nullnullnullnullnull.
    return new StringBuilder()
      .append(getCustomerId())
      .append(getQueueId())
      .append(getDeviceContext())
      .append(getCurrentEntityReferenceId())
      .append(getAllowedParentalControls())
      .toString()
      .hashCode();
  }


  public interface BuildStep {
  }


  public interface CurrentEntityReferenceIdStep {
  }

  public interface DeviceContextStep {
  }

  public interface QueueIdStep {
  }

  public interface CustomerIdStep {
  }


  public static class Builder implements CustomerIdStep, QueueIdStep, DeviceContextStep, CurrentEntityReferenceIdStep, BuildStep {

  }


  public final class CopyOfBuilder extends Builder {
  }

}
