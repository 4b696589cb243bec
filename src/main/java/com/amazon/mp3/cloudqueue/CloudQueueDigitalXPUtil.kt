/*
 * Builds the seed objects the cloud queue service uses to start playback, and converts app
 * playback settings to and from the service's enums. The sources for a seed can be content URIs,
 * library items, track lists, entity references or station items, and each comes out as either a
 * QueueSeed or a QueueSeedContextInput. EntityValidatorUtil and PrimePlaylistUtil check each
 * identifier's format, and that decides whether it is sent as an ASIN, an object id or a playlist
 * id. Seeds can be converted in both directions between the two forms, which lets a current seed
 * be compared with a new request. The object holds no state apart from its log tag, so the methods
 * can be called in any order.
 */
package com.amazon.mp3.cloudqueue

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.amazon.digitalmusicxp.enums.ActionStrategyTypeEnum
import com.amazon.digitalmusicxp.enums.CompositeActionStrategyActionTypeEnum
import com.amazon.digitalmusicxp.enums.ContentEncodingEnum
import com.amazon.digitalmusicxp.enums.LoopModeEnum
import com.amazon.digitalmusicxp.enums.PlayModeEnum
import com.amazon.digitalmusicxp.enums.PlayableEntitySeedIdTypeEnum
import com.amazon.digitalmusicxp.enums.QueueSeedTypeEnum
import com.amazon.digitalmusicxp.enums.ServiceTierEnum
import com.amazon.digitalmusicxp.enums.ShuffleModeEnum
import com.amazon.digitalmusicxp.enums.SingleActionStrategyActionTypeEnum
import com.amazon.digitalmusicxp.enums.StationSeedTypeEnum
import com.amazon.digitalmusicxp.enums.TrackReferenceIdTypeEnum
import com.amazon.digitalmusicxp.inputs.DeviceIdentifierInput
import com.amazon.digitalmusicxp.inputs.LibraryAlbumSeedContextInput
import com.amazon.digitalmusicxp.inputs.LibraryArtistSeedContextInput
import com.amazon.digitalmusicxp.inputs.MetricsContextInput
import com.amazon.digitalmusicxp.inputs.PlayableEntitySeedContextInput
import com.amazon.digitalmusicxp.inputs.PlaybackOptionsInput
import com.amazon.digitalmusicxp.inputs.QueueIdHistoricalPlaybackSeedContextInput
import com.amazon.digitalmusicxp.inputs.QueueIdTransferSeedContextInput
import com.amazon.digitalmusicxp.inputs.QueueSeedContextInput
import com.amazon.digitalmusicxp.inputs.StationSeedContextInput
import com.amazon.digitalmusicxp.inputs.TrackListSeedContextInput
import com.amazon.digitalmusicxp.inputs.TrackReferenceInput
import com.amazon.digitalmusicxp.types.ActionStrategy
import com.amazon.digitalmusicxp.types.DeviceIdentifier
import com.amazon.digitalmusicxp.types.EntityReference
import com.amazon.digitalmusicxp.types.GenericQueueEntity
import com.amazon.digitalmusicxp.types.LibraryAlbumSeed
import com.amazon.digitalmusicxp.types.LibraryArtistSeed
import com.amazon.digitalmusicxp.types.PlayableEntitySeed
import com.amazon.digitalmusicxp.types.QueueCapability
import com.amazon.digitalmusicxp.types.QueueIdHistoricalPlaybackSeed
import com.amazon.digitalmusicxp.types.QueueIdTransferSeed
import com.amazon.digitalmusicxp.types.QueueSeed
import com.amazon.digitalmusicxp.types.SingleActionStrategy
import com.amazon.digitalmusicxp.types.StartAt
import com.amazon.digitalmusicxp.types.StationSeed
import com.amazon.digitalmusicxp.types.TrackListSeed
import com.amazon.digitalmusicxp.types.TrackReference
import com.amazon.mp3.cloudqueue.seedcontextinput.ArtistStudioSeedContextInputProvider
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.Artist
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.util.EntityValidatorUtil
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.prime.PrimePlaylistUtil
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.contentEncoding.ContentEncoding
import com.amazon.music.media.playback.RepeatMode
import com.amazon.music.station.StationItem
import java.util.UUID

@Suppress("TooManyFunctions")
object CloudQueueDigitalXPUtil {
    /**
     * Log tag for every warning and error this object writes.
     */
    private val TAG: String = CloudQueueDigitalXPUtil::class.java.simpleName
    /**
     * Utility method for the decision point of whether or not perform an action based on the given strategy.
     *
     * @param actionStrategy
     *     The strategy used for determining outcome.
     * @param hasNoSkipsRemaining
     *     A callback for determining if skipping has further restrictions.
     */
    @JvmStatic
    fun canPerformActionStrategy(actionStrategy: ActionStrategy?, hasNoSkipsRemaining: (() -> Boolean)? = null): Boolean {
        // A missing strategy means the action is not allowed, so callers can pass an absent
        // capability straight through.
        if (actionStrategy == null) return false

        // SINGLE strategies are decided directly. COMPOSITE strategies pick one of two single
        // strategies, depending on the state of the skip limit.
        return when (actionStrategy.strategyType) {
            ActionStrategyTypeEnum.SINGLE -> canPerformSingleActionStrategy(actionStrategy.singleActionStrategy)
            ActionStrategyTypeEnum.COMPOSITE -> {
                // A COMPOSITE type whose composite body is null is treated as not allowed. It is
                // not treated as an error.
                val compositeStrategy = actionStrategy.compositeActionStrategy ?: return false
                when (compositeStrategy.actionType) {
                    CompositeActionStrategyActionTypeEnum.SKIP_LIMIT_IOT -> {
                        // When no callback is given, the skip limit counts as not exhausted, so
                        // the skips-remaining strategy decides the result.
                        val exhaustedSkipLimits = hasNoSkipsRemaining?.invoke() ?: false
                        val skipLimitIOTAction = compositeStrategy.skipLimitIOTAction

                        // Example: the callback returns true, so the outcome comes from
                        // noSkipsRemainingAction. A null skipLimitIOTAction makes either branch
                        // return false.
                        if (exhaustedSkipLimits) {
                            canPerformSingleActionStrategy(skipLimitIOTAction?.noSkipsRemainingAction)
                        } else {
                            canPerformSingleActionStrategy(skipLimitIOTAction?.skipsRemainingActionStrategy)
                        }
                    }
                }
            }
        }
    }

