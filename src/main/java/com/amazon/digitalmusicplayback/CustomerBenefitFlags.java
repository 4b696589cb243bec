package com.amazon.digitalmusicplayback;

/** Subscriptions of the customer that decide which content the engine may play. */
public enum CustomerBenefitFlags {
  /**
   * Declaration order fixes the ordinals, so inserting a value shifts those after it.
   */
  PRIME,
  SONICRUSH,
  HAWKFIRE,
  KATANA,
  NIGHTWING,
}
