package com.amazon.mp3.amplifyqueue.model;

/**
 * The service tier enum
 */
public enum ServiceTierEnum {
  /**
   * Unlike ServiceTierEnumV2, this set has no SONIC_RUSH.
   */
  UNLIMITED,
  PRIME,
  NIGHTWING,
  LIBRARY,
}