    /**
     * Utility method for determining action outcome based on the given strategy.
     *
     * @param actionStrategy
     *     The strategy used for determining outcome.
     */
    @JvmStatic
    fun canPerformSingleActionStrategy(actionStrategy: SingleActionStrategy?): Boolean {
        // Null means not allowed, which matches canPerformActionStrategy.
        if (actionStrategy == null) return false
        // UPSELL always gives false. BOOLEAN returns booleanAction, and a null booleanAction also
        // ends as false through the trailing elvis.
        return when (actionStrategy.actionType) {
            SingleActionStrategyActionTypeEnum.BOOLEAN -> actionStrategy.booleanAction
            SingleActionStrategyActionTypeEnum.UPSELL -> false
        } ?: false
    }

    /**
     * Provide the QueueSeedContextInput of reasonable complexity, based on the current seed.
     */
    @JvmStatic
    fun createOnlineQueueSeedWithSeedContext(seed: QueueSeedContextInput?): QueueSeedContextInput? {
        // Only seeds the artist-studio provider accepts are replaced. Any other seed, null
        // included, is returned unchanged.
        return if (ArtistStudioSeedContextInputProvider.shouldProvideSeedContextInput(seed)) {
            ArtistStudioSeedContextInputProvider.provideSeedContextInput(seed)
        } else {
            seed
        }
    }

    /**
     * Gets the combined shuffle and loop mode.
     */
    @JvmStatic
    fun getPlayBackOptions(
        playMode: PlayModeEnum?,
        isShuffled: Boolean,
        repeatMode: RepeatMode? = null
    ): PlaybackOptionsInput {
        // ignore shuffling for certain modes
        val shuffleModeEnum = when(playMode) {
            // AUGMENTED and SIMILAR force shuffle off whatever the caller asks. Example: playMode
            // SIMILAR with isShuffled true gives SHUFFLE_OFF. ON_DEMAND with true gives
            // SHUFFLE_ON.
            PlayModeEnum.AUGMENTED, PlayModeEnum.SIMILAR -> {
                ShuffleModeEnum.SHUFFLE_OFF
            }
            else -> {
                if (isShuffled) ShuffleModeEnum.SHUFFLE_ON else ShuffleModeEnum.SHUFFLE_OFF
            }
        }
        // A null repeatMode (the default) and REPEAT_NONE both map to LOOP_OFF.
        // getLoopModeFromRepeatMode below does the same mapping for a non-null mode.
        val loopModeEnum = when (repeatMode) {
            RepeatMode.REPEAT_ALL -> LoopModeEnum.LOOP_ALL
            RepeatMode.REPEAT_ONE -> LoopModeEnum.LOOP_ONE
            else -> LoopModeEnum.LOOP_OFF
        }
        return PlaybackOptionsInput(loopMode = loopModeEnum, shuffleMode = shuffleModeEnum)
    }

    /**
     * Turns a library content URI into a QueueSeed by checking, in order, whether it is a
     * playlist, an artist or an album. Any other kind of URI gives null.
     */
    @JvmStatic
    fun getQueueSeedByContentUri(context: Context, uri: Uri?): QueueSeed? {
        // A null URI gives null at once. Track-collection URIs are first mapped to their owning
        // collection URI, and the original is used when no mapping exists.
        val contentUri: Uri = uri ?: return null
        // correct the media uri for proper entity retrieval.
        val resultContentUri: Uri = MediaProvider.Tracks.getNonTrackCollectionUri(contentUri) ?: contentUri
        // The playlist branch always returns a PLAYABLE_ENTITY_ID seed. The only choice is which
        // id and which id type to send.
        if (MediaProvider.Playlists.isPlaylist(resultContentUri)) {
            val catalogPlaylistId = MediaProvider.Playlists.getCatalogPlaylistId(resultContentUri)
            // A catalog playlist id that passes the strict ASIN check is sent as ASIN. Any other
            // catalog id is sent as PLAYLIST_ID.
            if (catalogPlaylistId != "") {
                val type = if (EntityValidatorUtil.isStrictAsin(catalogPlaylistId)) {
                    PlayableEntitySeedIdTypeEnum.ASIN
                } else {
                    PlayableEntitySeedIdTypeEnum.PLAYLIST_ID
                }
                return QueueSeed(
                    queueSeedType = QueueSeedTypeEnum.PLAYABLE_ENTITY_ID,
                    playableEntity = PlayableEntitySeed(
                        idType = type,
                        id = catalogPlaylistId
                    )
                )
            } else {
                // With no catalog id, the local playlist luid is sent as a PLAYLIST_ID.
                val playlistId = MediaProvider.Playlists.getPlaylistLuid(resultContentUri)
                return QueueSeed(
                    queueSeedType = QueueSeedTypeEnum.PLAYABLE_ENTITY_ID,
                    playableEntity = PlayableEntitySeed(
                        idType = PlayableEntitySeedIdTypeEnum.PLAYLIST_ID,
                        id = playlistId
                    )
                )
            }
        } else if (MediaProvider.Artists.isArtist(resultContentUri)) {
            // The artist is looked up through a new item factory. An ASIN is preferred. Without
            // one, the artist name gives a LIBRARY_ARTIST seed. If both are null the result is
            // null, and nothing is logged.
            val artist = CirrusSourceLibraryItemFactory(context).getArtist(resultContentUri)
            return if (artist != null) {
                artist.asin?.let {
                    QueueSeed(
                        queueSeedType = QueueSeedTypeEnum.PLAYABLE_ENTITY_ID,
                        playableEntity = PlayableEntitySeed(
                            idType = PlayableEntitySeedIdTypeEnum.ASIN,
                            id = it
                        )
                    )
                } ?: artist.name?.let {
                    QueueSeed(
                        queueSeedType = QueueSeedTypeEnum.LIBRARY_ARTIST,
                        libraryArtist = LibraryArtistSeed(
                            artistName =  it
                        )
                    )
                }
            } else {
                Log.warning(TAG, "artist is null, unable to generate QueueSeed for artist")
                null
            }
        } else if (MediaProvider.Albums.isAlbum(resultContentUri)) {
            // The ASIN is preferred here too. Otherwise the seed is a LIBRARY_ALBUM_ID built from
            // the title and artist name. An album that cannot be found falls through to the null
            // return at the end, and nothing is logged.
            val album = CirrusSourceLibraryItemFactory(context).getAlbum(resultContentUri)
            if (album != null) {
                return album.asin?.let {
                    QueueSeed(
                        queueSeedType = QueueSeedTypeEnum.PLAYABLE_ENTITY_ID,
                        playableEntity = PlayableEntitySeed(
                            idType = PlayableEntitySeedIdTypeEnum.ASIN,
                            id = it
                        )
                    )
                } ?: QueueSeed( // use library album as seed id when ASIN is not found
                    queueSeedType = QueueSeedTypeEnum.LIBRARY_ALBUM_ID,
                    libraryAlbum = LibraryAlbumSeed(
                        albumName = album.title ?: "",
                        artistName = album.artistName ?: ""
                    )
                )
            }
        } else {
            // Only this branch logs. The warning includes the corrected URI, not the one the
            // caller passed in.
            Log.warning(TAG, "getQueueSeedByContentUri is not supported for contentUri=$resultContentUri")
        }
        return null
    }

