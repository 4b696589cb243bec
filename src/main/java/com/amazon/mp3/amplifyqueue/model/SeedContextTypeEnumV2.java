package com.amazon.mp3.amplifyqueue.model;

/**
 * The seed context type enum v2
 */
public enum SeedContextTypeEnumV2 {
  /**
   * Repeats SeedContextTypeEnum and adds APPEND_AUTOPLAY_STATION at the end.
   */
  SPOTLIGHT,
  INTERLUDE_FACET,
  ELIGIBILITY_ID,
  APPEND_AUTOPLAY_STATION,
}
