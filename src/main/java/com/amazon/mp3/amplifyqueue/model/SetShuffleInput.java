/*
 * Bundles the values for a set-shuffle request: customer id, queue id, device context, the current
 * entity's reference id and the shuffle mode. The step builder requires them in that order, one
 * interface per step, and exposes build() only after shuffleMode. Every step except
 * currentEntityReferenceId rejects null, so that step must still be called but may carry null.
 * Equality compares all five values and the hash comes from their concatenated text.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

/**
 * The request structure that defines the input for SetShuffle
 */
public final class SetShuffleInput {
  private String customerId;

  private String queueId;

  private DeviceContextInput deviceContext;

  private String currentEntityReferenceId;

  private ShuffleModeEnum shuffleMode;

  /**
   * Assigns the values as given; the only checks are those in the Builder setters.
   */
  private SetShuffleInput(String customerId, String queueId, DeviceContextInput deviceContext, String currentEntityReferenceId, ShuffleModeEnum shuffleMode) {
    this.customerId = customerId;
    this.queueId = queueId;
    this.deviceContext = deviceContext;
    this.currentEntityReferenceId = currentEntityReferenceId;
    this.shuffleMode = shuffleMode;
  }
  /**
   * Entry to the chain; skipping or reordering a step fails to compile because each step type
   * exposes only the next setter.
   */
  public static CustomerIdStep builder() {
    return new Builder();
  }


  /**
   * The DMS id of the customer.
   * @return customerId
   */
  public String getCustomerId() {
    return customerId;
  }


  /**
   * The identifier for the queue.
   * @return queueId
   */
  public String getQueueId() {
    return queueId;
  }


  /**
   * @return deviceContext
   */
  public DeviceContextInput getDeviceContext() {
    return deviceContext;
  }


  /**
   * The reference id of the current entity.
   * @return currentEntityReferenceId
   */
  public String getCurrentEntityReferenceId() {
    return currentEntityReferenceId;
  }


  /**
   * @return shuffleMode
   */
  public ShuffleModeEnum getShuffleMode() {
    return shuffleMode;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    
    SetShuffleInput request = (SetShuffleInput) obj;
    return ObjectsCompat.equals(getCustomerId(), request.getCustomerId()) &&
            ObjectsCompat.equals(getQueueId(), request.getQueueId()) &&
            ObjectsCompat.equals(getDeviceContext(), request.getDeviceContext()) &&
            ObjectsCompat.equals(getCurrentEntityReferenceId(), request.getCurrentEntityReferenceId()) &&
            ObjectsCompat.equals(getShuffleMode(), request.getShuffleMode());
  }

  @Override
  public int hashCode() {
    // Starts with a String, so every later value is appended as text, a null reference id included
    // as "null". With no separator, neighbouring values can shift characters and still hash alike
    // while equals differs.
    return String.valueOf(
            getCustomerId() +
            getQueueId() +
            getDeviceContext() +
            getCurrentEntityReferenceId() +
            getShuffleMode()
    ).hashCode();
  }

  public interface CustomerIdStep {
    /**
     * customerId
     * @param customerId The DMS id of the customer.
     * @return the builder
     */
    QueueIdStep customerId(String customerId);
  }


  public interface QueueIdStep {
    /**
     * queueId
     * @param queueId The identifier for the queue.
     * @return the builder
     */
    DeviceContextStep queueId(String queueId);
  }


  public interface DeviceContextStep {
    /**
     * deviceContext
     * @param deviceContext the device context
     * @return the builder
     */
    CurrentEntityReferenceIdStep deviceContext(DeviceContextInput deviceContext);
  }


  /**
   * Mandatory in the chain yet optional in value: passing null still moves on to ShuffleModeStep.
   */
  public interface CurrentEntityReferenceIdStep {
    /**
     * currentEntityReferenceId
     * @param currentEntityReferenceId The reference id of the current entity.
     * @return the builder
     */
    ShuffleModeStep currentEntityReferenceId(String currentEntityReferenceId);
  }


  public interface ShuffleModeStep {
    /**
     * shuffleMode
     * @param shuffleMode the shuffle mode
     * @return the builder
     */
    BuildStep shuffleMode(ShuffleModeEnum shuffleMode);
  }


  public interface BuildStep {
    /**
     * @return SetShuffleInput
     */
    SetShuffleInput build();
  }

  /**
   * One mutable object implements all steps and returns itself each time; creating it directly
   * with new sidesteps the order and lets build() pass unset fields as null.
   */
  public static class Builder implements CustomerIdStep, QueueIdStep, DeviceContextStep, CurrentEntityReferenceIdStep, ShuffleModeStep, BuildStep {
    private String customerId;

    private String queueId;

    private DeviceContextInput deviceContext;

    private String currentEntityReferenceId;

    private ShuffleModeEnum shuffleMode;
  @Override
    public QueueIdStep customerId(String customerId) {
      Objects.requireNonNull(customerId);
      this.customerId = customerId;
      return this;
    }
    @Override
    public DeviceContextStep queueId(String queueId) {
      Objects.requireNonNull(queueId);
      this.queueId = queueId;
      return this;
    }
    @Override
    public CurrentEntityReferenceIdStep deviceContext(DeviceContextInput deviceContext) {
      Objects.requireNonNull(deviceContext);
      this.deviceContext = deviceContext;
      return this;
    }
    @Override
    public ShuffleModeStep currentEntityReferenceId(String currentEntityReferenceId) {
      
      this.currentEntityReferenceId = currentEntityReferenceId;
      return this;
    }
    @Override
    public BuildStep shuffleMode(ShuffleModeEnum shuffleMode) {
      // Final required step; a null mode throws NullPointerException before the field is assigned,
      // leaving the builder's earlier values as they were.
      Objects.requireNonNull(shuffleMode);
      this.shuffleMode = shuffleMode;
      return this;
    }
    @Override
    public SetShuffleInput build() {
      return new SetShuffleInput(
              customerId,
              queueId,
              deviceContext,
              currentEntityReferenceId,
              shuffleMode);
    }

  }

  /**
   * Inner, non-static and identical to Builder, so an enclosing SetShuffleInput is needed to
   * create it.
   */
  public final class CopyOfBuilder extends Builder {
  }

}
