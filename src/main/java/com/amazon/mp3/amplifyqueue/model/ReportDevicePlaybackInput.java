/*
 * Bundles the five values sent to report a device's playback state: customer id, queue id, device
 * context, current entity state and playback state. The step builder fixes that order, with each
 * step interface exposing only the next setter, so build() is reachable only after all five are
 * supplied. Every setter throws NullPointerException on null, so objects built through the chain
 * have no null fields. Equality compares all five values, and the hash is derived from their
 * joined string forms.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

/**
 * The request structure that defines the input for ReportDevicePlaybackState
 */
public final class ReportDevicePlaybackInput {
  private String customerId;

  private String queueId;

  private DeviceContextInput deviceContext;

  private CurrentEntityStateInput currentEntityState;

  private DevicePlaybackStateEnum playbackState;

  /**
   * Private, so the Builder is the only way to create an instance; it assigns the arguments as
   * given with no further checks.
   */
  private ReportDevicePlaybackInput(String customerId, String queueId, DeviceContextInput deviceContext, CurrentEntityStateInput currentEntityState, DevicePlaybackStateEnum playbackState) {
    this.customerId = customerId;
    this.queueId = queueId;
    this.deviceContext = deviceContext;
    this.currentEntityState = currentEntityState;
    this.playbackState = playbackState;
  }
  /**
   * Start of the chain: customerId, queueId, deviceContext, currentEntityState, playbackState,
   * then build().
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
   * @return currentEntityState
   */
  public CurrentEntityStateInput getCurrentEntityState() {
    return currentEntityState;
  }


  /**
   * @return playbackState
   */
  public DevicePlaybackStateEnum getPlaybackState() {
    return playbackState;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    
    ReportDevicePlaybackInput request = (ReportDevicePlaybackInput) obj;
    return ObjectsCompat.equals(getCustomerId(), request.getCustomerId()) &&
            ObjectsCompat.equals(getQueueId(), request.getQueueId()) &&
            ObjectsCompat.equals(getDeviceContext(), request.getDeviceContext()) &&
            ObjectsCompat.equals(getCurrentEntityState(), request.getCurrentEntityState()) &&
            ObjectsCompat.equals(getPlaybackState(), request.getPlaybackState());
  }

  @Override
  public int hashCode() {
    // The first operand is a String, which turns every following + into string concatenation, so
    // the two nested objects contribute whatever their toString returns. Values that split
    // differently can collide, such as customer id "ab" with queue id "c" versus "a" with "bc";
    // equals still tells them apart.
    return String.valueOf(
            getCustomerId() +
            getQueueId() +
            getDeviceContext() +
            getCurrentEntityState() +
            getPlaybackState()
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
    CurrentEntityStateStep deviceContext(DeviceContextInput deviceContext);
  }


  public interface CurrentEntityStateStep {
    /**
     * currentEntityState
     * @param currentEntityState the state of the current entity
     * @return the builder
     */
    PlaybackStateStep currentEntityState(CurrentEntityStateInput currentEntityState);
  }


  public interface PlaybackStateStep {
    /**
     * playbackState
     * @param playbackState the device playback state
     * @return the builder
     */
    BuildStep playbackState(DevicePlaybackStateEnum playbackState);
  }


  public interface BuildStep {
    /**
     * @return ReportDevicePlaybackInput
     */
    ReportDevicePlaybackInput build();
  }

  /**
   * Implements every step interface and returns itself from each setter, so one mutable object
   * moves through the chain while the returned type narrows what the caller may call next. Being
   * public and static, it can also be created with new and built early, in which case unset fields
   * reach the constructor as null.
   */
  public static class Builder implements CustomerIdStep, QueueIdStep, DeviceContextStep, CurrentEntityStateStep, PlaybackStateStep, BuildStep {
    private String customerId;

    private String queueId;

    private DeviceContextInput deviceContext;

    private CurrentEntityStateInput currentEntityState;

    private DevicePlaybackStateEnum playbackState;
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
    public CurrentEntityStateStep deviceContext(DeviceContextInput deviceContext) {
      Objects.requireNonNull(deviceContext);
      this.deviceContext = deviceContext;
      return this;
    }
    @Override
    public PlaybackStateStep currentEntityState(CurrentEntityStateInput currentEntityState) {
      Objects.requireNonNull(currentEntityState);
      this.currentEntityState = currentEntityState;
      return this;
    }
    @Override
    public BuildStep playbackState(DevicePlaybackStateEnum playbackState) {
      // Last required step; returning BuildStep leaves build() as the only call left.
      Objects.requireNonNull(playbackState);
      this.playbackState = playbackState;
      return this;
    }
    @Override
    public ReportDevicePlaybackInput build() {
      return new ReportDevicePlaybackInput(
              customerId,
              queueId,
              deviceContext,
              currentEntityState,
              playbackState);
    }

  }

  /**
   * Non-static inner class, so creating one needs an existing ReportDevicePlaybackInput; it
   * inherits Builder unchanged.
   */
  public final class CopyOfBuilder extends Builder {
  }

}
