package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.enums.PlayModeEnum
import com.amazon.digitalmusicxp.enums.QueueSeedTypeEnum
import com.amazon.digitalmusicxp.freeze

/**
 * One seed for building a queue. queueSeedType names which of the nullable type-specific fields is
 * meant to carry the data; the constructor does not check that the matching field is set or that
 * the others are null.
 */
class QueueSeed(
        /** Specify the playMode for how to use the queue seed for playback. */
        val playMode: PlayModeEnum? = null,
        /**
         * Type-specific subfield must match this value.
         */
        val queueSeedType: QueueSeedTypeEnum,
        /**
         * Type of the incoming seed. You can use a QueueSeedTypeIdTransfer to create a queue from an existing queueId.
         */
        val queueIdTransfer: QueueIdTransferSeed? = null,
        /**
         * Type of the incoming seed. You can create a queue seed using the historical playback queue of the device.
         */
        val queueIdHistoricalPlayback: QueueIdHistoricalPlaybackSeed? = null,
        /**
         * Type of the incoming seed. You can use a playableEntity like a track, album or playlist to create a queue
         * seed.
         */
        val playableEntity: PlayableEntitySeed? = null,
        /** Type of the incoming seed. */
        val trackList: TrackListSeed? = null,
        /** Type of the incoming seed. */
        val libraryAlbum: LibraryAlbumSeed? = null,
        /** Type of the incoming seed. */
        val libraryArtist: LibraryArtistSeed? = null,
        /** Type of the incoming seed. */
        val opaqueTrackSearch: OpaqueTrackSearchSeed? = null,
        /** Type of the incoming seed. */
        val station: StationSeed? = null,
        /** Type of the incoming seed. */
        val search: SearchSeed? = null,
        /** Type of the incoming seed. */
        val account: AccountSeed? = null,
        /** Type of the incoming seed. */
        val smartLibraryPlaylist: SmartLibraryPlaylistSeed? = null
) : BasicQueueSeed() {
    init {
        // Frozen once all constructor properties are assigned; any later init block in a subclass
        // position would run on an already frozen object.
        freeze(this)
    }
    /**
     * Compares all thirteen fields, so two seeds of the same type still differ if an unrelated
     * subfield is populated on only one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QueueSeed) return false

        if (playMode != other.playMode) return false
        if (queueSeedType != other.queueSeedType) return false
        if (queueIdTransfer != other.queueIdTransfer) return false
        if (queueIdHistoricalPlayback != other.queueIdHistoricalPlayback) return false
        if (playableEntity != other.playableEntity) return false
        if (trackList != other.trackList) return false
        if (libraryAlbum != other.libraryAlbum) return false
        if (libraryArtist != other.libraryArtist) return false
        if (opaqueTrackSearch != other.opaqueTrackSearch) return false
        if (station != other.station) return false
        if (search != other.search) return false
        if (account != other.account) return false
        if (smartLibraryPlaylist != other.smartLibraryPlaylist) return false

        return true
    }

    override fun hashCode(): Int {
        // Field order here must match equals in coverage; each absent subfield contributes 0, so
        // seeds with only playMode differing still hash differently unless both are null.
        var result = playMode?.hashCode() ?: 0
        result = 31 * result + (queueSeedType?.hashCode() ?: 0)
        result = 31 * result + (queueIdTransfer?.hashCode() ?: 0)
        result = 31 * result + (queueIdHistoricalPlayback?.hashCode() ?: 0)
        result = 31 * result + (playableEntity?.hashCode() ?: 0)
        result = 31 * result + (trackList?.hashCode() ?: 0)
        result = 31 * result + (libraryAlbum?.hashCode() ?: 0)
        result = 31 * result + (libraryArtist?.hashCode() ?: 0)
        result = 31 * result + (opaqueTrackSearch?.hashCode() ?: 0)
        result = 31 * result + (station?.hashCode() ?: 0)
        result = 31 * result + (search?.hashCode() ?: 0)
        result = 31 * result + (account?.hashCode() ?: 0)
        result = 31 * result + (smartLibraryPlaylist?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every subfield, most of which are null for a single seed type.
     */
    override fun toString(): String {
        return "QueueSeed(playMode=$playMode, queueSeedType=$queueSeedType, queueIdTransfer=$queueIdTransfer, queueIdHistoricalPlayback=$queueIdHistoricalPlayback, playableEntity=$playableEntity, trackList=$trackList, libraryAlbum=$libraryAlbum, libraryArtist=$libraryArtist, opaqueTrackSearch=$opaqueTrackSearch, station=$station, search=$search, account=$account, smartLibraryPlaylist=$smartLibraryPlaylist)"
    }


}
