/*
 * Immutable request value for a window of queue entities around a current entity. It carries
 * customer, queue and device identity plus an optional entity reference, direction, desired track
 * count and parental-controls filter. builder() starts a staged chain where customerId, queueId
 * and deviceContext must come in that order, and each rejects null, before build() and the
 * optional setters appear. Optional values may be null and can be set in any order, with the last
 * call kept. equals and hashCode cover all seven fields.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

public final class GetQueueViewInput {
  /**
   * Builds a new {@link GetQueueViewInput}.
   *
   * @see GetQueueViewInput
   */
  public static CustomerIdStep builder() {
    // One Builder instance serves every stage because each setter returns this.
    return new Builder();
  }

  private final String customerId;

  public String getCustomerId() {
    return customerId;
  }

  private final String queueId;

  public String getQueueId() {
    return queueId;
  }

  private final DeviceContextInput deviceContext;

  public DeviceContextInput getDeviceContext() {
    return deviceContext;
  }

  private final String currentEntityReferenceId;

  public String getCurrentEntityReferenceId() {
    return currentEntityReferenceId;
  }

  private final QueueViewDirectionEnum direction;

  public QueueViewDirectionEnum getDirection() {
    return direction;
  }

  /**
   * Boxed Integer, so it may be null when never set. Nothing in this class checks its range, so
   * zero or a negative count passes through build unchanged.
   */
  private final Integer desiredNumberOfTracks;

  public Integer getDesiredNumberOfTracks() {
    return desiredNumberOfTracks;
  }

  private final ParentalControlsInput allowedParentalControls;

  public ParentalControlsInput getAllowedParentalControls() {
    return allowedParentalControls;
  }

  /**
   * Private, so instances come only from Builder.build, which passes the held references without
   * validation.
   */
  private GetQueueViewInput(
      String customerId,
      String queueId,
      DeviceContextInput deviceContext,
      String currentEntityReferenceId,
      QueueViewDirectionEnum direction,
      Integer desiredNumberOfTracks,
      ParentalControlsInput allowedParentalControls) {
    this.customerId = customerId;
    this.queueId = queueId;
    this.deviceContext = deviceContext;
    this.currentEntityReferenceId = currentEntityReferenceId;
    this.direction = direction;
    this.desiredNumberOfTracks = desiredNumberOfTracks;
    this.allowedParentalControls = allowedParentalControls;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    GetQueueViewInput that = (GetQueueViewInput) obj;

    // Direction compares by enum identity, and the track count compares by Integer.equals, so 10
    // matches 10 even when the two boxes are different objects.
    return ObjectsCompat.equals(this.getCustomerId(), that.getCustomerId()) &&
            ObjectsCompat.equals(this.getQueueId(), that.getQueueId()) &&
            ObjectsCompat.equals(this.getDeviceContext(), that.getDeviceContext()) &&
            ObjectsCompat.equals(this.getCurrentEntityReferenceId(), that.getCurrentEntityReferenceId()) &&
            ObjectsCompat.equals(this.getDirection(), that.getDirection()) &&
            ObjectsCompat.equals(this.getDesiredNumberOfTracks(), that.getDesiredNumberOfTracks()) &&
            ObjectsCompat.equals(this.getAllowedParentalControls(), that.getAllowedParentalControls());
  }

  @Override
  public int hashCode() {
    // Example: customerId c1, queueId q1, no other fields set, and deviceContext shown as d, gives
    // the string c1q1dnullnullnullnull, whose String.hashCode is the result.
    return new StringBuilder()
      .append(getCustomerId())
      .append(getQueueId())
      .append(getDeviceContext())
      .append(getCurrentEntityReferenceId())
      .append(getDirection())
      .append(getDesiredNumberOfTracks())
      .append(getAllowedParentalControls())
      .toString()
      .hashCode();
  }


  /**
   * First stage: only customerId is exposed, and it returns the queueId stage.
   */
  public interface CustomerIdStep {
    QueueIdStep customerId(String customerId) ;
  }

  public interface QueueIdStep {
    DeviceContextStep queueId(String queueId) ;
  }

  public interface DeviceContextStep {
    BuildStep deviceContext(DeviceContextInput deviceContext) ;
  }


  /**
   * Final stage, reached after deviceContext. The four optional setters return BuildStep so they
   * chain freely before build.
   */
  public interface BuildStep {
    GetQueueViewInput build();
    BuildStep currentEntityReferenceId(String currentEntityReferenceId);
    BuildStep direction(QueueViewDirectionEnum direction);
    BuildStep desiredNumberOfTracks(Integer desiredNumberOfTracks);
    BuildStep allowedParentalControls(ParentalControlsInput allowedParentalControls);
  }


  /**
   * Fields hold values between calls and are not cleared by build, so repeated builds give equal
   * instances.
   */
  public static class Builder implements CustomerIdStep, QueueIdStep, DeviceContextStep, BuildStep {
    private String customerId;
    private String queueId;
    private DeviceContextInput deviceContext;
    private String currentEntityReferenceId;
    private QueueViewDirectionEnum direction;
    private Integer desiredNumberOfTracks;
    private ParentalControlsInput allowedParentalControls;
    @Override
     public GetQueueViewInput build() {
        // Only the required three are copied to locals. The rest are read straight from the
        // fields, with the same effect, and build performs no checks of its own.
        String customerId = this.customerId;
        String queueId = this.queueId;
        DeviceContextInput deviceContext = this.deviceContext;
        
        return new GetQueueViewInput(
          customerId,
          queueId,
          deviceContext,
          currentEntityReferenceId,
          direction,
          desiredNumberOfTracks,
          allowedParentalControls);
    }
    
    @Override
     public QueueIdStep customerId(String customerId) {
        // requireNonNull throws NullPointerException before assigning, so a rejected call keeps
        // the earlier value.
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
     public BuildStep deviceContext(DeviceContextInput deviceContext) {
        Objects.requireNonNull(deviceContext);
        this.deviceContext = deviceContext;
        return this;
    }
    
    @Override
     public BuildStep currentEntityReferenceId(String currentEntityReferenceId) {
        this.currentEntityReferenceId = currentEntityReferenceId;
        return this;
    }
    
    @Override
     public BuildStep direction(QueueViewDirectionEnum direction) {
        // No null check; null clears a direction set earlier.
        this.direction = direction;
        return this;
    }
    
    @Override
     public BuildStep desiredNumberOfTracks(Integer desiredNumberOfTracks) {
        // The value is stored as given; for example, 0 or -5 is kept as-is.
        this.desiredNumberOfTracks = desiredNumberOfTracks;
        return this;
    }
    
    @Override
     public BuildStep allowedParentalControls(ParentalControlsInput allowedParentalControls) {
        this.allowedParentalControls = allowedParentalControls;
        return this;
    }
  }


  /**
   * The overrides narrow the return type to CopyOfBuilder so chains keep this type and skip the
   * staged order; the casts hold because the parent setters return this. direction is inherited
   * unchanged, so calling it yields the same object typed as BuildStep. As a non-static inner
   * class, it needs an enclosing GetQueueViewInput to be constructed.
   */
  public final class CopyOfBuilder extends Builder {
    @Override
     public CopyOfBuilder customerId(String customerId) {
      return (CopyOfBuilder) super.customerId(customerId);
    }
    
    @Override
     public CopyOfBuilder queueId(String queueId) {
      return (CopyOfBuilder) super.queueId(queueId);
    }
    
    @Override
     public CopyOfBuilder deviceContext(DeviceContextInput deviceContext) {
      return (CopyOfBuilder) super.deviceContext(deviceContext);
    }
    
    @Override
     public CopyOfBuilder currentEntityReferenceId(String currentEntityReferenceId) {
      return (CopyOfBuilder) super.currentEntityReferenceId(currentEntityReferenceId);
    }
    
    @Override
     public CopyOfBuilder desiredNumberOfTracks(Integer desiredNumberOfTracks) {
      return (CopyOfBuilder) super.desiredNumberOfTracks(desiredNumberOfTracks);
    }
    
    @Override
     public CopyOfBuilder allowedParentalControls(ParentalControlsInput allowedParentalControls) {
      return (CopyOfBuilder) super.allowedParentalControls(allowedParentalControls);
    }
  }

}
