/*
 * Carries a boost gain with its accepted range, all as short millibel values; nothing here clamps
 * gainMillibel to the limits, so the caller must keep it between them.
 */
package com.amazon.digitalmusicplayback;

/** Gain of a bass or treble boost in millibels, with the limits the engine accepts. */
public final class FrequencySettings {

  final short gainMillibel;
  final short gainLowerLimit;
  final short gainUpperLimit;

  /**
   * The order is value, lower limit, upper limit; all three are short, so swapped arguments still
   * compile.
   */
  public FrequencySettings(short gainMillibel, short gainLowerLimit, short gainUpperLimit) {
    this.gainMillibel = gainMillibel;
    this.gainLowerLimit = gainLowerLimit;
    this.gainUpperLimit = gainUpperLimit;
  }

  public short getGainMillibel() {
    return gainMillibel;
  }

  public short getGainLowerLimit() {
    return gainLowerLimit;
  }

  public short getGainUpperLimit() {
    return gainUpperLimit;
  }

  @Override
  public String toString() {
    return "FrequencySettings{" + "gainMillibel=" + gainMillibel + ("," + "gainLowerLimit=" + gainLowerLimit)
        + ("," + "gainUpperLimit=" + gainUpperLimit) + "}";
  }
}
