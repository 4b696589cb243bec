/*
 * Lists kinds of requested media, each rawValue equal to its name, with UNKNOWN__ as the fallback.
 */
package com.amazon.music3pmediagateway.apollo.type

/**
 * Information about the type of media being requested.
 */
enum class MediaType(val rawValue: String) {
  ARTIST("ARTIST"),
  MUSIC_TRACK_LIST("MUSIC_TRACK_LIST"),
  MUSIC_TRACK("MUSIC_TRACK"),
  MUSIC_ALBUM("MUSIC_ALBUM"),
  PLAYLIST("PLAYLIST"),
  STATION("STATION"),
  LIVE_STATION("LIVE_STATION"),
  STATION_FOR_ANYTHING("STATION_FOR_ANYTHING"),
  PODCAST_EPISODE("PODCAST_EPISODE"),
  PODCAST_GROUP("PODCAST_GROUP"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Searches values() in order; an unrecognized string such as "EPISODE" returns UNKNOWN__
     * rather than throwing like valueOf.
     */
    fun safeValueOf(rawValue: String): MediaType {
      return values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
  }
}
