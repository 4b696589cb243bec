/*
 * Immutable value object pairing the audio quality, bitrate, bit depth and sample rate chosen for
 * an item with the best values available for it. It also holds the device's capability and whether
 * the item is downloaded. The nine fields are final and set once in the constructor, and equals,
 * hashCode and toString all read the same nine fields.
 */
package com.amazon.digitalmusicplayback;

/** Attributes about the audio quality requested/available for the item. */
public final class AudioAttributes {
  /**
   * Package-private final fields, so code in the same package can read them directly without going
   * through the getters.
   */
  final PlayerAudioQuality audioQuality;
  final int bitrate;
  final short bitDepth;
  final int sampleRate;
  final short bestAvailableBitDepth;
  final int bestAvailableSampleRate;
  final PlayerAudioQuality bestAvailableAudioQuality;
  final DeviceCapability deviceCapability;
  final boolean isDownloaded;

  /** @param deviceCapability Device specific capabilities supported by the Player. */
  public AudioAttributes(PlayerAudioQuality audioQuality, int bitrate, short bitDepth,
      int sampleRate, short bestAvailableBitDepth, int bestAvailableSampleRate,
      PlayerAudioQuality bestAvailableAudioQuality, DeviceCapability deviceCapability,
      boolean isDownloaded) {
    super();
    this.audioQuality = audioQuality;
    this.bitrate = bitrate;
    this.bitDepth = bitDepth;
    this.sampleRate = sampleRate;
    this.bestAvailableBitDepth = bestAvailableBitDepth;
    this.bestAvailableSampleRate = bestAvailableSampleRate;
    this.bestAvailableAudioQuality = bestAvailableAudioQuality;
    this.deviceCapability = deviceCapability;
    this.isDownloaded = isDownloaded;
  }

  /**
   * The instanceof test returns false for null and for other types. Enum fields are compared with
   * ==, primitives by value, and deviceCapability through its own equals, so this.deviceCapability
   * must be non-null or a NullPointerException is thrown.
   */
  @Override public boolean equals(Object o) {
    if (!(o instanceof AudioAttributes)) {
      return false;
    }
    AudioAttributes that = (AudioAttributes) o;
    return (this.audioQuality == that.audioQuality)
        && (this.bitrate == that.bitrate)
        && (this.bitDepth == that.bitDepth)
        && (this.sampleRate == that.sampleRate)
        && (this.bestAvailableBitDepth == that.bestAvailableBitDepth)
        && (this.bestAvailableSampleRate == that.bestAvailableSampleRate)
        && (this.bestAvailableAudioQuality == that.bestAvailableAudioQuality)
        && (this.deviceCapability.equals(that.deviceCapability))
        && (this.isDownloaded == that.isDownloaded);
  }

  /** Quality of audio requested by the MediaResolver. */
  public PlayerAudioQuality getAudioQuality() {
    return this.audioQuality;
  }

  /** Best sufficient quality of audio. */
  public PlayerAudioQuality getBestAvailableAudioQuality() {
    return this.bestAvailableAudioQuality;
  }

  /** Best sufficient audio's bit depth. */
  public short getBestAvailableBitDepth() {
    return this.bestAvailableBitDepth;
  }

  /** Best sufficient audio's sample rate in Hertz. */
  public int getBestAvailableSampleRate() {
    return this.bestAvailableSampleRate;
  }

  /** Requested audio's bit depth. */
  public short getBitDepth() {
    return this.bitDepth;
  }

  /** Requested audio's Bitrate in kbps. */
  public int getBitrate() {
    return this.bitrate;
  }

  /** Device specific capabilities supported by the Player. */
  public DeviceCapability getDeviceCapability() {
    return this.deviceCapability;
  }

  /** if requested item is for download purpose. */
  public boolean getIsDownloaded() {
    return this.isDownloaded;
  }

  /** Requested audio's sample rate in Hertz. */
  public int getSampleRate() {
    return this.sampleRate;
  }

  /**
   * 31-multiplier hash: after the first step h is 17 * 31 + audioQuality.hashCode(), that is 527
   * plus the enum's hash, and int arithmetic wraps silently on overflow. The short fields widen to
   * int, and isDownloaded adds 1 or 0. Both enum fields and deviceCapability must be non-null.
   * Enum hashCode is identity based, so the value can change between JVM runs, but it matches
   * equals within one run.
   */
  @Override public int hashCode() {
    int h = 17;
    h = h * 31 + this.audioQuality.hashCode();
    h = h * 31 + this.bitrate;
    h = h * 31 + this.bitDepth;
    h = h * 31 + this.sampleRate;
    h = h * 31 + this.bestAvailableBitDepth;
    h = h * 31 + this.bestAvailableSampleRate;
    h = h * 31 + this.bestAvailableAudioQuality.hashCode();
    h = h * 31 + this.deviceCapability.hashCode();
    h = h * 31 + (this.isDownloaded ? 1 : 0);
    return h;
  }

  /**
   * Lists every field in declaration order, with deviceCapability rendered through its own
   * toString.
   */
  @Override public String toString() {
    return "AudioAttributes" +
        "{" +
          "audioQuality=" + this.audioQuality +
          "," +
          "bitrate=" + this.bitrate +
          "," +
          "bitDepth=" + this.bitDepth +
          "," +
          "sampleRate=" + this.sampleRate +
          "," +
          "bestAvailableBitDepth=" + this.bestAvailableBitDepth +
          "," +
          "bestAvailableSampleRate=" + this.bestAvailableSampleRate +
          "," +
          "bestAvailableAudioQuality=" + this.bestAvailableAudioQuality +
          "," +
          "deviceCapability=" + this.deviceCapability +
          "," +
          "isDownloaded=" + this.isDownloaded +
      "}";
  }

}
