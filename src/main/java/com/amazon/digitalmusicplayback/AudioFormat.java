/*
 * Immutable description of the decoded output the audio pipeline should produce: sample rate,
 * sample format, channel count and a channel layout bitmask built from the constants declared
 * here. The class overrides neither equals nor hashCode, so two instances compare by identity even
 * when every field matches.
 */
package com.amazon.digitalmusicplayback;

/** Settings to be passed to the AudioPipeline for Decoding. */
public final class AudioFormat {
  final long sampleRate;
  final long channelLayout;
  final AudioSampleFormat sampleFormat;
  final int channelCount;

  /**
   * Each layout constant is a single bit, and a layout is the bitwise OR of the channels present.
   * For example, FRONT_LEFT | FRONT_RIGHT is 0x3, and adding FRONT_CENTER, LOW_FREQUENCY,
   * BACK_LEFT and BACK_RIGHT gives 0x3F for six channels.
   */
  public static final long FRONT_LEFT = 0x1;
  public static final long FRONT_RIGHT = 0x2;
  public static final long FRONT_CENTER = 0x4;
  public static final long LOW_FREQUENCY = 0x8;
  public static final long BACK_LEFT = 0x10;
  public static final long BACK_RIGHT = 0x20;
  public static final long FRONT_LEFT_OF_CENTER = 0x40;
  public static final long FRONT_RIGHT_OF_CENTER = 0x80;
  public static final long BACK_CENTER = 0x100;
  public static final long SIDE_LEFT = 0x200;
  public static final long SIDE_RIGHT = 0x400;
  public static final long TOP_CENTER = 0x800;
  public static final long TOP_FRONT_LEFT = 0x1000;
  public static final long TOP_FRONT_CENTER = 0x2000;
  public static final long TOP_FRONT_RIGHT = 0x4000;
  public static final long TOP_BACK_LEFT = 0x8000;
  public static final long TOP_BACK_CENTER = 0x10000;
  public static final long TOP_BACK_RIGHT = 0x20000;
  /**
   * Bits 0x40000 through 0x10000000 are not assigned, so the masks jump from TOP_BACK_RIGHT
   * straight to STEREO_LEFT.
   */
  public static final long STEREO_LEFT = 0x20000000;
  public static final long STEREO_RIGHT = 0x40000000;
  /**
   * The L suffix matters from here on. Without it, 0x80000000 is a negative int that widens to
   * 0xFFFFFFFF80000000 and sets every upper bit of the mask, and the later values do not fit in an
   * int at all.
   */
  public static final long WIDE_LEFT = 0x80000000L;
  public static final long WIDE_RIGHT = 0x100000000L;
  public static final long SURROUND_DIRECT_LEFT = 0x200000000L;
  public static final long SURROUND_DIRECT_RIGHT = 0x400000000L;
  public static final long LOW_FREQUENCY_2 = 0x800000000L;

  /**
   * Nothing here ties channelCount to the number of bits set in channelLayout; for example, a
   * layout of 0x3 goes with a count of 2 only if the caller passes both.
   */
  public AudioFormat(long sampleRate, long channelLayout,
      AudioSampleFormat sampleFormat, int channelCount) {
    super();
    this.sampleRate = sampleRate;
    this.channelLayout = channelLayout;
    this.sampleFormat = sampleFormat;
    this.channelCount = channelCount;
  }

  /** Expected number of channels in output sample data. */
  public int getChannelCount() {
    return this.channelCount;
  }

  /** Expected channel layout in output sample data. */
  public long getChannelLayout() {
    return this.channelLayout;
  }

  /** Expected sample format in output sample data. */
  public AudioSampleFormat getSampleFormat() {
    return this.sampleFormat;
  }

  /** Expected Sample rate of the output data in Hertz. */
  public long getSampleRate() {
    return this.sampleRate;
  }

  @Override public String toString() {
    return "AudioFormat" +
        "{" +
          "sampleRate=" + this.sampleRate +
          "," +
          "channelLayout=" + this.channelLayout +
          "," +
          "sampleFormat=" + this.sampleFormat +
          "," +
          "channelCount=" + this.channelCount +
      "}";
  }

}
