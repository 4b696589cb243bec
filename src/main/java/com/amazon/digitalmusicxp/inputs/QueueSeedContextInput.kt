/*
 * Bundles one required seed type with a play mode and optional per-kind seed contexts into a
 * BasicQueueSeed, calling freeze() after construction.
 */
package com.amazon.digitalmusicxp.inputs

import com.amazon.digitalmusicxp.enums.PlayModeEnum
import com.amazon.digitalmusicxp.enums.QueueSeedTypeEnum
import com.amazon.digitalmusicxp.freeze
import com.amazon.digitalmusicxp.types.BasicQueueSeed

/**
 * Being a data class, equals, hashCode, toString and copy come from all sixteen constructor
 * properties; only queueSeedType lacks a default, so every other property may be left null.
 */
data class QueueSeedContextInput(
  val playMode: PlayModeEnum? = null,
  val queueSeedType: QueueSeedTypeEnum,
  val queueIdTransfer: QueueIdTransferSeedContextInput? = null,
  val queueIdHistoricalPlayback: QueueIdHistoricalPlaybackSeedContextInput? = null,
  val playableEntity: PlayableEntitySeedContextInput? = null,
  val trackList: TrackListSeedContextInput? = null,
  val libraryAlbum: LibraryAlbumSeedContextInput? = null,
  val libraryArtist: LibraryArtistSeedContextInput? = null,
  val station: StationSeedContextInput? = null,
  val account: AccountSeedContextInput? = null,
  val search: SearchSeedContextInput? = null,
  val opaqueTrackSearch: OpaqueTrackSearchSeedContextInput? = null,
  val smartLibraryPlaylist: SmartLibraryPlaylistSeedContextInput? = null,
  val seedContext: List<SeedContextInput>? = null,
  val videoChannel: VideoChannelSeedContextInput? = null,
  val sourceDeviceTransfer: SourceDeviceTransferSeedContextInput? = null,
) : BasicQueueSeed() {
  /**
   * copy() goes through this constructor too, so copies also have freeze() called on them.
   */
  init {
    freeze()
  }
}
