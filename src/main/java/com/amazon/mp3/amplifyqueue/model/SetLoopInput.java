package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

/**
 * The request structure that defines the input for SetLoop
 */
public final class SetLoopInput {
  private String customerId;

  private String queueId;

  private DeviceContextInput deviceContext;

  /**
   * The only field that may be null once built, because its builder step skips the null check.
   */
  private String currentEntityReferenceId;

  private LoopModeEnum loopMode;

  private SetLoopInput(String customerId, String queueId, DeviceContextInput deviceContext, String currentEntityReferenceId, LoopModeEnum loopMode) {
    this.customerId = customerId;
    this.queueId = queueId;
    this.deviceContext = deviceContext;
    this.currentEntityReferenceId = currentEntityReferenceId;
    this.loopMode = loopMode;
  }
  /**
   * Every step must still be called in order; currentEntityReferenceId takes a null value, but the
   * step itself cannot be skipped.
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
   * @return loopMode
   */
  public LoopModeEnum getLoopMode() {
    return loopMode;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    
    SetLoopInput request = (SetLoopInput) obj;
    return ObjectsCompat.equals(getCustomerId(), request.getCustomerId()) &&
            ObjectsCompat.equals(getQueueId(), request.getQueueId()) &&
            ObjectsCompat.equals(getDeviceContext(), request.getDeviceContext()) &&
            ObjectsCompat.equals(getCurrentEntityReferenceId(), request.getCurrentEntityReferenceId()) &&
            ObjectsCompat.equals(getLoopMode(), request.getLoopMode());
  }

  /**
   * Relies on DeviceContextInput.toString for hashing. A null currentEntityReferenceId adds "null"
   * to the string.
   */
  @Override
  public int hashCode() {
    return String.valueOf(
            getCustomerId() +
            getQueueId() +
            getDeviceContext() +
            getCurrentEntityReferenceId() +
            getLoopMode()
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


  public interface CurrentEntityReferenceIdStep {
    /**
     * currentEntityReferenceId
     * @param currentEntityReferenceId The reference id of the current entity.
     * @return the builder
     */
    LoopModeStep currentEntityReferenceId(String currentEntityReferenceId);
  }


  public interface LoopModeStep {
    /**
     * loopMode
     * @param loopMode the loop mode
     * @return the builder
     */
    BuildStep loopMode(LoopModeEnum loopMode);
  }


  public interface BuildStep {
    /**
     * @return SetLoopInput
     */
    SetLoopInput build();
  }

  public static class Builder implements CustomerIdStep, QueueIdStep, DeviceContextStep, CurrentEntityReferenceIdStep, LoopModeStep, BuildStep {
    private String customerId;

    private String queueId;

    private DeviceContextInput deviceContext;

    private String currentEntityReferenceId;

    private LoopModeEnum loopMode;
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
    /**
     * Null is accepted here, unlike every other step.
     */
    @Override
    public LoopModeStep currentEntityReferenceId(String currentEntityReferenceId) {
      
      this.currentEntityReferenceId = currentEntityReferenceId;
      return this;
    }
    @Override
    public BuildStep loopMode(LoopModeEnum loopMode) {
      Objects.requireNonNull(loopMode);
      this.loopMode = loopMode;
      return this;
    }
    @Override
    public SetLoopInput build() {
      return new SetLoopInput(
              customerId,
              queueId,
              deviceContext,
              currentEntityReferenceId,
              loopMode);
    }

  }

  public final class CopyOfBuilder extends Builder {
  }

}