    @Deprecated("Should get value based on tracks", ReplaceWith("getQueueSeedByTracks"))
    @JvmStatic
    fun getQueueSeedByIds(idsList: List<String>): QueueSeed {
        if (idsList.isEmpty()) {
            // The exception object is passed only so the log carries a stack trace. It is not
            // thrown. The seed that comes back is a historical-playback seed with a fresh random
            // UUID, so repeated calls never return equal seeds.
            Log.warning(TAG, "getQueueSeedByIds: empty ids list", Exception("logging exception to change to other queue seed type"))
            return QueueSeed(
                queueSeedType = QueueSeedTypeEnum.QUEUE_ID_HISTORICAL_PLAYBACK,
                queueIdHistoricalPlayback = QueueIdHistoricalPlaybackSeed(queueId = UUID.randomUUID().toString())
            )
        } else if (idsList.size == 1) {
            val id = idsList.first()

            // A single id becomes a PLAYABLE_ENTITY_ID seed. An id that PrimePlaylistUtil accepts
            // as an ASIN goes as ASIN, and any other id goes as OBJECT_ID.
            val idType = if (PrimePlaylistUtil.isAsin(id)) {
                PlayableEntitySeedIdTypeEnum.ASIN
            } else {
                PlayableEntitySeedIdTypeEnum.OBJECT_ID
            }

            return QueueSeed(
                queueSeedType = QueueSeedTypeEnum.PLAYABLE_ENTITY_ID,
                playableEntity = PlayableEntitySeed(
                    idType = idType,
                    id = id
                )
            )
        } else {
            // Each id becomes a TrackReference, using the same ASIN-or-object-id rule per id.
            // Example: ["B0…", "local-1"] gives one ASIN reference and one OBJECT_ID reference.
            val trackList = idsList.map { id ->
                val trackReferenceIdType = if (PrimePlaylistUtil.isAsin(id)) {
                    TrackReferenceIdTypeEnum.ASIN
                } else {
                    TrackReferenceIdTypeEnum.OBJECT_ID
                }

                TrackReference(
                    id = id,
                    idType = trackReferenceIdType,
                )
            }

            return QueueSeed(
                queueSeedType = QueueSeedTypeEnum.TRACK_LIST,
                trackList = TrackListSeed(tracks = trackList)
            )
        }

    }


    /**
     * A non-empty MusicTrack list always takes priority. The PrimeTrack list is used only when the
     * MusicTrack list is null or empty. When both are null or empty the result is null.
     */
    @JvmStatic
    fun getQueueSeedByTracks(trackList: List<MusicTrack>? = null, primeTrackList: List<PrimeTrack>? = null): QueueSeed? {
        if (!trackList.isNullOrEmpty()) {
            return if (trackList.size == 1) {
                val musicTrack = trackList.first()
                // A single library track gives a PLAYABLE_ENTITY_ID seed. Its asin is used when
                // PrimePlaylistUtil accepts it, and its luid as OBJECT_ID otherwise.
                if (PrimePlaylistUtil.isAsin(musicTrack.asin)) {
                    QueueSeed(
                        queueSeedType = QueueSeedTypeEnum.PLAYABLE_ENTITY_ID,
                        playableEntity = PlayableEntitySeed(
                            idType = PlayableEntitySeedIdTypeEnum.ASIN,
                            id = musicTrack.asin,
                        )
                    )
                } else {
                    QueueSeed(
                        queueSeedType = QueueSeedTypeEnum.PLAYABLE_ENTITY_ID,
                        playableEntity = PlayableEntitySeed(
                            idType = PlayableEntitySeedIdTypeEnum.OBJECT_ID,
                            id = musicTrack.luid,
                        )
                    )
                }
            } else {
                // Each track gives its ASIN or its luid. A track whose chosen id is null is
                // dropped, so the TRACK_LIST seed can end up with fewer tracks than the input, or
                // with none.
                val trackReferenceList = trackList.mapNotNull { musicTrack ->
                    if (PrimePlaylistUtil.isAsin(musicTrack.asin)) {
                        TrackReference(
                            id = musicTrack.asin ?: return@mapNotNull null,
                            idType = TrackReferenceIdTypeEnum.ASIN,
                        )
                    } else {
                        TrackReference(
                            id = musicTrack.luid ?: return@mapNotNull null,
                            idType = TrackReferenceIdTypeEnum.OBJECT_ID,
                        )
                    }
                }

                QueueSeed(
                    queueSeedType = QueueSeedTypeEnum.TRACK_LIST,
                    trackList = TrackListSeed(tracks = trackReferenceList)
                )
            }
        } else if (!primeTrackList.isNullOrEmpty()) {
            // fallback to the PrimeTrack list if needed.
            if (primeTrackList.size == 1) {
                val seedTrack = primeTrackList.first()
                // For a single prime track, the seed is null when the chosen id (asin or luid) is
                // null.
                if (PrimePlaylistUtil.isAsin(seedTrack.asin)) {
                    return seedTrack.asin?.let {
                        QueueSeed(
                            queueSeedType = QueueSeedTypeEnum.PLAYABLE_ENTITY_ID,
                            playableEntity = PlayableEntitySeed(
                                idType = PlayableEntitySeedIdTypeEnum.ASIN,
                                id = it,
                            )
                        )
                    }
                } else {
                    return seedTrack.luid?.let {
                        QueueSeed(
                            queueSeedType = QueueSeedTypeEnum.PLAYABLE_ENTITY_ID,
                            playableEntity = PlayableEntitySeed(
                                idType = PlayableEntitySeedIdTypeEnum.OBJECT_ID,
                                id = it,
                            )
                        )
                    }
                }
            } else {
                // With several prime tracks, only ASIN tracks are kept. Example: three tracks, one
                // of them not an ASIN, give a TRACK_LIST of two references. If no track has an
                // ASIN, the list is empty but still returned.
                val trackReferenceList = primeTrackList.mapNotNull { track ->
                    if (PrimePlaylistUtil.isAsin(track.asin)) {
                        TrackReference(
                            id = track.asin ?: return@mapNotNull null,
                            idType = TrackReferenceIdTypeEnum.ASIN,
                        )
                    } else {
                        null
                    }
                }

                return QueueSeed(
                    queueSeedType = QueueSeedTypeEnum.TRACK_LIST,
                    trackList = TrackListSeed(tracks = trackReferenceList)
                )
            }
        }
        return null
    }

