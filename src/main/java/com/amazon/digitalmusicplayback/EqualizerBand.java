package com.amazon.digitalmusicplayback;

/** One band of the equalizer: its index, centre frequency and width in hertz, and gain in millibels. */
public final class EqualizerBand {

  /**
   * The index that an EqualizerUpdate uses to name this band.
   */
  final int bandIndex;
  final int frequency;
  final float bandWidth;
  /**
   * Millibels: 100 mB is 1 dB, so a gain of -300 cuts the band by 3 dB.
   */
  final short gain;

  public EqualizerBand(int bandIndex, int frequency, float bandWidth, short gain) {
    this.bandIndex = bandIndex;
    this.frequency = frequency;
    this.bandWidth = bandWidth;
    this.gain = gain;
  }

  public int getBandIndex() {
    return bandIndex;
  }

  public int getFrequency() {
    return frequency;
  }

  public float getBandWidth() {
    return bandWidth;
  }

  public short getGain() {
    return gain;
  }

  @Override
  public String toString() {
    return "EqualizerBand{" + "bandIndex=" + bandIndex + ("," + "frequency=" + frequency)
        + ("," + "bandWidth=" + bandWidth) + ("," + "gain=" + gain) + "}";
  }
}
