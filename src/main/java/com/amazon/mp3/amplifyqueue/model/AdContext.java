/*
 * Carries four ad request values (a user agent, a device family, a string form of the family and
 * an advertiser id) as a value object whose fields are set once by the private constructor.
 * Instances come from the nested Builder, reached through builder(). The step interfaces it
 * returns force userAgent first, then deviceFamily, and only then the optional setters and build.
 * equals compares all four fields null-safely and hashCode hashes their joined text, so two
 * contexts with equal fields also hash alike.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

public final class AdContext {
  private final String userAgent;
  private final DeviceFamilyEnum deviceFamily;
  private final String deviceFamilyEnumValue;
  private final String advertiserId;

  private AdContext(
          String userAgent,
          DeviceFamilyEnum deviceFamily,
          String deviceFamilyEnumValue,
          String advertiserId) {
    this.userAgent = userAgent;
    this.deviceFamily = deviceFamily;
    this.deviceFamilyEnumValue = deviceFamilyEnumValue;
    this.advertiserId = advertiserId;
  }

  /**
   * Returns the Builder typed as its first step, so the compiler offers only userAgent at this
   * point; calling deviceFamily or build first does not compile.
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
   * Reached only after both required values are set. The two setters here accept null and may be
   * called in any order or repeated, and the last call wins.
   */
  public interface BuildStep {
    BuildStep deviceFamilyEnumValue(String deviceFamilyEnumValue);

    BuildStep advertiserId(String advertiserId);
    /**
     * Creates the immutable {@link AdContext} instance.
     *
     * @return AdContext representing the mutable object
     */
    AdContext build();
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

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    AdContext that = (AdContext) obj;
    // ObjectsCompat.equals treats two nulls as equal, so contexts built without the optional
    // fields still compare equal when the rest match.
    return ObjectsCompat.equals(this.getUserAgent(), that.getUserAgent())
            && ObjectsCompat.equals(this.getDeviceFamily(), that.getDeviceFamily())
            && ObjectsCompat.equals(this.getDeviceFamilyEnumValue(), that.getDeviceFamilyEnumValue())
            && ObjectsCompat.equals(this.getAdvertiserId(), that.getAdvertiserId());
  }

  @Override
  public int hashCode() {
    // The first operand is a String, so each + appends the next field's text, and a null field
    // appears as "null". The result is the hash of that joined string.
    return (getUserAgent() + getDeviceFamily() + getDeviceFamilyEnumValue() + getAdvertiserId())
            .hashCode();
  }

  public static class Builder implements UserAgentStep, DeviceFamilyStep, BuildStep {

    private String userAgent;
    private DeviceFamilyEnum deviceFamily;
    private String deviceFamilyEnumValue;
    private String advertiserId;

    public BuildStep advertiserId(String advertiserId) {
      this.advertiserId = advertiserId;
      return this;
    }

    public BuildStep deviceFamilyEnumValue(String deviceFamilyEnumValue) {
      this.deviceFamilyEnumValue = deviceFamilyEnumValue;
      return this;
    }

    public BuildStep deviceFamily(DeviceFamilyEnum deviceFamily) {
      // Rejects null with a NullPointerException at this call rather than at build, so the
      // required family is set whenever build is reached through the steps.
      Objects.requireNonNull(deviceFamily);
      this.deviceFamily = deviceFamily;
      return this;
    }

    public DeviceFamilyStep userAgent(String userAgent) {
      // Same null check as deviceFamily, applied to the first required value.
      Objects.requireNonNull(userAgent);
      this.userAgent = userAgent;
      return this;
    }

    /** @see BuildStep#build() */
    @Override
    public AdContext build() {
      return new AdContext(userAgent, deviceFamily, deviceFamilyEnumValue, advertiserId);
    }
  }

  /**
   * Inner class, so creating one needs an enclosing AdContext. Each override calls the Builder
   * setter, which returns this, so the cast to CopyOfBuilder always succeeds and chaining keeps
   * the narrower type.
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