    /**
     * Maps a library item to a PLAYABLE_ENTITY_ID context input using the given play mode. Albums,
     * tracks and artists need a strict ASIN. Catalog playlists always produce an input. Local
     * playlists need a usable luid. Any other item, or null, gives null.
     */
    @JvmStatic
    fun getQueueSeedContextInputByAbstractItem(entity: AbstractItem?, playMode: PlayModeEnum) : QueueSeedContextInput? {
        entity ?: return null

        // Albums and tracks that fail the strict ASIN check give null. They do not fall back to a
        // local id.
        if (entity is Album || entity is MusicTrack) {
            return if (EntityValidatorUtil.isStrictAsin(entity.asin)) {
                return QueueSeedContextInput(
                    playMode = playMode,
                    queueSeedType = QueueSeedTypeEnum.PLAYABLE_ENTITY_ID,
                    playableEntity = PlayableEntitySeedContextInput(
                        id = entity.asin,
                        idType = PlayableEntitySeedIdTypeEnum.ASIN
                    )
                )
            } else {
                null
            }
        } else if (entity is Artist) {
            // Artists follow the same strict ASIN rule as albums and tracks.
            return if (EntityValidatorUtil.isStrictAsin(entity.asin)) {
                return QueueSeedContextInput(
                    playMode = playMode,
                    queueSeedType = QueueSeedTypeEnum.PLAYABLE_ENTITY_ID,
                    playableEntity = PlayableEntitySeedContextInput(
                        id = entity.asin,
                        idType = PlayableEntitySeedIdTypeEnum.ASIN
                    )
                )
            } else {
                null
            }
        } else if (entity is CatalogPlaylist) {
            // Shared user playlists, and playlists whose asin fails the strict check, send that
            // same asin value with the type PLAYLIST_ID. Only an unshared playlist with a strict
            // ASIN is sent as ASIN.
            return if (entity.isSharedUserPlaylist || !EntityValidatorUtil.isStrictAsin(entity.asin)) {
                QueueSeedContextInput(
                    playMode = playMode,
                    queueSeedType = QueueSeedTypeEnum.PLAYABLE_ENTITY_ID,
                    playableEntity = PlayableEntitySeedContextInput(
                        id = entity.asin,
                        idType = PlayableEntitySeedIdTypeEnum.PLAYLIST_ID
                    )
                )
            } else {
                QueueSeedContextInput(
                    playMode = playMode,
                    queueSeedType = QueueSeedTypeEnum.PLAYABLE_ENTITY_ID,
                    playableEntity = PlayableEntitySeedContextInput(
                        id = entity.asin,
                        idType = PlayableEntitySeedIdTypeEnum.ASIN
                    )
                )
            }
        } else if (entity is Playlist) {
            // The luid and contentUri are copied to locals, so the null checks in the condition
            // below work through smart casts.
            val luid = entity.luid
            val contentUri = entity.contentUri
            // && binds tighter than ||, so the condition needs a non-null luid and then either a
            // UUID-shaped luid or a known URI that is not a smart playlist. Example: a smart
            // playlist with a non-UUID luid gives null.
            if (luid != null && (EntityValidatorUtil.isUUID(luid) || contentUri != null && !MediaProvider.isSmartPlaylist(contentUri))) {
                return QueueSeedContextInput(
                    playMode = playMode,
                    queueSeedType = QueueSeedTypeEnum.PLAYABLE_ENTITY_ID,
                    playableEntity = PlayableEntitySeedContextInput(
                        id = luid,
                        idType = PlayableEntitySeedIdTypeEnum.PLAYLIST_ID
                    )
                )
            }
        } else {
            // Unsupported item types are logged at error level. Every branch that does not return
            // reaches the null below.
            Log.error(TAG, "unsupported item $entity, cannot create QueueSeedContextInput")
        }

        return null
    }

    /**
     * The ASINs come from trackList whenever it is non-null, even if it is empty. primeTrackList
     * is read only when trackList is null. Only when both are null does the method return null
     * here. Ids that fail the strict ASIN check are removed before the seed is built.
     */
    fun getQueueSeedContextInputsByAsin(trackList: List<MusicTrack>? = null, primeTrackList: List<PrimeTrack>? = null, playMode: PlayModeEnum) : QueueSeedContextInput? {
        val asinList = trackList?.mapNotNull { it.asin }
            ?: primeTrackList?.mapNotNull { it.asin }
            ?: return null

        return getQueueSeedContextInputsByAsins(asinList.filter { EntityValidatorUtil.isStrictAsin(it) }, playMode)
    }

    /**
     * An empty list logs and gives null. One ASIN gives a PLAYABLE_ENTITY_ID input. Two or more
     * give a TRACK_LIST with an empty metrics context.
     */
    private fun getQueueSeedContextInputsByAsins(asinList: List<String>, playMode: PlayModeEnum): QueueSeedContextInput? {
        if (asinList.isEmpty()) {
            Log.warning(TAG, "getQueueSeedContextInputsByAsin: empty asins list")
            return null
        } else if (asinList.size == 1) {
            val firstAsin = asinList.first()

            return QueueSeedContextInput(
                playMode = playMode,
                queueSeedType = QueueSeedTypeEnum.PLAYABLE_ENTITY_ID,
                playableEntity = PlayableEntitySeedContextInput(
                    id = firstAsin,
                    idType = PlayableEntitySeedIdTypeEnum.ASIN
                )
            )
        } else {
            return QueueSeedContextInput(
                playMode = playMode,
                queueSeedType = QueueSeedTypeEnum.TRACK_LIST,
                trackList = TrackListSeedContextInput(
                    tracks = asinList.map {
                        TrackReferenceInput(
                            id = it,
                            idType = TrackReferenceIdTypeEnum.ASIN,
                        )
                    },
                    metricsContext = MetricsContextInput(
                        metricTuple = emptyList()
                    )
                )
            )
        }
    }

