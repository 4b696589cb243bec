package com.amazon.mp3.amplifyqueue.model;

/**
 * The search type enum
 */
public enum SearchTypeEnum {
  /**
   * Used as the required searchType of the search seed models.
   */
  TEXT_SEARCH,
  URI,
}
