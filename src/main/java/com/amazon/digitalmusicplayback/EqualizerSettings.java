/*
 * Holds an equalizer configuration as a named list of bands plus the gain range in millibels that
 * the bands accept. Values are stored as given and nothing is checked, so keeping each band's gain
 * within the limits is left to whoever builds or reads this.
 */
package com.amazon.digitalmusicplayback;

import java.util.ArrayList;

/** The equalizer's bands (or a preset's), with the gain limits in millibels that each band accepts. */
public final class EqualizerSettings {

  final String name;
  final ArrayList<EqualizerBand> equalizerBandList;
  final short gainLowerLimit;
  final short gainUpperLimit;

  public EqualizerSettings(String name, ArrayList<EqualizerBand> equalizerBandList, short gainLowerLimit,
      short gainUpperLimit) {
    this.name = name;
    // The list is kept by reference, and getEqualizerBandList returns that same list.
    this.equalizerBandList = equalizerBandList;
    this.gainLowerLimit = gainLowerLimit;
    this.gainUpperLimit = gainUpperLimit;
  }

  public String getName() {
    return name;
  }

  public ArrayList<EqualizerBand> getEqualizerBandList() {
    return equalizerBandList;
  }

  public short getGainLowerLimit() {
    return gainLowerLimit;
  }

  public short getGainUpperLimit() {
    return gainUpperLimit;
  }

  @Override
  public String toString() {
    // The band list prints through ArrayList.toString, which calls EqualizerBand.toString for each
    // band.
    return "EqualizerSettings{" + "name=" + name + ("," + "equalizerBandList=" + equalizerBandList)
        + ("," + "gainLowerLimit=" + gainLowerLimit) + ("," + "gainUpperLimit=" + gainUpperLimit) + "}";
  }
}