    /**
     * Exactly one reference is typed as an ASIN or an object id, and an invalid one gives null.
     * Zero or several references go to the track-list branch, where an empty list, or one whose
     * ids are all invalid, gives null.
     */
    @JvmStatic
    fun getQueueSeedContextInputByEntityReferences(references: List<EntityReference>, playMode: PlayModeEnum?): QueueSeedContextInput? {
        return if (references.size == 1) {
            val id = references.first().identifier
            val type = getTrackPlayableEntitySeedIdTypeEnum(id)

            if (type != null) {
                QueueSeedContextInput(
                    playMode = playMode,
                    queueSeedType = QueueSeedTypeEnum.PLAYABLE_ENTITY_ID,
                    playableEntity = PlayableEntitySeedContextInput(
                        id = id,
                        idType = type
                    )
                )
            } else {
                null
            }
        } else {
            // References whose identifier is neither a strict ASIN nor a UUID are skipped, and
            // each skip is logged by getTrackReferenceIdTypeEnum. The order of the valid ones is
            // kept.
            val playableEntitySeedList = references.mapNotNull {
                val id = it.identifier
                val type = getTrackReferenceIdTypeEnum(id)

                if (type != null) {
                    TrackReferenceInput(
                        id = id,
                        idType = type,
                    )
                } else {
                    null
                }

            }

            if (playableEntitySeedList.isNotEmpty()) {
                QueueSeedContextInput(
                    playMode = playMode,
                    queueSeedType = QueueSeedTypeEnum.TRACK_LIST,
                    trackList = TrackListSeedContextInput(
                        tracks = playableEntitySeedList,
                        metricsContext = MetricsContextInput(
                            metricTuple = emptyList()
                        )
                    )
                )
            } else {
                null
            }
        }
    }

    /**
     * Works in priority order. A non-empty station key comes first. Next is a recognised
     * identifierType. Last is a fallback on the bare identifier. Only the station-key cases use
     * ON_DEMAND; every other seed built here uses SIMILAR.
     */
    @JvmStatic
    fun getQueueSeedContextInputByStationItem(stationItem: StationItem): QueueSeedContextInput? {
        // TextUtils.isEmpty treats a null key and an empty key alike, so either case moves on to
        // identifierType.
        if (!TextUtils.isEmpty(stationItem.key)) {
            return QueueSeedContextInput(
                playMode = PlayModeEnum.ON_DEMAND,
                queueSeedType = QueueSeedTypeEnum.STATION_SEED,
                station = StationSeedContextInput(
                    seedType = StationSeedTypeEnum.STATION_KEY,
                    seedId = stationItem.key
                )
            )
        } else if (stationItem.identifierType != null) {
            // An identifierType that is not matched here leaves the when without returning, and
            // control reaches the identifier fallback at the end.
            when (stationItem.identifierType) {
                "STATION_SEED_ID" -> {
                    return QueueSeedContextInput(
                        playMode = PlayModeEnum.ON_DEMAND,
                        queueSeedType = QueueSeedTypeEnum.STATION_SEED,
                        station = StationSeedContextInput(
                            seedType = StationSeedTypeEnum.STATION_SEED_ID,
                            seedId = stationItem.identifier
                        )
                    )
                }
                "STATION_KEY" -> {
                    return QueueSeedContextInput(
                        playMode = PlayModeEnum.ON_DEMAND,
                        queueSeedType = QueueSeedTypeEnum.STATION_SEED,
                        station = StationSeedContextInput(
                            seedType = StationSeedTypeEnum.STATION_KEY,
                            seedId = stationItem.identifier
                        )
                    )
                }
                "PREFER_KEY_OVER_NEXT_TOKEN" -> {
                    // This case throws instead of returning null, so callers must catch
                    // RuntimeException or they will crash.
                    throw RuntimeException("station key is null and token is unusable in cloud queue")
                }
                "PLAYLIST_SEED" -> {
                    // A playlist seed is sent as ASIN when its identifier is a strict ASIN, and as
                    // PLAYLIST_ID otherwise.
                    val type = if (EntityValidatorUtil.isStrictAsin(stationItem.identifier)) {
                        PlayableEntitySeedIdTypeEnum.ASIN
                    } else {
                        PlayableEntitySeedIdTypeEnum.PLAYLIST_ID
                    }
                    return QueueSeedContextInput(
                        playMode = PlayModeEnum.SIMILAR,
                        queueSeedType = QueueSeedTypeEnum.PLAYABLE_ENTITY_ID,
                        playableEntity = PlayableEntitySeedContextInput(
                            id = stationItem.identifier,
                            idType = type
                        )
                    )
                }
                "TRACK_LIST_SEED" -> {
                    // ASIN entries must pass the strict ASIN check, and OBJECT_ID entries must be
                    // UUIDs. Other types are logged and dropped. A null identifiers list leaves
                    // trackList null, and the method then returns null.
                    val trackList = stationItem.identifiers?.mapNotNull { track ->
                        when (track.identifierType) {
                            "ASIN" -> {
                                if (EntityValidatorUtil.isStrictAsin(track.identifier)) {
                                    TrackReferenceInput(
                                        id = track.identifier,
                                        idType = TrackReferenceIdTypeEnum.ASIN,
                                    )
                                } else {
                                    null
                                }
                            }
                            "OBJECT_ID" -> {
                                if (EntityValidatorUtil.isUUID(track.identifier)) {
                                    TrackReferenceInput(
                                        id = track.identifier,
                                        idType = TrackReferenceIdTypeEnum.OBJECT_ID,
                                    )
                                } else {
                                    null
                                }
                            }
                            else -> {
                                Log.warning(
                                    TAG,
                                    "getQueueSeedContextInputByStationItem: unsupported trackReferenceType $track"
                                )
                                null
                            }
                        }
                    }

                    return if (!trackList.isNullOrEmpty()) {
                        QueueSeedContextInput(
                            playMode = PlayModeEnum.SIMILAR,
                            queueSeedType = QueueSeedTypeEnum.TRACK_LIST,
                            trackList = TrackListSeedContextInput(
                                tracks = trackList,
                                metricsContext = MetricsContextInput(
                                    metricTuple = emptyList()
                                )
                            )
                        )
                    } else {
                        null
                    }
                }
                "TRACK_SEED" -> {
                    // The single identifier becomes a one-track TRACK_LIST, typed as ASIN with no
                    // format check.
                    return QueueSeedContextInput(
                        playMode = PlayModeEnum.SIMILAR,
                        queueSeedType = QueueSeedTypeEnum.TRACK_LIST,
                        trackList = TrackListSeedContextInput(
                            tracks = listOf(
                                TrackReferenceInput(
                                    id = stationItem.identifier,
                                    idType = TrackReferenceIdTypeEnum.ASIN,
                                )
                            ),
                            metricsContext = MetricsContextInput(
                                metricTuple = emptyList()
                            )
                        )
                    )
                }
            }
        }

        // otherwise seed by the station identifier itself
        val type = if (EntityValidatorUtil.isStrictAsin(stationItem.identifier)) {
            // Checks run in order, so an identifier that is a strict ASIN is never classed as a
            // playlist id. Anything that fails both checks is sent as OBJECT_ID.
            PlayableEntitySeedIdTypeEnum.ASIN
        } else if (EntityValidatorUtil.isPersonalizedPlaylistId(stationItem.identifier)) {
            PlayableEntitySeedIdTypeEnum.PLAYLIST_ID
        } else {
            PlayableEntitySeedIdTypeEnum.OBJECT_ID
        }

        // Every fallback seed uses SIMILAR mode, whatever the station type.
        return QueueSeedContextInput(
            playMode = PlayModeEnum.SIMILAR,
            queueSeedType = QueueSeedTypeEnum.PLAYABLE_ENTITY_ID,
            playableEntity = PlayableEntitySeedContextInput(
                id = stationItem.identifier,
                idType = type,
            )
        )
    }

