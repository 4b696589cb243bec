/*
 * Carries the input form of an ad context: the same user agent, device family, family string and
 * advertiser id as the output form, plus a customer advertiser id and a tri-state limitAdTracking
 * flag. A staged Builder, reached through builder(), takes userAgent and then deviceFamily as
 * required non-null values. After that it takes the four remaining values in any order before
 * build. equals and hashCode both cover all six fields, so null, true and false for the flag are
 * three distinct states.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

public final class AdContextInput {
  private final String userAgent;
  private final DeviceFamilyEnum deviceFamily;
  private final String deviceFamilyEnumValue;
  private final String advertiserId;
  private final String customerAdvertiserId;
  /**
   * A Boolean rather than boolean, so "not given" (null) stays distinct from false through equals,
   * hashCode and the getter.
   */
  private final Boolean limitAdTracking;

  private AdContextInput(
          String userAgent,
          DeviceFamilyEnum deviceFamily,
          String deviceFamilyEnumValue,
          String advertiserId,
          String customerAdvertiserId,
          Boolean limitAdTracking) {
    this.userAgent = userAgent;
    this.deviceFamily = deviceFamily;
    this.deviceFamilyEnumValue = deviceFamilyEnumValue;
    this.advertiserId = advertiserId;
    this.customerAdvertiserId = customerAdvertiserId;
    this.limitAdTracking = limitAdTracking;
  }

  /**
   * Hands back the Builder behind its first step interface, so userAgent must be called before
   * anything else when building through this entry point.
   */
  public static UserAgentStep builder() {
    return new Builder();
  }

  public interface UserAgentStep {
    DeviceFamilyStep userAgent(String userAgent);
  }

  public interface DeviceFamilyStep {
    BuildStep deviceFamily(DeviceFamilyEnum deviceFamily);
  }

  /**
   * The BuildStep interface has optional setters for customerAdvertiserId and limitAdTracking. If
   * they are not called, both stay null.
   */
  public interface BuildStep {
    BuildStep deviceFamilyEnumValue(String deviceFamilyEnumValue);

    BuildStep advertiserId(String advertiserId);

    BuildStep customerAdvertiserId(String customerAdvertiserId);

    BuildStep limitAdTracking(Boolean limitAdTracking);

    /**
     * Creates the immutable {@link AdContextInput} instance.
     *
     * @return AdContextInput representing the mutable object
     */
    AdContextInput build();
  }

  public String getUserAgent() {
    return userAgent;
  }

  public DeviceFamilyEnum getDeviceFamily() {
    return deviceFamily;
  }

  public String getDeviceFamilyEnumValue() {
    return deviceFamilyEnumValue;
  }

  public String getAdvertiserId() {
    return advertiserId;
  }

  public String getCustomerAdvertiserId() {
    return customerAdvertiserId;
  }

  /**
   * May return null when the builder's limitAdTracking setter was never called, so unboxing it
   * straight into a boolean would throw.
   */
  public Boolean getLimitAdTracking() {
    return limitAdTracking;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    AdContextInput that = (AdContextInput) obj;
    // All six fields must match. An input whose flag was never set is not equal to one whose flag
    // was set to false, because null and FALSE differ here.
    return ObjectsCompat.equals(this.getUserAgent(), that.getUserAgent())
            && ObjectsCompat.equals(this.getDeviceFamily(), that.getDeviceFamily())
            && ObjectsCompat.equals(this.getDeviceFamilyEnumValue(), that.getDeviceFamilyEnumValue())
            && ObjectsCompat.equals(this.getAdvertiserId(), that.getAdvertiserId())
            && ObjectsCompat.equals(this.getCustomerAdvertiserId(), that.getCustomerAdvertiserId())
            && ObjectsCompat.equals(this.getLimitAdTracking(), that.getLimitAdTracking());
  }

  @Override
  public int hashCode() {
    // Joins the text of all six fields, starting from a String so + concatenates. For example,
    // with every other field equal, a flag of TRUE ends the text in "true" and an unset flag ends
    // it in "null", giving different hashes as equals would expect.
    return (getUserAgent()
            + getDeviceFamily()
            + getDeviceFamilyEnumValue()
            + getAdvertiserId()
            + getCustomerAdvertiserId()
            + getLimitAdTracking())
            .hashCode();
  }

  /**
   * Holds values between setter calls. Each setter returns this, so one Builder object passes
   * through every step.
   */
  public static class Builder implements UserAgentStep, DeviceFamilyStep, BuildStep {

    private String userAgent;
    private DeviceFamilyEnum deviceFamily;
    private String deviceFamilyEnumValue;
    private String advertiserId;
    private String customerAdvertiserId;
    private Boolean limitAdTracking;

    public BuildStep advertiserId(String advertiserId) {
      this.advertiserId = advertiserId;
      return this;
    }

    /**
     * Optional and null-accepting. Skipping it leaves the built field null.
     */
    public BuildStep customerAdvertiserId(String customerAdvertiserId) {
      this.customerAdvertiserId = customerAdvertiserId;
      return this;
    }

    public BuildStep limitAdTracking(Boolean limitAdTracking) {
      this.limitAdTracking = limitAdTracking;
      return this;
    }

    public BuildStep deviceFamilyEnumValue(String deviceFamilyEnumValue) {
      this.deviceFamilyEnumValue = deviceFamilyEnumValue;
      return this;
    }

    public BuildStep deviceFamily(DeviceFamilyEnum deviceFamily) {
      // Throws NullPointerException on null, so the required device family cannot be skipped by
      // passing null.
      Objects.requireNonNull(deviceFamily);
      this.deviceFamily = deviceFamily;
      return this;
    }

    public DeviceFamilyStep userAgent(String userAgent) {
      // The first required step. A null user agent fails here, before any other value is taken.
      Objects.requireNonNull(userAgent);
      this.userAgent = userAgent;
      return this;
    }

    /** @see BuildStep#build() */
    @Override
    public AdContextInput build() {
      return new AdContextInput(
              userAgent,
              deviceFamily,
              deviceFamilyEnumValue,
              advertiserId,
              customerAdvertiserId,
              limitAdTracking);
    }
  }

  /**
   * Inner class needing an enclosing AdContextInput. It narrows the return type of four setters by
   * casting the this returned by Builder. The customerAdvertiserId and limitAdTracking setters are
   * inherited as they are, so calling them returns BuildStep rather than CopyOfBuilder.
   */
  public final class CopyOfBuilder extends Builder {

    @Override
    public CopyOfBuilder userAgent(String userAgent) {
      return (CopyOfBuilder) super.userAgent(userAgent);
    }

    @Override
    public CopyOfBuilder deviceFamily(DeviceFamilyEnum deviceFamily) {
      return (CopyOfBuilder) super.deviceFamily(deviceFamily);
    }

    @Override
    public CopyOfBuilder deviceFamilyEnumValue(String deviceFamilyEnumValue) {
      return (CopyOfBuilder) super.deviceFamilyEnumValue(deviceFamilyEnumValue);
    }

    @Override
    public CopyOfBuilder advertiserId(String advertiserId) {
      return (CopyOfBuilder) super.advertiserId(advertiserId);
    }
  }
}
