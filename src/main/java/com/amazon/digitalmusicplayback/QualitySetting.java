package com.amazon.digitalmusicplayback;

/**
 * Enum definition of Quality Settings in the music service.
 */
public enum QualitySetting {
  /**
   * Constants are listed from the highest quality to the lowest; any code relying on ordinal order
   * depends on this sequence.
   */
  BESTAVAILABLE,
  HD,
  STANDARD,
  SAVER,
}