    /**
     * Resolves the URI to a library item with a new factory and then applies the item rules above.
     * A null URI or an item that cannot be found gives null.
     */
    @JvmStatic
    fun getQueueSeedContextInputByUri(context: Context, uri: Uri?, playMode: PlayModeEnum): QueueSeedContextInput? {
        uri ?: return null
        val item = CirrusSourceLibraryItemFactory(context).getItem(uri)
        return getQueueSeedContextInputByAbstractItem(item, playMode)
    }

    @JvmStatic
    fun getStartAtWithEntityAsin(currentTrackAsin: String, offsetInMs: Int): StartAt {
        // The id type goes to StartAt as the literal string "ASIN", together with the offset in
        // milliseconds.
        return StartAt("ASIN", currentTrackAsin, offsetInMs)
    }

    @JvmStatic
    fun getStartAtWithEntityObjectId(currentTrackLuid: String, offsetInMs: Int): StartAt {
        // Same as the ASIN variant, except that the type string is "OBJECT_ID" and the id is the
        // track's luid.
        return StartAt("OBJECT_ID", currentTrackLuid, offsetInMs)
    }

    /**
     * The reverse of toQueueSeedContextInput, used only by isSameQueueSeedOnlineInteraction. The
     * six listed seed types give null. For other types every nested seed is copied field by field,
     * null where the input is null, and nothing is validated.
     */
    private fun toQueueSeed(queueSeedContextInput: QueueSeedContextInput): QueueSeed? {
        return when (queueSeedContextInput.queueSeedType) {
            QueueSeedTypeEnum.ACCOUNT,
            QueueSeedTypeEnum.SEARCH,
            QueueSeedTypeEnum.SMART_LIBRARY_PLAYLIST,
            QueueSeedTypeEnum.VIDEO_CHANNEL,
            QueueSeedTypeEnum.SOURCE_DEVICE_TRANSFER,
            QueueSeedTypeEnum.OPAQUE_TRACK_SEARCH-> {
                Log.warning(TAG, "toQueueSeed, unsupported queue seed type for conversion ${queueSeedContextInput.queueSeedType}")
                null
            }
            else -> {
                QueueSeed(
                    queueIdTransfer = queueSeedContextInput.queueIdTransfer?.let {
                        QueueIdTransferSeed(
                            queueId = it.queueId,
                            sourceDevice = DeviceIdentifier(
                                deviceId = it.sourceDevice.deviceId,
                                deviceType = it.sourceDevice.deviceType
                            ),
                            shouldManagePlayback = it.shouldManagePlayback
                        )
                    },
                    queueIdHistoricalPlayback = queueSeedContextInput.queueIdHistoricalPlayback?.let { QueueIdHistoricalPlaybackSeed(queueId = it.queueId) },
                    playableEntity = queueSeedContextInput.playableEntity?.let {
                        PlayableEntitySeed(
                            idType = it.idType,
                            id = it.id
                        )
                    },
                    trackList = queueSeedContextInput.trackList?.let { trackListSeed ->
                        TrackListSeed(
                            tracks = trackListSeed.tracks.map {
                                TrackReference(
                                    id = it.id,
                                    idType = it.idType
                                )
                            }
                        )
                    },
                    libraryAlbum = queueSeedContextInput.libraryAlbum?.let { LibraryAlbumSeed(albumName = it.albumName, artistName = it.artistName) },
                    libraryArtist = queueSeedContextInput.libraryArtist?.let { LibraryArtistSeed(artistName = it.artistName) },
                    station = queueSeedContextInput.station?.let { StationSeed(seedType = it.seedType, seedId = it.seedId) },
                    playMode = queueSeedContextInput.playMode,
                    queueSeedType = queueSeedContextInput.queueSeedType,
                )
            }
        }
    }

