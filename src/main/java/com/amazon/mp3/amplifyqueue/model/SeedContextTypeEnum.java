package com.amazon.mp3.amplifyqueue.model;

/**
 * The seed context type enum
 */
public enum SeedContextTypeEnum {
  /**
   * This set has no APPEND_AUTOPLAY_STATION; that value exists only in SeedContextTypeEnumV2.
   */
  SPOTLIGHT,
  INTERLUDE_FACET,
  ELIGIBILITY_ID,
}
