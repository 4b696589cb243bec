package com.amazon.digitalmusicplayback;

/**
 * DeviceCapability - DeviceCapability information to be passed to the LocatorSessionConfig This
 * information can be used by the locator to determine the DRM strategy to use for playback.
 */
public final class DeviceCapability {
  /**
   * All primitives, so equals and hashCode cannot throw.
   */
  final boolean supportsUHD;
  final boolean supportsAtmos;
  final boolean supportsMPEGH;
  final short maximumBitDepth;
  final int maximumSampleRate;

  /**
   * No range checks; for example a maximumBitDepth of 24 and maximumSampleRate of 96000 are stored
   * as given.
   */
  public DeviceCapability(boolean supportsUHD, boolean supportsAtmos, boolean supportsMPEGH,
      short maximumBitDepth, int maximumSampleRate) {
    super();
    this.supportsUHD = supportsUHD;
    this.supportsAtmos = supportsAtmos;
    this.supportsMPEGH = supportsMPEGH;
    this.maximumBitDepth = maximumBitDepth;
    this.maximumSampleRate = maximumSampleRate;
  }

  @Override public boolean equals(Object o) {
    if (!(o instanceof DeviceCapability)) {
      return false;
    }
    DeviceCapability that = (DeviceCapability) o;
    return (this.supportsUHD == that.supportsUHD)
        && (this.supportsAtmos == that.supportsAtmos)
        && (this.supportsMPEGH == that.supportsMPEGH)
        && (this.maximumBitDepth == that.maximumBitDepth)
        && (this.maximumSampleRate == that.maximumSampleRate);
  }

  /** Maximum Bit Depth supported by the device for playback. */
  public short getMaximumBitDepth() {
    return this.maximumBitDepth;
  }

  /** Sample Rate in Hertz supported by the device for playback. */
  public int getMaximumSampleRate() {
    return this.maximumSampleRate;
  }

  /** if the device supports atmos playback. */
  public boolean getSupportsAtmos() {
    return this.supportsAtmos;
  }

  /** if the device supports mpegh playback. */
  public boolean getSupportsMPEGH() {
    return this.supportsMPEGH;
  }

  /** if the device supports UHD playback. */
  public boolean getSupportsUHD() {
    return this.supportsUHD;
  }

  /**
   * The short widens to int; for example 17*31 + 1 = 528 after the supportsUHD step when it is
   * true.
   */
  @Override public int hashCode() {
    int h = 17;
    h = h * 31 + (this.supportsUHD ? 1 : 0);
    h = h * 31 + (this.supportsAtmos ? 1 : 0);
    h = h * 31 + (this.supportsMPEGH ? 1 : 0);
    h = h * 31 + this.maximumBitDepth;
    h = h * 31 + this.maximumSampleRate;
    return h;
  }

  @Override public String toString() {
    return "DeviceCapability" +
        "{" +
          "supportsUHD=" + this.supportsUHD +
          "," +
          "supportsAtmos=" + this.supportsAtmos +
          "," +
          "supportsMPEGH=" + this.supportsMPEGH +
          "," +
          "maximumBitDepth=" + this.maximumBitDepth +
          "," +
          "maximumSampleRate=" + this.maximumSampleRate +
      "}";
  }

}