    /**
     * Converts a QueueSeed back into a context input. playModeEnum overrides the seed's own play
     * mode when it is non-null. The same six seed types give null.
     */
    @JvmStatic
    fun QueueSeed.toQueueSeedContextInput(playModeEnum: PlayModeEnum?): QueueSeedContextInput? {
        return when (queueSeedType) {
            QueueSeedTypeEnum.ACCOUNT,
            QueueSeedTypeEnum.SEARCH,
            QueueSeedTypeEnum.SMART_LIBRARY_PLAYLIST,
            QueueSeedTypeEnum.VIDEO_CHANNEL,
            QueueSeedTypeEnum.SOURCE_DEVICE_TRANSFER,
            QueueSeedTypeEnum.OPAQUE_TRACK_SEARCH -> {
                Log.warning(TAG, "toQueueSeedContextInput, unsupported queue seed type for conversion $queueSeedType")
                null
            }
            else -> {
                QueueSeedContextInput(
                    queueIdTransfer = queueIdTransfer?.let {
                        QueueIdTransferSeedContextInput(
                            queueId = it.queueId,
                            sourceDevice = DeviceIdentifierInput(
                                deviceId = it.sourceDevice.deviceId,
                                deviceType = it.sourceDevice.deviceType
                            ),
                            shouldManagePlayback = it.shouldManagePlayback
                        )
                    },
                    queueIdHistoricalPlayback = queueIdHistoricalPlayback?.let { QueueIdHistoricalPlaybackSeedContextInput(queueId = it.queueId) },
                    playableEntity = playableEntity?.let { seed ->
                        val isValid = when (seed.idType) {
                            // Validity depends on the id type. ASINs must be strict, object ids
                            // must be UUIDs, and playlist ids may be either personalized playlist
                            // ids or UUIDs.
                            PlayableEntitySeedIdTypeEnum.ASIN -> EntityValidatorUtil.isStrictAsin(seed.id)
                            PlayableEntitySeedIdTypeEnum.OBJECT_ID -> EntityValidatorUtil.isUUID(seed.id)
                            PlayableEntitySeedIdTypeEnum.PLAYLIST_ID -> {
                                EntityValidatorUtil.isPersonalizedPlaylistId(seed.id) || EntityValidatorUtil.isUUID(seed.id)
                            }
                        }

                        // The return here exits toQueueSeedContextInput itself, not just the let
                        // block. An invalid entity is still copied when the seed type is not
                        // PLAYABLE_ENTITY_ID.
                        if (!isValid && queueSeedType == QueueSeedTypeEnum.PLAYABLE_ENTITY_ID) {
                            return null // Cannot perform playback in invalid initial seed state.
                        }

                        PlayableEntitySeedContextInput(
                            id = seed.id,
                            idType = seed.idType
                        )
                    },
                    trackList = trackList?.let { trackListSeed ->
                        val trackReferenceList = trackListSeed.tracks.mapNotNull {
                            // References with malformed ids are dropped. The rest keep their order
                            // and their type.
                            val shouldAttempt = when (it.idType) {
                                TrackReferenceIdTypeEnum.ASIN -> EntityValidatorUtil.isStrictAsin(it.id)
                                TrackReferenceIdTypeEnum.OBJECT_ID -> EntityValidatorUtil.isUUID(it.id)
                            }

                            if (shouldAttempt) {
                                TrackReferenceInput(
                                    id = it.id,
                                    idType = it.idType
                                )
                            } else {
                                null
                            }
                        }

                        // This also exits the whole function. Example: a TRACK_LIST seed whose two
                        // references both fail validation gives null. A seed of another type keeps
                        // the empty list.
                        if (queueSeedType == QueueSeedTypeEnum.TRACK_LIST && trackReferenceList.isEmpty()) {
                            return null // Cannot perform track list playback without any valid items.
                        }

                        TrackListSeedContextInput(
                            tracks = trackReferenceList,
                            metricsContext = MetricsContextInput(
                                metricTuple = listOf()
                            )
                        )
                    },
                    libraryAlbum = libraryAlbum?.let { LibraryAlbumSeedContextInput(albumName = it.albumName, artistName = it.artistName) },
                    libraryArtist = libraryArtist?.let { LibraryArtistSeedContextInput(artistName = it.artistName) },
                    station = station?.let { StationSeedContextInput(seedType = it.seedType, seedId = it.seedId) },
                    playMode = playModeEnum ?: playMode,
                    queueSeedType = queueSeedType,
                )
            }
        }
    }

    /**
     * A null input gives null. UNKNOWN encodings are dropped, so the output can be shorter.
     * Example: [HD, UNKNOWN] gives [HD].
     */
    fun contentEncodingEnumListConverter(contentEncodingList: List<ContentEncoding>?): List<ContentEncodingEnum>? {
        return contentEncodingList?.mapNotNull {
            when (it) {
                ContentEncoding.HD -> ContentEncodingEnum.HD
                ContentEncoding.UHD -> ContentEncodingEnum.UHD
                ContentEncoding.IMMERSIVE -> ContentEncodingEnum.IMMERSIVE
                ContentEncoding.DOLBY_ATMOS -> ContentEncodingEnum.DOLBY_ATMOS
                ContentEncoding.SONY_360 -> ContentEncodingEnum.SONY_360
                ContentEncoding.UNKNOWN -> null
            }
        }
    }

    /**
     * A one-to-one mapping, so the output always has the same size and order as the input. A null
     * input gives null.
     */
    fun contentEncodingListConverter(contentEncodingEnumList: List<ContentEncodingEnum>?): List<ContentEncoding>? {
        return contentEncodingEnumList?.map {
            when (it) {
                ContentEncodingEnum.HD -> ContentEncoding.HD
                ContentEncodingEnum.UHD -> ContentEncoding.UHD
                ContentEncodingEnum.IMMERSIVE -> ContentEncoding.IMMERSIVE
                ContentEncodingEnum.DOLBY_ATMOS -> ContentEncoding.DOLBY_ATMOS
                ContentEncodingEnum.SONY_360 -> ContentEncoding.SONY_360
            }
        }
    }

    /**
     * Voice playback hides upcoming entities and blocks queue mutations, while shuffle and
     * loop-all are turned off. Only the single-strategy flag of each capability is replaced. A
     * capability without a single strategy keeps its null, so any composite part is left
     * unchanged.
     */
    fun getOnlineQueueCapabilityForVoice(queueCapability: QueueCapability): QueueCapability {
        return QueueCapability(
            hideUpcomingEntities = queueCapability.hideUpcomingEntities.copy(
                singleActionStrategy = queueCapability.hideUpcomingEntities.singleActionStrategy?.copy(
                    booleanAction = true
                )
            ),
            blockQueueMutations = queueCapability.blockQueueMutations.copy(
                singleActionStrategy = queueCapability.blockQueueMutations.singleActionStrategy?.copy(
                    booleanAction = true
                )
            ),
            shuffle = queueCapability.shuffle.copy(
                singleActionStrategy = queueCapability.shuffle.singleActionStrategy?.copy(
                    booleanAction = false
                )
            ),
            loopAll = queueCapability.loopAll.copy(
                singleActionStrategy = queueCapability.loopAll.singleActionStrategy?.copy(
                    booleanAction = false
                )
            )
        )
    }

