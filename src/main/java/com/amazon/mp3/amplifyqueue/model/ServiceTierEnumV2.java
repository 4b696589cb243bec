package com.amazon.mp3.amplifyqueue.model;

/**
 * The service tier enum v2
 */
public enum ServiceTierEnumV2 {
  /**
   * The first four values match ServiceTierEnum; SONIC_RUSH is added at the end.
   */
  UNLIMITED,
  PRIME,
  NIGHTWING,
  LIBRARY,
  SONIC_RUSH,
}
