package com.amazon.digitalmusicplayback;

/** Number of bands of the engine's equalizer. */
public enum EqualizerFormat {
  /**
   * Five bands, the only layout this enum offers.
   */
  BANDSIZE5,
}
