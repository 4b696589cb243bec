package com.amazon.video.sdk.player

import com.amazon.avod.media.playback.ContentType
import com.amazon.avod.util.Preconditions2
import com.google.common.base.Preconditions
import com.google.common.collect.ImmutableBiMap
import com.google.common.collect.ImmutableMap
import com.google.common.collect.ImmutableSet

/**
 * The check takes every ContentType value as a key to map, apart from External, so adding a
 * ContentType means listing it here or in the blacklist.
 */
private val PLAYERS_CONTENT_TYPES: ImmutableBiMap<ContentType, VideoType> =
  Preconditions2.checkFullKeyMappingWithBlacklist<ContentType, VideoType, ImmutableBiMap<ContentType, VideoType>>(
    ContentType::class.java,
    ImmutableBiMap.of(
      ContentType.Feature, VideoType.VOD,
      ContentType.Trailer, VideoType.Trailer,
      ContentType.LiveStreaming, VideoType.Live
    ), ImmutableSet.of(ContentType.External)
  ) as ImmutableBiMap<ContentType, VideoType>

/**
 * This copy of the inverse maps each VideoType back to exactly one ContentType, because the bimap
 * keeps its values unique.
 */
private val PLAYERS_CONTENT_TYPES_INVERSE = ImmutableMap.builder<VideoType, ContentType>().putAll(PLAYERS_CONTENT_TYPES.inverse()).build()

/**
 * Utility method that maps VideoType to Players' ContentType.
 *
 * @param videoType The VideoType to be converted.
 * @return The ContentType enum value corresponding to the specified VideoType.
 */
internal fun toPlayersContentType(videoType: VideoType): ContentType {
  Preconditions.checkNotNull(videoType, "videoType")
  // Every VideoType is mapped, so the Feature fallback only applies to a value that has no entry.
  return PLAYERS_CONTENT_TYPES_INVERSE[videoType] ?: ContentType.Feature
}
