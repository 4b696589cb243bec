/*
 * Same 13 seed kinds in the same order as QueueSeedTypeEnum, so ordinals 0 to 12 match, followed
 * by four podcast seed kinds.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum QueueSeedTypeEnumV2 {
  PLAYABLE_ENTITY_ID,
  LIBRARY_ALBUM_ID,
  STATION_SEED,
  ACCOUNT,
  SEARCH,
  QUEUE_ID_TRANSFER,
  QUEUE_ID_HISTORICAL_PLAYBACK,
  TRACK_LIST,
  LIBRARY_ARTIST,
  OPAQUE_TRACK_SEARCH,
  SMART_LIBRARY_PLAYLIST,
  VIDEO_CHANNEL,
  SOURCE_DEVICE_TRANSFER,
  PODCAST_SHOW,
  PODCAST_LATEST,
  PODCAST_SAVED,
  PODCAST_JUMP_BACK_IN
}
