/*
 * Describes a playback control request for one device: a queue id, a device id, a device type and
 * the current entity reference id, plus optional loop and shuffle modes held as plain Strings. The
 * staged Builder forces the four required values in that order and checks each for null. After
 * that it lets the two modes be set, in any order, or be skipped before build. equals compares all
 * six fields, and hashCode hashes their joined text.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

public final class ControlDevicePlaybackInput {
  private String queueId;
  private String deviceId;
  private String deviceType;
  private String currentEntityReferenceId;
  /**
   * Free-form String with no accepted values checked in this class. It stays null unless loopMode
   * is called.
   */
  private String loopMode;
  private String shuffleMode;

  private ControlDevicePlaybackInput(
          String queueId,
          String deviceId,
          String deviceType,
          String currentEntityReferenceId,
          String loopMode,
          String shuffleMode) {
    this.queueId = queueId;
    this.deviceId = deviceId;
    this.deviceType = deviceType;
    this.currentEntityReferenceId = currentEntityReferenceId;
    this.loopMode = loopMode;
    this.shuffleMode = shuffleMode;
  }

  /**
   * Returns the Builder behind the queueId step, so building through here always starts with the
   * queue id.
   */
  public static QueueIdStep builder() {
    return new Builder();
  }

  public interface QueueIdStep {
    DeviceIdStep queueId(String queueId);
  }

  public interface DeviceIdStep {
    DeviceTypeStep deviceId(String deviceId);
  }

  public interface DeviceTypeStep {
    CurrentEntityReferenceIdStep deviceType(String deviceType);
  }

  public interface CurrentEntityReferenceIdStep {
    BuildStep currentEntityReferenceId(String currentEntityReferenceId);
  }

  /**
   * Final stage. Both mode setters accept null, may be called in any order or repeatedly, and can
   * be skipped.
   */
  public interface BuildStep {
    BuildStep loopMode(String loopMode);

    BuildStep shuffleMode(String shuffleMode);
    /**
     * Creates the immutable {@link ControlDevicePlaybackInput} instance.
     *
     * @return ControlDevicePlaybackInput representing the mutable object
     */
    ControlDevicePlaybackInput build();
  }

  public String getQueueId() {
    return queueId;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getDeviceType() {
    return deviceType;
  }

  public String getCurrentEntityReferenceId() {
    return currentEntityReferenceId;
  }

  public String getLoopMode() {
    return loopMode;
  }

  public String getShuffleMode() {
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
    ControlDevicePlaybackInput that = (ControlDevicePlaybackInput) obj;
    // All six fields must match. Requests that differ only in a mode being unset versus set are
    // unequal.
    return ObjectsCompat.equals(this.getQueueId(), that.getQueueId())
            && ObjectsCompat.equals(this.getDeviceId(), that.getDeviceId())
            && ObjectsCompat.equals(this.getDeviceType(), that.getDeviceType())
            && ObjectsCompat.equals(
                    this.getCurrentEntityReferenceId(), that.getCurrentEntityReferenceId())
            && ObjectsCompat.equals(this.getLoopMode(), that.getLoopMode())
            && ObjectsCompat.equals(this.getShuffleMode(), that.getShuffleMode());
  }

  @Override
  public int hashCode() {
    // Starts from the String queue id, so + concatenates. A request built with only the required
    // values ends its text in "nullnull" from the two unset modes.
    return (getQueueId()
            + getDeviceId()
            + getDeviceType()
            + getCurrentEntityReferenceId()
            + getLoopMode()
            + getShuffleMode())
            .hashCode();
  }

  /**
   * One object implements every step. Each setter returns this under the next step's type, which
   * is how the order is enforced at compile time.
   */
  public static class Builder
          implements QueueIdStep,
          DeviceIdStep,
          DeviceTypeStep,
          CurrentEntityReferenceIdStep,
          BuildStep {

    private String queueId;
    private String deviceId;
    private String deviceType;
    private String currentEntityReferenceId;
    private String loopMode;
    private String shuffleMode;

    public BuildStep shuffleMode(String shuffleMode) {
      this.shuffleMode = shuffleMode;
      return this;
    }

    public BuildStep loopMode(String loopMode) {
      this.loopMode = loopMode;
      return this;
    }

    public BuildStep currentEntityReferenceId(String currentEntityReferenceId) {
      // The last required value. Null throws here, so the build step is reached only with all four
      // required ids present.
      Objects.requireNonNull(currentEntityReferenceId);
      this.currentEntityReferenceId = currentEntityReferenceId;
      return this;
    }

    public CurrentEntityReferenceIdStep deviceType(String deviceType) {
      // Throws NullPointerException on null, then moves the chain to the current entity step.
      Objects.requireNonNull(deviceType);
      this.deviceType = deviceType;
      return this;
    }

    public DeviceTypeStep deviceId(String deviceId) {
      Objects.requireNonNull(deviceId);
      this.deviceId = deviceId;
      return this;
    }

    public DeviceIdStep queueId(String queueId) {
      // The first required check. A null queue id stops the chain before any other value is
      // stored.
      Objects.requireNonNull(queueId);
      this.queueId = queueId;
      return this;
    }

    /** @see BuildStep#build() */
    @Override
    public ControlDevicePlaybackInput build() {
      return new ControlDevicePlaybackInput(
              queueId, deviceId, deviceType, currentEntityReferenceId, loopMode, shuffleMode);
    }
  }

  /**
   * Inner class needing an enclosing request. It overrides all six setters to return
   * CopyOfBuilder, and each cast holds because the Builder setters return this.
   */
  public final class CopyOfBuilder extends Builder {

    @Override
    public CopyOfBuilder queueId(String queueId) {
      return (CopyOfBuilder) super.queueId(queueId);
    }

    @Override
    public CopyOfBuilder deviceId(String deviceId) {
      return (CopyOfBuilder) super.deviceId(deviceId);
    }

    @Override
    public CopyOfBuilder deviceType(String deviceType) {
      return (CopyOfBuilder) super.deviceType(deviceType);
    }

    @Override
    public CopyOfBuilder currentEntityReferenceId(String currentEntityReferenceId) {
      return (CopyOfBuilder) super.currentEntityReferenceId(currentEntityReferenceId);
    }

    @Override
    public CopyOfBuilder loopMode(String loopMode) {
      return (CopyOfBuilder) super.loopMode(loopMode);
    }

    @Override
    public CopyOfBuilder shuffleMode(String shuffleMode) {
      return (CopyOfBuilder) super.shuffleMode(shuffleMode);
    }
  }
}
