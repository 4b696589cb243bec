/*
 * Immutable request value for fetching the next queue entity. It carries customer, queue and
 * device identity, plus an optional ad context, current entity reference, user-initiated flag and
 * parental-controls filter. builder() hands out one Builder typed as CustomerIdStep, and
 * customerId, queueId and deviceContext each return the next step type, so build() becomes visible
 * only after all three are given. The three required setters reject null. The four optional ones
 * accept null and can be called in any order or more than once, with the last value kept. equals
 * and hashCode cover all seven fields.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

public final class GetNextEntityInput {
  /**
   * Builds a new {@link GetNextEntityInput}.
   *
   * @see GetNextEntityInput
   */
  public static CustomerIdStep builder() {
    // A single Builder serves as every stage because each setter returns this; the caller only
    // sees the narrower step interface at each point.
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

  private final AdContextInput adContext;

  public AdContextInput getAdContext() {
    return adContext;
  }

  private final String currentEntityReferenceId;

  public String getCurrentEntityReferenceId() {
    return currentEntityReferenceId;
  }

  private final Boolean isUserInitiated;

  public Boolean getIsUserInitiated() {
    return isUserInitiated;
  }

  private final ParentalControlsInput allowedParentalControls;

  public ParentalControlsInput getAllowedParentalControls() {
    return allowedParentalControls;
  }

  /**
   * Private, so instances come from Builder.build, which passes its field references through as
   * held with no further checks.
   */
  private GetNextEntityInput(
      String customerId,
      String queueId,
      DeviceContextInput deviceContext,
      AdContextInput adContext,
      String currentEntityReferenceId,
      Boolean isUserInitiated,
      ParentalControlsInput allowedParentalControls) {
    this.customerId = customerId;
    this.queueId = queueId;
    this.deviceContext = deviceContext;
    this.adContext = adContext;
    this.currentEntityReferenceId = currentEntityReferenceId;
    this.isUserInitiated = isUserInitiated;
    this.allowedParentalControls = allowedParentalControls;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    GetNextEntityInput that = (GetNextEntityInput) obj;

    // ObjectsCompat.equals treats two nulls as equal, so two inputs that both leave adContext or
    // isUserInitiated unset still match on that field.
    return ObjectsCompat.equals(this.getCustomerId(), that.getCustomerId()) &&
            ObjectsCompat.equals(this.getQueueId(), that.getQueueId()) &&
            ObjectsCompat.equals(this.getDeviceContext(), that.getDeviceContext()) &&
            ObjectsCompat.equals(this.getAdContext(), that.getAdContext()) &&
            ObjectsCompat.equals(this.getCurrentEntityReferenceId(), that.getCurrentEntityReferenceId()) &&
            ObjectsCompat.equals(this.getIsUserInitiated(), that.getIsUserInitiated()) &&
            ObjectsCompat.equals(this.getAllowedParentalControls(), that.getAllowedParentalControls());
  }

  @Override
  public int hashCode() {
    // The hash comes from the fields' string forms joined in order, with null appended as the text
    // null. A customerId of "ab" with queueId "c" therefore hashes like "a" with "bc", but equals
    // still tells them apart.
    return new StringBuilder()
      .append(getCustomerId())
      .append(getQueueId())
      .append(getDeviceContext())
      .append(getAdContext())
      .append(getCurrentEntityReferenceId())
      .append(getIsUserInitiated())
      .append(getAllowedParentalControls())
      .toString()
      .hashCode();
  }


  /**
   * First stage: the type that builder() returns exposes only customerId, so it must be set before
   * anything else.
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
   * Final stage, reached after deviceContext. The optional setters return BuildStep so they chain
   * in any order before build.
   */
  public interface BuildStep {
    GetNextEntityInput build();
    BuildStep adContext(AdContextInput adContext);
    BuildStep currentEntityReferenceId(String currentEntityReferenceId);
    BuildStep isUserInitiated(Boolean isUserInitiated);
    BuildStep allowedParentalControls(ParentalControlsInput allowedParentalControls);
  }


  /**
   * Holds values between setter calls. Nothing here is reset after build, so a second build() on
   * the same builder gives another instance with the same values.
   */
  public static class Builder implements CustomerIdStep, QueueIdStep, DeviceContextStep, BuildStep {
    private String customerId;
    private String queueId;
    private DeviceContextInput deviceContext;
    private AdContextInput adContext;
    private String currentEntityReferenceId;
    private Boolean isUserInitiated;
    private ParentalControlsInput allowedParentalControls;
    @Override
     public GetNextEntityInput build() {
        // build itself checks nothing. The non-null rule for these three comes only from their
        // setters, while the optional fields are passed directly and may be null.
        String customerId = this.customerId;
        String queueId = this.queueId;
        DeviceContextInput deviceContext = this.deviceContext;
        
        return new GetNextEntityInput(
          customerId,
          queueId,
          deviceContext,
          adContext,
          currentEntityReferenceId,
          isUserInitiated,
          allowedParentalControls);
    }
    
    @Override
     public QueueIdStep customerId(String customerId) {
        // requireNonNull throws NullPointerException before the assignment, so a rejected call
        // leaves any earlier value in place.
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
     public BuildStep adContext(AdContextInput adContext) {
        // No null check, so passing null clears an ad context set earlier.
        this.adContext = adContext;
        return this;
    }
    
    @Override
     public BuildStep currentEntityReferenceId(String currentEntityReferenceId) {
        this.currentEntityReferenceId = currentEntityReferenceId;
        return this;
    }
    
    @Override
     public BuildStep isUserInitiated(Boolean isUserInitiated) {
        // Boxed Boolean, so besides true and false it can stay null when never set.
        this.isUserInitiated = isUserInitiated;
        return this;
    }
    
    @Override
     public BuildStep allowedParentalControls(ParentalControlsInput allowedParentalControls) {
        this.allowedParentalControls = allowedParentalControls;
        return this;
    }
  }


  /**
   * Each override narrows the return type to CopyOfBuilder, so a chain keeps this type and can
   * call any setter without the staged order. The casts hold because the parent setters return
   * this. As a non-static inner class, it needs an enclosing GetNextEntityInput to be constructed.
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
     public CopyOfBuilder adContext(AdContextInput adContext) {
      return (CopyOfBuilder) super.adContext(adContext);
    }
    
    @Override
     public CopyOfBuilder currentEntityReferenceId(String currentEntityReferenceId) {
      return (CopyOfBuilder) super.currentEntityReferenceId(currentEntityReferenceId);
    }
    
    @Override
     public CopyOfBuilder isUserInitiated(Boolean isUserInitiated) {
      return (CopyOfBuilder) super.isUserInitiated(isUserInitiated);
    }
    
    @Override
     public CopyOfBuilder allowedParentalControls(ParentalControlsInput allowedParentalControls) {
      return (CopyOfBuilder) super.allowedParentalControls(allowedParentalControls);
    }
  }

}
