/*
 * Lists kinds of media identifier, each rawValue equal to its name; safeValueOf maps any unmatched
 * string, including different case, to UNKNOWN__ instead of throwing.
 */
package com.amazon.music3pmediagateway.apollo.type

enum class MediaIdentifierType(val rawValue: String) {
  ASIN_LIST("ASIN_LIST"),
  SHARED_PLAYLIST_ID("SHARED_PLAYLIST_ID"),
  ASIN("ASIN"),
  OBJECT_ID("OBJECT_ID"),
  STATION_KEY("STATION_KEY"),
  STATION_SEED_ID("STATION_SEED_ID"),
  PODCAST_ITEM_ID("PODCAST_ITEM_ID"),
  PODCAST_EPISODE_ID("PODCAST_EPISODE_ID"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun safeValueOf(rawValue: String): MediaIdentifierType {
      return values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
  }
}