    /**
     * A null input gives an empty list. On every entity, rating is allowed and loop-one is
     * disabled. A null rate or loopOne capability stays null.
     */
    fun getOnlineQueueEntitiesForVoice(entities: List<GenericQueueEntity>?): List<GenericQueueEntity> {
        return if (entities == null) {
            listOf()
        } else {
            entities.map { entity ->
                entity.copy(
                    capabilities = entity.capabilities.copy(
                        rate = entity.capabilities.rate?.copy(
                            singleActionStrategy = entity.capabilities.rate?.singleActionStrategy?.copy(
                                booleanAction = true
                            )
                        ),
                        loopOne = entity.capabilities.loopOne?.copy(
                            singleActionStrategy = entity.capabilities.loopOne?.singleActionStrategy?.copy(
                                booleanAction = false
                            )
                        ),
                    )
                )
            }
        }
    }

    /**
     * An exhaustive mapping from RepeatMode to LoopModeEnum. It is the exact inverse of
     * getRepeatModeFromLoopMode.
     */
    fun getLoopModeFromRepeatMode(repeatMode: RepeatMode): LoopModeEnum {
        return when (repeatMode) {
            RepeatMode.REPEAT_ALL -> LoopModeEnum.LOOP_ALL
            RepeatMode.REPEAT_ONE -> LoopModeEnum.LOOP_ONE
            RepeatMode.REPEAT_NONE -> LoopModeEnum.LOOP_OFF
        }
    }

    /**
     * An exhaustive mapping from LoopModeEnum to RepeatMode. It is the exact inverse of
     * getLoopModeFromRepeatMode.
     */
    fun getRepeatModeFromLoopMode(loopMode: LoopModeEnum): RepeatMode {
        return when (loopMode) {
            LoopModeEnum.LOOP_ALL -> RepeatMode.REPEAT_ALL
            LoopModeEnum.LOOP_ONE -> RepeatMode.REPEAT_ONE
            LoopModeEnum.LOOP_OFF -> RepeatMode.REPEAT_NONE
        }
    }

    /**
     * The first check that matches wins, so order matters. Example: a user for whom both
     * isHawkfire and isPrime are true gets UNLIMITED. A user who matches none of the checks gets
     * null.
     */
    fun getServiceTier(): ServiceTierEnum? {
        return when {
            UserSubscriptionUtil.isHawkfire() -> ServiceTierEnum.UNLIMITED
            UserSubscriptionUtil.getUserSubscription().isSonicRush -> ServiceTierEnum.SONIC_RUSH
            UserSubscriptionUtil.isPrime() -> ServiceTierEnum.PRIME
            UserSubscriptionUtil.isNightwingOnly() -> ServiceTierEnum.NIGHTWING
            else -> null
        }
    }

    /**
     * The same boolean mapping that getPlayBackOptions uses, but with no play-mode override.
     */
    fun getShuffleMode(isShuffled: Boolean): ShuffleModeEnum {
        return if (isShuffled) ShuffleModeEnum.SHUFFLE_ON else ShuffleModeEnum.SHUFFLE_OFF
    }

    /**
     * A null current seed never matches. The play mode and seed type are compared first as cheap
     * filters, before the full conversion.
     */
    fun isSameQueueSeedOnlineInteraction(
        queueSeed: QueueSeed?,
        queueSeedContextInput: QueueSeedContextInput
    ): Boolean {
        queueSeed ?: return false
        if (queueSeed.playMode != queueSeedContextInput.playMode) {
            return false
        }

        if (queueSeed.queueSeedType != queueSeedContextInput.queueSeedType) {
            return false
        }

        // An unsupported seed type converts to null, and since queueSeed is non-null here the
        // result is false. Otherwise the converted seed must equal the current one under ==.
        return toQueueSeed(queueSeedContextInput) == queueSeed
    }

    /**
     * The strict ASIN check comes before the UUID check, and a value that fails both is logged and
     * gives null. It is used only for the single-reference case.
     */
    private fun getTrackPlayableEntitySeedIdTypeEnum(identifier: String?) : PlayableEntitySeedIdTypeEnum? {
        return if (EntityValidatorUtil.isStrictAsin(identifier)) {
            PlayableEntitySeedIdTypeEnum.ASIN
        } else if (EntityValidatorUtil.isUUID(identifier)) {
            PlayableEntitySeedIdTypeEnum.OBJECT_ID
        } else {
            Log.warning(TAG, "getTrackPlayableEntitySeedIdTypeEnum, invalid identifier=$identifier")
            null
        }
    }

    /**
     * Uses the same ASIN-then-UUID order, but produces track-reference types. Its log message
     * names the entity-reference method, which is its only caller.
     */
    private fun getTrackReferenceIdTypeEnum(identifier: String?) : TrackReferenceIdTypeEnum? {
        return if (EntityValidatorUtil.isStrictAsin(identifier)) {
            TrackReferenceIdTypeEnum.ASIN
        } else if (EntityValidatorUtil.isUUID(identifier)) {
            TrackReferenceIdTypeEnum.OBJECT_ID
        } else {
            Log.warning(TAG, "getQueueSeedContextInputByEntityReferences, invalid identifier=$identifier")
            null
        }
    }

    /**
     * Builds upsell information for users whose subscription is Nightwing only. For every other
     * user it returns null.
     */
    @JvmStatic
    fun getUpsellInformationByStationItem(stationItem: StationItem) : UpsellInformation? {
        if (!UserSubscriptionUtil.isNightwingOnly()) {
            return null
        }

        // A station with no identifierType cannot be classified, and unlisted types also give
        // null.
        val identifierType = stationItem.identifierType ?: return null
        return when (identifierType) {
            "PLAYLIST_SEED" -> UpsellUtil.getUpsellInformation(stationItem.identifier, UpsellReason.PLAY, UpsellSourceEntity.PLAYLIST)
            "ALBUM_SEED" -> UpsellUtil.getUpsellInformation(stationItem.identifier, UpsellReason.PLAY, UpsellSourceEntity.ALBUM)
            "PLAYLIST_ID" -> UpsellUtil.getUpsellInformation(stationItem.identifier, UpsellReason.PLAY, UpsellSourceEntity.PLAYLIST)
            "TRACK_LIST_SEED" -> {
                // All track identifiers are handed over, possibly as null, and checked together
                // against the PLAYLIST source entity.
                UpsellUtil.getUpsellInformationForAsins(stationItem.identifiers?.map { it.identifier }, UpsellReason.PLAY, UpsellSourceEntity.PLAYLIST)
            }
            "ARTIST_SEED" -> UpsellUtil.getUpsellInformation(stationItem.identifier, UpsellReason.PLAY, UpsellSourceEntity.ARTIST)
            "TRACK_SEED" -> UpsellUtil.getUpsellInformation(stationItem.identifier, UpsellReason.PLAY, UpsellSourceEntity.TRACK)
            else -> null
        }
    }
}
