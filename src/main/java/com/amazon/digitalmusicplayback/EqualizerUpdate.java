/*
 * Carries a new gain for the band whose index matches EqualizerBand.getBandIndex.
 */
package com.amazon.digitalmusicplayback;

/** A new gain for one band of the equalizer. */
public final class EqualizerUpdate {

  final short gain;
  final int bandIndex;

  /**
   * The gain comes before the band index here.
   */
  public EqualizerUpdate(short gain, int bandIndex) {
    this.gain = gain;
    this.bandIndex = bandIndex;
  }

  public short getGain() {
    return gain;
  }

  public int getBandIndex() {
    return bandIndex;
  }

  @Override
  public String toString() {
    return "EqualizerUpdate{" + "gain=" + gain + ("," + "bandIndex=" + bandIndex) + "}";
  }
}
