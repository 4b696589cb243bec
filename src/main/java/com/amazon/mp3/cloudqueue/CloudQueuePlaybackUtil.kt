/*
 * Starts cloud-queue playback and keeps it in step with the cloud queue clients. Local starts turn
 * library or catalog tracks into QueueEntityMetadata, a new Queue, a QueueSequenceSlice and a
 * DevicePlaybackState. Online starts ask CloudQueueAppClient for a queue and convert its
 * GenericQueueEntity list. Both paths end in startCloudQueuePlayback, which wraps queue, slice and
 * MediaItems in a CloudQueueSequencer running on a SequencerPlaybackProvider. Other entry points
 * append tracks, restore a stored queue, build queue-page view models and report the current item
 * as device playback state, sharing process-wide state: a debounced now-playing request subject,
 * small lookup caches and an Amplify hub subscription token.
 */
package com.amazon.mp3.cloudqueue

import android.net.Uri
import android.widget.Toast
import androidx.collection.LruCache
import com.amazon.digitalmusicxp.enums.PlaybackAssetSourceTypeEnum
import com.amazon.digitalmusicxp.enums.SupportedFeatureEnum
import com.amazon.digitalmusicxp.models.QueueEntityMetadata
import com.amazon.digitalmusicxp.types.GenericQueueEntity
import com.amazon.digitalmusicxp.types.QueueEntityCapability
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.cloudqueue.model.MetricsContext
import com.amazon.mp3.cloudqueue.sequencer.AdMediaItem
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueLibraryTrackMediaItem
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer
import com.amazon.mp3.cloudqueue.sequencer.InterludeMediaItem
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.Artist
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueUtil
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.playlist.CatalogPlaylistTrack
import com.amazon.mp3.prime.CTAPrimeCache
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.ContentAccessType
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.MediaItemId
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.PlaybackException
import com.amazon.music.media.playback.util.ThreadUtils
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.storeservice.model.TrackItem
import com.amplifyframework.hub.SubscriptionToken
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import android.content.Context
import android.view.View
import com.amazon.digitalmusicxp.enums.QueueEntityIdTypeEnum
import com.amazon.digitalmusicxp.models.Queue
import com.amazon.digitalmusicxp.types.CuePoints
import com.amazon.mp3.cloudqueue.metrics.CloudQueueFlexMetricsManager
import com.amazon.mp3.cloudqueue.sequencer.StormTrackMediaItem
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper
import com.amazon.mp3.util.ContentEncodingDecoder
import com.amazon.mp3.view.model.BadgeModel
import com.amazon.music.connect.firefly.LikesService
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.media.playback.MediaCollectionInfo
import com.amazon.music.media.playback.access.MediaAccessInfo
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.models.SimpleHorizontalTileModel
import com.amazon.music.views.library.models.VisualRowItemModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.digitalmusicxp.callbacks.Outcome
import com.amazon.digitalmusicxp.clients.CloudQueueClient
import com.amazon.digitalmusicxp.enums.ActionStrategyTypeEnum
import com.amazon.digitalmusicxp.enums.DevicePlaybackStateEnum
import com.amazon.digitalmusicxp.enums.LoopModeEnum
import com.amazon.digitalmusicxp.enums.QueueInteractionPatternEnum
import com.amazon.digitalmusicxp.enums.QueueSequenceSliceName
import com.amazon.digitalmusicxp.enums.ServiceTierEnum
import com.amazon.digitalmusicxp.enums.ShuffleModeEnum
import com.amazon.digitalmusicxp.enums.SingleActionStrategyActionTypeEnum
import com.amazon.digitalmusicxp.models.DevicePlaybackState
import com.amazon.digitalmusicxp.models.QueueEntityCapabilitySet
import com.amazon.digitalmusicxp.models.QueueSequenceSlice
import com.amazon.digitalmusicxp.types.ActionStrategy
import com.amazon.digitalmusicxp.types.DeviceContext
import com.amazon.digitalmusicxp.types.FixedSizeImage
import com.amazon.digitalmusicxp.types.ImageMetadata
import com.amazon.digitalmusicxp.types.SingleActionStrategy
import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.basequeue.NoOpCloudQueueClient
import com.amazon.mp3.cloudqueue.sequencer.UrlMediaLinkProvider
import com.amazon.mp3.util.DbUtil
import com.amazon.mp3.util.IdGenerator
import com.amazon.music.casting.session.CastingSessionManager
import com.amazon.music.media.playback.MediaCollectionType
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import java.util.EnumSet
import java.util.UUID
import android.database.sqlite.SQLiteDatabaseLockedException
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.music.media.playback.ControlSource
import com.amplifyframework.core.Amplify
import com.amplifyframework.datastore.DataStoreChannelEventName
import com.amplifyframework.hub.HubChannel
import io.reactivex.Completable
import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.amazon.digitalmusicxp.clients.CloudQueueAppClient
import com.amazon.digitalmusicxp.enums.PlayModeEnum
import com.amazon.digitalmusicxp.inputs.QueueSeedContextInput
import com.amazon.digitalmusicxp.models.QueueCapabilitySet
import com.amazon.digitalmusicxp.types.EntityReference
import com.amazon.digitalmusicxp.types.QueueSeed
import com.amazon.mp3.basequeue.NoOpCloudQueueAppClient
import com.amazon.mp3.library.activity.LibraryActivityFactory
import com.amazon.mp3.navigation.DeeplinkIntentKey
import com.amazon.mp3.playback.PlaybackError
import com.amazon.mp3.playback.PlaybackListener
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation
import kotlin.jvm.internal.Ref
import com.amazon.digitalmusicxp.enums.QueueEntitySubtypeEnum
import com.amazon.digitalmusicxp.types.DeviceCurrentPlaybackState
import com.amazon.digitalmusicxp.types.MetricsContextTuple
import com.amazon.digitalmusicxp.types.ParentalControls
import com.amazon.digitalmusicxp.types.PlaybackAssetSource
import com.amazon.digitalmusicxp.types.TrackAlbum
import com.amazon.digitalmusicxp.types.TrackArtist
import com.amazon.mp3.playback.video.VideoUtil
import kotlin.ReplaceWith
import com.amazon.mp3.library.cache.likes.LikesStateCacheManager
import com.amazon.mp3.likes.LikesHelper
import com.amazon.mp3.prime.ContentCatalogStatus
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.base.LibraryAddableModel
import com.amazon.mp3.library.provider.source.nowplaying.SequencerHelper
import com.amazon.mp3.library.util.EntityValidatorUtil
import com.amazon.mp3.prime.ContentOwnershipStatus
import com.amazon.mp3.service.metrics.mts.SelectionSourceHelper
import com.amazon.mp3.util.EligibilityUtil
import com.amazon.music.media.playback.access.MediaAccessInfo.forEligibility
import com.amazon.music.models.AssetQuality
import com.amazon.music.platform.providers.EntityEligibilitiesProvider
import com.amazon.digitalmusicxp.types.QueueCapability
import com.amazon.mp3.util.ChildUserUtil
import com.amazon.music.media.playback.ChangeReason
import com.amazon.music.media.playback.SequencerPlaybackProvider
import com.amazon.music.media.playback.config.SequencerPersistenceProvider
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.casting.PlaybackCastedEvent
import com.amazon.mp3.auto.carmode.CarModeUtility
import com.amazon.mp3.likes.LikesServiceProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import com.amazon.digitalmusicxp.enums.PlayableEntitySeedIdTypeEnum
import com.amazon.digitalmusicxp.enums.QueueSeedTypeEnum
import com.amazon.digitalmusicxp.enums.TrackReferenceIdTypeEnum
import com.amazon.digitalmusicxp.types.LibraryAlbumSeed
import com.amazon.digitalmusicxp.types.PlayableEntitySeed
import com.amazon.digitalmusicxp.types.TrackListSeed
import com.amazon.digitalmusicxp.types.TrackReference
import com.amazon.digitalmusicxp.enums.DeviceFamilyEnum
import com.amazon.digitalmusicxp.enums.QueueViewDirectionEnum
import com.amazon.digitalmusicxp.inputs.ParentalControlsInput
import com.amazon.digitalmusicxp.inputs.PlaybackOptionsInput
import com.amazon.digitalmusicxp.models.CustomerDeviceSettings
import com.amazon.digitalmusicxp.types.AdContext
import com.amazon.digitalmusicxp.types.StartAt
import com.amazon.mp3.activity.NetworkErrorDialogActivity
import com.amazon.mp3.net.UserAgent
import com.amazon.mp3.playback.casting.CastingStateManager
import com.amazon.mp3.playback.service.exception.PlaybackErrorHandler
import com.amazon.mp3.skiplimit.SkipLimitControllerProvider
import com.amazon.mp3.util.TimeZoneOffset
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import kotlin.jvm.JvmStatic
import com.amazon.mp3.casting.CastingUtil
import com.amazon.mp3.util.extensions.runOnUiThread
import com.amazon.music.platform.playback.data.PlayQueueInteractionPattern

// Holds the shared playback state and the helpers that turn queue entities and library tracks
// into media items and queue entries.
/**
 * Utility class to start playback with cloud queue
 */
@Suppress("TooManyFunctions")
class CloudQueuePlaybackUtil {

    /**
     * Every member lives in the companion, so all caches and subscriptions below are shared by
     * every caller in the process. None of the mutable fields is guarded by a lock. The init block
     * runs once, when the class is first initialized, and wires the now-playing subject to its
     * single subscriber before any entry point can push to it.
     */
    companion object {

        @JvmField
        val TAG: String = CloudQueuePlaybackUtil::class.java.simpleName

        /**
         * Carries now-playing screen requests. startNowPlayingScreen is the only producer and the
         * debounced subscription in init is the only consumer, so a request never opens the screen
         * directly.
         */
        private val playbackObservable = PublishSubject.create<PlaybackContext>()
        /**
         * Maps a user playlist content URI to its playlist LUID. getMediaCollectionId fills it
         * through getOrPut, so each URI is resolved by MediaProvider at most once per process.
         * Nothing here removes entries.
         */
        private val cacheUdoPlaylistLuid = mutableMapOf<Uri, String>()
        /**
         * The getter gets its own JVM name because its default getter would have the same JVM
         * signature as the private getCacheAllContentAccessTypes function declared further down,
         * and the two would clash.
         */
        @get:JvmName("loadedCacheAllContentAccessTypes")
        private val cacheAllContentAccessTypes: Set<ContentAccessType> by lazy { loadCacheAllContentAccessTypes() }
        /**
         * Sent as the supported feature list inside CustomerDeviceSettings whenever
         * startOnlineQueueInteraction asks the app client to start a queue.
         */
        private val supportedFeaturesEnumsOnline = listOf(
            SupportedFeatureEnum.VIDEO,
            SupportedFeatureEnum.VISUAL_LIKES,
            SupportedFeatureEnum.SONIC_RUSH
        )

        /**
         * Holds the Amplify hub subscription made by populatePlayQueueOnDBSync. It is kept so the
         * next call can unsubscribe the earlier listener first, leaving at most one
         * SYNC_QUERIES_READY listener alive at a time.
         */
        private var amplifyDBSyncQueriesReadySubscriptionToken: SubscriptionToken? = null
        /**
         * Filled lazily by getDefaultCapability. It stays null for as long as every fetch fails,
         * so each later call tries the fetch again instead of caching the failure.
         */
        private var defaultCapability: QueueEntityCapability? = null
        /**
         * Caches album ASIN to album id lookups for getAlbumId, keeping the ten most recently used
         * entries. Only ids that were found are stored, so an unknown ASIN is queried again on
         * every call.
         */
        private val albumIdCache = LruCache<String, Long>(10)
        /**
         * Read through serviceTierLazy and getServiceTier. It is computed from loadServiceTier on
         * first access and fixed for the rest of the process.
         */
        @get:JvmName("loadedServiceTier")
        private val serviceTier: String by lazy {
            loadServiceTier()
        }

        /**
         * Debouncing drops bursts of start requests: only a request followed by 300 ms of quiet
         * reaches the subscriber. For example, three requests 100 ms apart open the screen once,
         * about 300 ms after the third, with that last request's context, station flag, URI and
         * upsell data.
         */
        init {
            playbackObservable
                .debounce(300L, TimeUnit.MILLISECONDS)
                .subscribe { playbackContext ->
                    startNowPlayingScreenFromMainThread(
                        playbackContext.context,
                        playbackContext.isStation,
                        playbackContext.contentUri,
                        playbackContext.upsellInformation,
                    )
                }
        }

        /**
         * Add a track to the current queue
         *
         * @param uri The URI of the track to add
         * @param playNext True if we should play the track next, false if we should add it to the end of the queue
         * @param showToast True if we should show a toast, false if not
         */
        fun addTrackToCurrentQueue(uri: Uri, playNext: Boolean, showToast: Boolean) {
            // A URI that addresses the tracks of a collection is turned into the URI of the
            // collection itself, so the lookups below see the album, playlist or artist. Any other
            // URI is used unchanged.
            val contentUri = MediaProvider.Tracks.getNonTrackCollectionUri(uri) ?: uri
            // The factory reads items from the "cirrus" library source. Albums are fetched by the
            // numeric album id parsed from the URI; anything else is resolved directly from the
            // URI.
            val cirrusSourceLibrary =
                CirrusSourceLibraryItemFactory(AmazonApplication.getApplication())

            // Albums are looked up by their id, any other collection by its uri.
            val libraryItem: AbstractItem = if (MediaProvider.Albums.isAlbum(contentUri)) {
                // The album id comes from the URI itself, so an album URI always goes to the album
                // lookup regardless of what getItem would return.
                cirrusSourceLibrary.getAlbum(
                    "cirrus",
                    MediaProvider.Albums.getAlbumId(contentUri)
                )
            } else {
                cirrusSourceLibrary.getItem(contentUri)
            }

            // The default sort order for this collection decides both the SQL order of library
            // tracks and whether catalog playlist tracks are reordered by track number below.
            val sortOrder =
                NowPlayingQueueUtil.getInstance().getDefaultSortOrder(contentUri)
            // The list is typed as Any because it may hold CatalogPlaylistTrack, MusicTrack or
            // whatever single item the library returned. The conversion below dispatches on the
            // class of its first element.
            val musicTrackList: MutableList<Any> = mutableListOf()
            when (libraryItem) {
                is CatalogPlaylist -> {
                    // The "order_num" sort order re-sorts catalog playlist tracks by their track
                    // number; any other order keeps the order returned by the library factory.
                    musicTrackList.addAll(if ("order_num" == sortOrder) {
                            cirrusSourceLibrary.getTracksForPrimePlaylist(libraryItem).sortedBy { it.trackNumber }
                        }
                    else {
                        cirrusSourceLibrary.getTracksForPrimePlaylist(libraryItem)
                    })
                }
                is Album, is Playlist, is Artist -> {
                    // Collections are expanded into their MusicTracks by querying the collection's
                    // tracks URI with the chosen sort order.
                    musicTrackList.addAll(getMusicTracksFromContentUri(cirrusSourceLibrary, contentUri, sortOrder))
                }
                else -> {
                    // Any other item, typically a single track, is queued as it is. Its class
                    // later picks the converter; an unsupported class ends the call with a
                    // warning.
                    musicTrackList.add(libraryItem)
                }
            }

            // An empty collection ends the call before the sequencer is touched, so no toast is
            // shown and nothing is written to the datastore.
            if (musicTrackList.isEmpty()) {
                Log.warning(TAG, "addTrackToCurrentQueue: no tracks found from ${contentUri}")
                return
            }

            // Without a running cloud queue sequencer there is no queue to append to, so the call
            // silently does nothing.
            val cloudQueueSequencer = CloudQueueSequencer.getCloudQueueSequencer() ?: return
            var currentQueueEntityMetaDataList: List<QueueEntityMetadata> = emptyList()
            val primeCache = CTAPrimeCache(AmazonApplication.getApplication())
            // Only the first element's exact class is checked, and the whole list is cast to a
            // list of that class. A mixed list would therefore fail later inside the converter.
            // Each converter stamps the entities with the current queue id and customer id so they
            // belong to the playing queue.
            currentQueueEntityMetaDataList =
                when (musicTrackList[0].javaClass) {
                    MusicTrack::class.java -> convertTrackToQueueEntity(musicTrackList as List<MusicTrack>, cloudQueueSequencer.getCurrentPlayingQueue().id, cloudQueueSequencer.getCurrentPlayingQueue().customerId, primeCache)
                    TrackItem::class.java -> convertTrackItemToQueueEntity(musicTrackList as List<TrackItem>, cloudQueueSequencer.getCurrentPlayingQueue().id, cloudQueueSequencer.getCurrentPlayingQueue().customerId)
                    PrimeTrack::class.java -> convertPrimeTrackToQueueEntity(musicTrackList as List<PrimeTrack>, cloudQueueSequencer.getCurrentPlayingQueue().id, cloudQueueSequencer.getCurrentPlayingQueue().customerId)
                    CatalogPlaylistTrack::class.java -> convertPrimePlayListTrackToQueueEntity(musicTrackList as List<CatalogPlaylistTrack>, cloudQueueSequencer.getCurrentPlayingQueue().id, cloudQueueSequencer.getCurrentPlayingQueue().customerId)
                    else -> {
                        Log.warning(TAG, "addTrackToCurrentQueue: unsupported track type $musicTrackList[0]")
                        return
                    }
                }

            // Media items are built with the sequencer's own metrics context, control source,
            // content URI and title, so added tracks report metrics like the rest of the queue.
            // Entities that produce no media item are dropped, and playNext decides whether they
            // go after the current item or at the end.
            cloudQueueSequencer.addTrackToPlayback(
                convertQueueEntitiesToMediaItems(
                    currentQueueEntityMetaDataList,
                    cloudQueueSequencer.metricsContext,
                    cloudQueueSequencer.controlSource,
                    cloudQueueSequencer.contentUri,
                    cloudQueueSequencer.queueTitle
                ).filterNotNull(),
                playNext)

            // getCurrentPlayingQueueSequenceSlice blocks this thread until the client observable
            // yields a slice, and throws when no slice is cached. Computing the current index also
            // needs a current media item with an ASIN id on the sequencer.
            addTrackToDataStore(
                tracks = currentQueueEntityMetaDataList,
                queueSequenceSlice = getCurrentPlayingQueueSequenceSlice(CloudQueueClientSingleton.getCloudQueueClientObservable()),
                addNext = playNext,
                currentPlayingIndex = cloudQueueSequencer.getCurrentPlayingIndex(cloudQueueSequencer.getCurrentMediaItem().getMediaItemId(MediaItemId.Type.ASIN).id)
            )

            // adding trackToAlbumAsinMap;
            insertTrackIntoCTAPrimeCache(getTrackToAlbumAsinMap(musicTrackList))

            // Toasts must be shown on the main thread, and this method may run elsewhere, so the
            // toast is posted there. The text depends on whether the tracks were queued next or at
            // the end.
            if (showToast) {
                ThreadUtils.runOnMainThread {
                    BauhausToastUtils.showTextToast(
                        AmazonApplication.getApplication(),
                        if (playNext) R.string.dmusic_now_playing_queue_toast_play_next_text else R.string.dmusic_now_playing_queue_toast_add_to_play_queue_text,
                        Toast.LENGTH_SHORT
                    )
                }
            }
        }

        /**
         * Maps a failure message to a playback error by case-sensitive substring, first match
         * wins. For example, "unauthorized: timeout" yields TOU, "Unable to resolve host x" yields
         * NetworkFailure, and an empty message yields UnknownFailure.
         */
        private fun checkErrorType(error: String): PlaybackException.PlaybackError {
            return when {
                error.contains("unauthorized") -> PlaybackException.PlaybackError.TOU
                error.contains("timeout") -> PlaybackException.PlaybackError.StationCannotContinue
                error.contains("Unable to resolve host") -> PlaybackException.PlaybackError.NetworkFailure
                else -> PlaybackException.PlaybackError.UnknownFailure
            }
        }

        /**
         * Builds an ad media item from an online entity. A missing asset source becomes an empty
         * URL, a missing duration 0 ms and a missing content block reference an empty string.
         * Metrics tuples are flattened to a map and the entity's capabilities are passed through.
         */
        private fun convertGenericAdvertisementEntityToMediaItem(
            ad: GenericQueueEntity,
            playbackPageType: PlaybackPageType,
            contentUri: Uri?
        ): AdMediaItem {
            // Arguments are positional: asset URL, title, artist, duration, artwork URL, ad-choice
            // click URL, content block reference, collection info, link provider, page type,
            // metrics map and capabilities.
            return AdMediaItem(
                ad.playbackAssetSource?.value ?: "",
                ad.title,
                ad.concatenatedArtistName,
                ad.durationInMs?.toLong() ?: 0L,
                ad.imageMetadata.fixedSizeImage?.imageUrl,
                ad.imageMetadata.adChoiceClickUrl,
                ad.clientMetricsInfo?.contentBlockRef ?: "",
                getAdvertisementMediaCollectionInfo(ad, contentUri),
                Playback.getInstance().playbackConfig.getMediaLinkProvider(),
                playbackPageType,
                convertMetricsTupleToMap(ad.metricsContext),
                ad.capabilities
            )
        }

        /**
         * Builds an interlude media item. The metrics map is computed once and used both for the
         * collection's selection-source id and for the item itself. A missing asset source gives
         * an empty audio URL and a missing duration 0 ms.
         */
        private fun convertGenericInterludeEntityToMediaItem(
            interlude: GenericQueueEntity,
            playbackPageType: PlaybackPageType,
            contentUri: Uri?
        ): InterludeMediaItem {
            // Interludes carry their own metrics tuples; these decide the selection-source id of
            // the collection when a "selectionSourceId" key is present.
            val metricsContextMap = convertMetricsTupleToMap(interlude.metricsContext)

            return InterludeMediaItem(
                interludeAudioUrl = interlude.playbackAssetSource?.value ?: "",
                interludeName = interlude.title,
                interludeSubTitle = interlude.subTitle,
                durationInMilli = interlude.durationInMs?.toLong() ?: 0L,
                mediaLinkProvider = getInterludeMediaLinkProvider(),
                collectionInfo = getInterludeMediaCollectionInfo(
                    interlude,
                    contentUri,
                    metricsContextMap
                ),
                playbackPageType = playbackPageType,
                interludeArtWorkUrl = interlude.imageMetadata.fixedSizeImage?.imageUrl,
                metricsContext = metricsContextMap,
                interludeId = interlude.entityReferenceId,
                queueEntityCapability = interlude.capabilities
            )
        }

        /**
         * Wraps a library-owned track in a CloudQueueLibraryTrackMediaItem. Only the collection
         * info differs by asset type: a PID asset source gets the video collection info, anything
         * else, including no source, gets the audio collection info with the queue title.
         */
        private fun convertGenericLibrarySongEntityToMediaItem(
            song: QueueEntityMetadata,
            collectionMetricsContext: MetricsContext,
            contentUri: Uri?,
            queueTitle: String,
        ): MediaItem {
            val playbackAssetSource = song.playbackAssetSource
            val playbackPageType = collectionMetricsContext.pageType
            // A PID asset source marks the entity as video; URL or missing sources are treated as
            // audio.
            return if (playbackAssetSource?.type == PlaybackAssetSourceTypeEnum.PID) {
                CloudQueueLibraryTrackMediaItem(
                    song,
                    playbackPageType,
                    getVideoMediaCollectionInfo(song, contentUri, collectionMetricsContext),
                    collectionMetricsContext
                )
            } else {
                CloudQueueLibraryTrackMediaItem(
                    song,
                    playbackPageType,
                    getAudioMediaCollectionInfo(song, contentUri, queueTitle, collectionMetricsContext),
                    collectionMetricsContext
                )
            }
        }

        /**
         * Converts an online catalog entity into a StormTrackMediaItem. Video entities get video
         * access info, video collection info and no cue points; audio entities keep the entity's
         * cue points and get audio collection info titled with the queue title.
         */
        private fun convertGenericSongEntityToMediaItem(
            song: GenericQueueEntity,
            queue: Queue,
            playbackPageType: PlaybackPageType?,
            contentUri: Uri?,
        ): MediaItem {
            val playbackAssetSource = song.playbackAssetSource
            // Starts from the default audio access info with the explicit flag off; only the video
            // branch below replaces it.
            var mediaAccessInfo = getAudioMediaAccessInfo(false)
            val metricsContextMap = convertMetricsTupleToMap(song.metricsContext)
            val mediaCollectionInfo: MediaCollectionInfo
            val videoPid: String?
            val cuePoints: CuePoints?
            val isVideo: Boolean
            // Entities with a PID asset source are played as videos
            if (playbackAssetSource != null && playbackAssetSource.type == PlaybackAssetSourceTypeEnum.PID) {
                videoPid = playbackAssetSource.value
                mediaAccessInfo = getVideoMediaAccessInfo()
                mediaCollectionInfo = getVideoMediaCollectionInfo(song, contentUri, metricsContextMap)
                cuePoints = null
                isVideo = true
            } else {
                mediaCollectionInfo = getAudioMediaCollectionInfo(song, contentUri, queue.title, metricsContextMap)
                cuePoints = song.cuePoints
                isVideo = false
                videoPid = null
            }
            val artists = song.artists
            // The concatenated artist name wins when it is non-empty; otherwise the first listed
            // artist's name is used, and with no artists the name is null.
            val artistName = if (!song.concatenatedArtistName.isNullOrEmpty()) {
                song.concatenatedArtistName
            } else {
                song.artists?.firstOrNull()?.name
            }
            // Link and image URI providers come from the shared playback config, so every item
            // built here resolves its stream and artwork through the same providers.
            val playbackConfig = Playback.getInstance().playbackConfig
            val mediaLinkProvider = playbackConfig.mediaLinkProvider
            val imageUriProvider = Playback.getInstance().playbackConfig.mediaItemImageUriProvider
            val mediaItem = StormTrackMediaItem(
                mediaCollectionInfo,
                mediaLinkProvider,
                imageUriProvider,
                playbackPageType,
                song.identifier,
                song.title,
                song.album?.name,
                song.album?.asin,
                metricsContext = metricsContextMap,
                artistName = artistName,
                artistAsin = artists?.firstOrNull()?.asin,
                durationInMilli = song.durationInMs?.toLong() ?: 0L,
                isExplicit = song.parentalControls?.hasExplicitLanguage ?: false,
                albumArtImageUrl = song.imageMetadata.fixedSizeImage?.imageUrl,
                trackLuid = song.entityReferenceId,
                cuePoints = cuePoints,
                rateTrackManager = CloudQueueClientSingleton.getRateTrackManager(),
                originalRating = song.rating,
                trackPid = videoPid,
                mediaAccessInfo = mediaAccessInfo,
                queueId = queue.id,
                queueEntityCapability = song.capabilities,
            )
            // Content encodings are not a constructor argument, so they are set on the item after
            // construction and before it is returned.
            mediaItem.contentEncodings =
                CloudQueueDigitalXPUtil.contentEncodingListConverter(song.availableContentEncodings)
            return mediaItem
        }

        /**
         * Turns one queue entity into a row model for a queue page. It resolves the entity's track
         * URI, loads the library track if any, picks artwork, builds encoding badges and
         * TrackMetadata, and returns a SimpleHorizontalTileModel on car-mode pages or a
         * VisualRowItemModel elsewhere.
         */
        private fun convertQueueEntityToBaseModel(
            entity: QueueEntityMetadata,
            ctaPrimeCache: CTAPrimeCache,
            cirrusSourceLibraryItemFactory: CirrusSourceLibraryItemFactory,
            rowNumber: Int,
            asinToUriMap: HashMap<String, Uri>,
            context: Context,
            isSpatialAudioEnabled: Boolean,
            isCarModePage: Boolean,
        ): BaseViewModel {
            // Interludes are not library tracks: they take artwork from the entity, cannot be
            // selected for adding and are marked not playable-as-track in the row model.
            val isInterlude = entity.identifierType == QueueEntityIdTypeEnum.INTERLUDE_ID
            val identifier = entity.identifier
            // The batch URI map from convertQueueEntitiesIntoViewModel is tried first; only
            // identifiers missing from it fall back to a per-entity URI lookup.
            val trackUri = asinToUriMap[identifier]
                ?: retrieveTrackUriFromEntityId(identifier, entity.identifierType)
            // The factory may return null for a URI with no matching track, so every later read of
            // track goes through a null-safe call and falls back to a default.
            val track = cirrusSourceLibraryItemFactory.getTrackIncludingPrimePlaylistTrack(trackUri)
            // Artwork priority: an interlude's own image, then the library track's album art, then
            // the prime cache's artwork for the album ASIN. All three can be null, which leaves
            // the frame with an empty URL.
            val imageUrl = when {
                isInterlude -> entity.imageMetadata?.fixedSizeImage?.imageUrl
                track?.albumArtUrl != null -> track.albumArtUrl
                else -> ctaPrimeCache.getArtworkUrlForAsin(entity.album?.asin)
            }
            val artworkFrameModel = ArtworkFrameModel("", imageUrl ?: "", 2)
            // A track counts as video only when its asset qualities yield a non-empty PID; video
            // rows get a 16:9 tile and cannot be added to the library.
            val isVideo = isTrackVideo(track?.assetQualities)
            val contentEncodings =
                CloudQueueDigitalXPUtil.contentEncodingListConverter(entity.availableContentEncodings)
            val encodingBadgeModel = ContentEncodingDecoder.getEncodingBadgeModel(contentEncodings, context, View.GONE)
            // The immersive badge is looked up only when spatial audio is enabled; otherwise a
            // badge with empty text and GONE visibility is used.
            val immersiveBadgeModel = if (isSpatialAudioEnabled) {
                ContentEncodingDecoder.getImmersiveContentBadgeModel(contentEncodings, context, View.GONE)
            } else {
                BadgeModel("", "", View.GONE)
            }
            // Library state such as in-library, owned and download state comes from the local
            // track, while titles, ASINs and explicit flag come from the entity, so a catalog-only
            // entity still shows its names but reports not in library and not owned.
            val trackMetadata = TrackMetadata(
                uri = trackUri,
                asin = entity.identifier,
                title = entity.title,
                imageUrl = imageUrl,
                albumAsin = entity.album?.asin,
                albumTitle = entity.album?.name,
                artistTitle = entity.artists?.firstOrNull()?.name,
                artistAsin = entity.artists?.firstOrNull()?.asin,
                isInLibrary = track?.isInLibrary ?: false,
                isOwned = track?.isAllOwned ?: false,
                downloadState = track?.downloadState,
                isExplicit = entity.parentalControls?.hasExplicitLanguage ?: false,
                rowNumber = rowNumber,
                supportedTiers = getCacheAllContentAccessTypes(),
                assetType = if (isVideo) "VIDEO" else "AUDIO",
                assetQuality = track?.assetQualities,
                playmodeEligibility = track?.playmodeEligibility,
                onDemandTiers = track?.onDemandTiers,
            )
            // Car-mode pages use the compact tile with title and first artist only; other pages
            // get the full row model.
            return if (isCarModePage) {
                SimpleHorizontalTileModel(
                    null,
                    entity.title,
                    entity.artists?.firstOrNull()?.name,
                    artworkFrameModel = artworkFrameModel,
                    contentType = 2,
                    metadata = trackMetadata,
                )
            } else {
                // canDrag is off while the sequencer blocks queue mutations, so rows cannot be
                // reordered for queues that may not change.
                VisualRowItemModel(
                    rowNumber,
                    entity.title ?: "",
                    entity.artists?.firstOrNull()?.name ?: "",
                    entity.album?.name ?: "",
                    entity.createdAt.toString(),
                    entity.durationInMs.toString(),
                    entity.hasLyrics ?: false,
                    !isInterlude,
                    encodingBadgeModel.badgeText,
                    immersiveBadgeModel.badgeText,
                    false,
                    rowImage = artworkFrameModel,
                    canDrag = !CloudQueueSequencer.blockQueueMutation(),
                    is16x9Tile = isVideo,
                    contentType = 2,
                    metadata = trackMetadata,
                    isInLibrary = track?.isInLibrary ?: false,
                    enableAdd = !isInterlude && !isVideo,
                )
            }
        }

        //region Metrics Helper Functions
        private fun emitPlaybackErrorMetrics(tag: String, msg: String) {
            // Playback errors become a flex event only when the feature gate is on. The tag,
            // message and cached service tier go into the first three flex strings.
            if (Feature.error_180_flex_event_enabled.isEnabled()) {
                val flexEvent = FlexEvent.builder(CloudQueueFlexMetricsManager.Event.PLAYBACK_EXCEPTION.value)
                    .withFlexStr1(tag)
                    .withFlexStr2(msg)
                    .withFlexStr3(getServiceTier())
                    .build()
                CloudQueueFlexMetricsManager.trackEvent(flexEvent)
            }
        }

        //endregion

        private fun fetchMediaItemLikeStateBatch(mediaItems: List<MediaItem?>, likesService: LikesService?) {
            // Runs off the calling thread. ASINs are collected in item order, skipping items
            // without one, and like states are assigned back by index.
            ThreadUtils.postInBackground {
                val asins = mutableListOf<String>()
                for (mediaItem in mediaItems) {
                    val asin = MediaItemHelper.getAsin(mediaItem) ?: continue
                    asins.add(asin)
                }
                // With no likes service the result is null and no item is touched.
                val likeStates = likesService?.getLikeStates(asins)
                // Like states are only applied when one was returned for every item
                if (likeStates != null && mediaItems.size == likeStates.size) {
                    mediaItems.forEachIndexed { index, mediaItem ->
                        mediaItem?.initializeLikeState(likesService, likeStates[index])
                        mediaItems[index]?.setCanLike(true)
                    }
                }
            }
        }

        /**
         * Ads get a collection keyed by ADVERTISEMENT type and the ad identifier, online-only
         * NIGHTWING access that is explicit-allowed and not castable.
         */
        private fun getAdvertisementMediaCollectionInfo(ad: GenericQueueEntity, contentUri: Uri?): MediaCollectionInfo {
            val mediaCollectionTitle = ad.title
            val mediaCollectionSubTitle = ad.subTitle
            val mediaCollectionId = MediaCollectionId(MediaCollectionId.Type.ADVERTISEMENT, ad.identifier)
            val mediaCollectionType = getMediaCollectionType(contentUri)
            // The same access shape is built for interludes and generic audio entities below:
            // allowed online, not offline, explicit, not castable, NIGHTWING only.
            val mediaAccessInfo = MediaAccessInfo.Builder()
                .withAllowedOnline(true)
                .withAvailableOffline(false)
                .withExplicit(true)
                .withCastable(false)
                .withContentAccessType(ContentAccessType.NIGHTWING)
                .build()

            return MediaCollectionInfo(
                mediaCollectionTitle,
                mediaCollectionSubTitle,
                mediaCollectionId,
                mediaCollectionType,
                mediaAccessInfo,
            )
        }

        /**
         * Looks up the album id for an album asin, caching the ids found.
         */
        private fun getAlbumId(albumAsin: String?): Long? {
            // Album ids are looked up against the "cirrus" albums content URI.
            val baseUri = MediaProvider.Albums.getContentUri("cirrus")

            // A null ASIN gives null without a query. A cache hit skips the database; a miss
            // queries CirrusMediaSource and caches only a non-null id, so missing albums are
            // queried on every call.
            return albumAsin?.let { asin ->
                albumIdCache.get(asin) ?: CirrusMediaSource.getAlbumOrArtistIdByAsin(
                    AmazonApplication.getApplication().applicationContext,
                    baseUri,
                    asin,
                )?.also { albumId ->
                    albumIdCache.put(asin, albumId)
                }
            }
        }

        /**
         * Audio collection info for an entity: type from the URI and metrics context, id from
         * getMediaCollectionId, full access info.
         */
        private fun getAudioMediaCollectionInfo(
            song: QueueEntityMetadata,
            contentUri: Uri?,
            queueTitle: String?,
            collectionMetricsContext: MetricsContext?,
        ): MediaCollectionInfo {
            // The metrics context's selection-source type takes precedence over the one derived
            // from the URI.
            val mediaCollectionType = getMediaCollectionType(contentUri, collectionMetricsContext)
            val mediaCollectionId = getMediaCollectionId(mediaCollectionType, song, contentUri)
            // Only an empty title is replaced by the album name; a null queueTitle stays null. For
            // example, "" with album "Blue" gives "Blue", while "Road Trip" is kept.
            val mediaCollectionTitle = if (queueTitle == "") { song.album?.name } else { queueTitle }
            val mediaAccessInfo = MediaAccessInfo.fullAccess(true, true)
            return MediaCollectionInfo(
                mediaCollectionTitle,
                null,
                mediaCollectionId,
                mediaCollectionType,
                mediaAccessInfo,
                *arrayOf<MediaCollectionId>(),
            )
        }

        /**
         * getPrimeTrackFromTrackAsin looks up at most this many ASINs per request.
         */
        private const val TRACK_FETCH_CHUNK_SIZE = 50

        /**
         * Read once on first use; later changes to the service tier are not seen, and a null tier
         * becomes the free tier's name (NIGHTWING).
         */
        private val serviceTierLazy = lazy { serviceTier }

        private fun loadServiceTier(): String = ServiceTierProvider() ?: ServiceTierEnum.NIGHTWING.name

        /**
         * Read once on first use: every content access type, fixed for the process.
         */
        private val cacheAllContentAccessTypesLazy = lazy { cacheAllContentAccessTypes }

        private fun loadCacheAllContentAccessTypes(): Set<ContentAccessType> = AllContentAccessTypesProvider()

        /**
         * A null image URL becomes an empty string, and only the fixed-size image URL is filled;
         * every other image field is null.
         */
        private fun getDefaultImageMetadata(imageURL: String?): ImageMetadata {
            var safeUrl = imageURL
            if (safeUrl == null) {
                safeUrl = "";
            }
            var fixedSizeImage = FixedSizeImage(null,
                null,
                null,
                safeUrl)

            return ImageMetadata(null,
                fixedSizeImage,
                null,
                null)
        }

        /**
         * Fetches the capability for local queue creation with local track consumption once, then
         * serves it from the field. Each entity capability field is copied from the set, with a
         * single boolean action strategy inserted in the fifth position.
         */
        private fun getDefaultCapability(): QueueEntityCapability? {

            // Only the first successful fetch fills the field; while it is null every call
            // subscribes again and blocks.
            if (defaultCapability == null) {
                // blockingSubscribe blocks the caller until the client observable terminates. The
                // fetch itself runs on the io scheduler, and each emitted client is handled in
                // turn, so a later successful client overwrites an earlier result.
                CloudQueueClientSingleton
                    .getCloudQueueClientObservable()
                    .subscribeOn(Schedulers.io())
                    .blockingSubscribe { cloudQueueClient ->
                        if (cloudQueueClient is NoOpCloudQueueClient) {
                            Log.error(TAG, "CQ app client could not be initialized");
                        } else {
                            // Without a service tier nothing is fetched and the capability stays
                            // null for this call.
                            val serviceTier = CloudQueueDigitalXPUtil.getServiceTier();
                            if (serviceTier != null) {
                                val queueEntityCapabilitySetOutcome =
                                    cloudQueueClient.getQueueEntityCapabilitySet(serviceTier,
                                        QueueInteractionPatternEnum.LOCAL_QUEUE_CREATION_LOCAL_TRACK_CONSUMPTION.name
                                    )
                                if (queueEntityCapabilitySetOutcome is Outcome.Success) {
                                    val defaultCapabilitySet: QueueEntityCapabilitySet =
                                        queueEntityCapabilitySetOutcome.value
                                    // Its next, previous, scrub, displayable and loop-one
                                    // capabilities are copied from the fetched set; the single
                                    // action strategy placed between them is fixed as BOOLEAN with
                                    // value false.
                                    defaultCapability =
                                        QueueEntityCapability(defaultCapabilitySet.capabilities.next,
                                            defaultCapabilitySet.capabilities.previous,
                                            defaultCapabilitySet.capabilities.scrubForward,
                                            defaultCapabilitySet.capabilities.scrubBackward, ActionStrategy(
                                                ActionStrategyTypeEnum.SINGLE,
                                                SingleActionStrategy(SingleActionStrategyActionTypeEnum.BOOLEAN,
                                                    null, false)
                                                , null),
                                            defaultCapabilitySet.capabilities.displayable,
                                            defaultCapabilitySet.capabilities.loopOne)
                                } else {
                                    Log.error(TAG, "no default value for QueueEntityCapability")
                                }
                            }
                        }
                    }
            }
            // Null when the client is a no-op client, the tier is missing or the fetch failed;
            // convertSongEntityToMediaItem turns that null into a RuntimeException.
            return defaultCapability
        }

        /**
         * Interlude collections are CUSTOM-typed with the interlude identifier, and carry a
         * selection-source id taken from the metrics map or derived from the content URI.
         */
        private fun getInterludeMediaCollectionInfo(
            interlude: GenericQueueEntity,
            contentUri: Uri?,
            metricsContextMap: Map<String, String>
        ): MediaCollectionInfo {
            return MediaCollectionInfo(
                interlude.title, interlude.subTitle,
                MediaCollectionId(MediaCollectionId.Type.CUSTOM, interlude.identifier),
                getMediaCollectionType(contentUri),
                MediaAccessInfo.Builder()
                    .withAllowedOnline(true)
                    .withAvailableOffline(false)
                    .withExplicit(true)
                    .withCastable(false)
                    .withContentAccessType(ContentAccessType.NIGHTWING)
                    .build(),
                getSelectionSourceMediaCollectionId(metricsContextMap, contentUri))
        }

        /**
         * Interludes stream from a plain URL, so each interlude gets a fresh URL-based link
         * provider instead of the configured one.
         */
        private fun getInterludeMediaLinkProvider(): UrlMediaLinkProvider {
            return UrlMediaLinkProvider()
        }

        /**
         * Cue points span the whole track, from 0 to the duration in milliseconds. For example,
         * 215 seconds gives CuePoints(0, 215000), and a null duration gives CuePoints(0, 0).
         */
        private fun getCuePoints(durationInSecond: Int?): CuePoints {
            return (CuePoints(0, ((durationInSecond ?: 0) * 1000))) // duration is in millisecond
        }

        /**
         * Describes the casting target for an online queue start; null when no casting device is
         * set, so the start request carries no casting context.
         */
        private fun getCastingTargetDeviceContext(): DeviceContext? {
            val castingDevice = CastingSessionManager.getInstance().castingDevice
            return castingDevice?.run {
                val deviceSerialNumber = castingDevice.targetId
                val deviceType = castingDevice.deviceTypeId
                DeviceContext(deviceSerialNumber, deviceType)
            }
        }

        /**
         * Blocks until the client observable produces exactly one state; blockingSingle throws if
         * it emits none or more than one. A null queue becomes an IllegalArgumentException.
         */
        private fun getCurrentDevicePlaybackState(context: Context, cloudQueueClientObservable: Observable<CloudQueueClient>,
                                                  queue: Queue?): DevicePlaybackState {
            // Falls back to a new dummy playback state when the client has none for the queue
            return cloudQueueClientObservable.concatMap<DevicePlaybackState> { cloudQueueClient ->
                Observable.create<DevicePlaybackState> { emitter ->
                    try {
                        queue?.let {
                            val playbackStateOutcome = cloudQueueClient.getDevicePlaybackState(queue.id)
                            if (playbackStateOutcome is Outcome.Success) {
                                emitter.onNext(playbackStateOutcome.value)
                            } else {
                                emitter.onNext(getNewDummyDevicePlaybackState(context, queue.id))
                            }
                            emitter.onComplete()
                        } ?: emitter.onError(IllegalArgumentException("request for playbackState object when cloud queue is not started"))
                    } catch (ex: Exception) {
                        emitter.onError(ex)
                    }
                }
            }.blockingSingle()
        }

        /**
         * Emits the latest queue sequence slice of the current playing queue from the client,
         * or the cached one when the client cannot provide it.
         */
        private fun getCurrentPlayingQueueSequenceSliceSource(client: CloudQueueClient): ObservableSource<QueueSequenceSlice> {
            // Wraps the slice lookup in an Observable so it can be concatMapped over the client
            // observable and read with blockingSingle.
            return Observable.create<QueueSequenceSlice> { emitter ->
                getCurrentPlayingQueueSequenceSliceEmit(client, emitter)
            }
        }

        /**
         * Reloads the sequencer's cached current slice from the client by queue id and sequence
         * name.
         */
        private fun getCurrentPlayingQueueSequenceSliceEmit(
            client: CloudQueueClient,
            emitter: ObservableEmitter<QueueSequenceSlice>
        ) {
            // The cached slice is only the starting point; its queue id and sequence name select
            // which stored slice to read.
            val currentPlayingQueueSequenceSlice = CloudQueueSequencer.getCurrentPlayingQueueSequenceSlice()
            if (currentPlayingQueueSequenceSlice != null) {
                val queueSequenceSliceOutcome = client.getQueueSequenceSliceById(
                    currentPlayingQueueSequenceSlice.queueId,
                    currentPlayingQueueSequenceSlice.sequenceName
                )
                if (queueSequenceSliceOutcome is Outcome.Success) {
                    emitter.onNext(queueSequenceSliceOutcome.value)
                    emitter.onComplete()
                } else {
                    emitter.onNext(currentPlayingQueueSequenceSlice)
                    emitter.onComplete()
                    Log.error(TAG, "unable to get current play queue data, use cached one")
                }
            } else {
                emitter.onError(IllegalArgumentException("request for queue slice object when cloud queue is not started"))
            }
        }

        /**
         * Picks the collection id that identifies where a track was played from. Most types use
         * SELECTION_SOURCE_ID with a playlist key, ASIN or fixed name; plain songs use the track
         * ASIN. Unlisted types are logged and give null.
         */
        private fun getMediaCollectionId(mediaCollectionType: MediaCollectionType,
                                         track: QueueEntityMetadata,
                                         contentUri: Uri?): MediaCollectionId? {
            var mediaCollectionId: MediaCollectionId? = null
            // User playlists use the playlist LUID resolved from the content URI; with no URI the
            // id stays null.
            if (mediaCollectionType == MediaCollectionType.USER_PLAYLIST) {
                contentUri?.let {
                    // getOrPut means the provider lookup runs once per URI; later tracks of the
                    // same playlist reuse the cached LUID.
                    val collectionId = cacheUdoPlaylistLuid.getOrPut(it) {
                        MediaProvider.UdoPlaylists.getPlaylistLuid(it)
                    }
                    mediaCollectionId = MediaCollectionId(MediaCollectionId.Type.SELECTION_SOURCE_ID, collectionId)
                }
            } else if (mediaCollectionType == MediaCollectionType.SHARED_PLAYLIST) {
                // Shared and prime-family playlists read their key or ASIN from the URI each time,
                // without caching.
                val playlistKey = MediaProvider.SharedUserPlaylists.getPlaylistKey(contentUri)
                mediaCollectionId = MediaCollectionId(MediaCollectionId.Type.SELECTION_SOURCE_ID, playlistKey)
            } else if (mediaCollectionType == MediaCollectionType.AUTO_PLAYLIST) {
                val autoPlaylistKey = MediaProvider.SmartPlaylists.getPlaylistId(contentUri)
                // Smart playlist ids 0 to 3 map to fixed names; any other id is used as its
                // decimal string, for example 7 becomes "7".
                val selectionSourceId = when (autoPlaylistKey) {
                    0L -> "RECENTLY_PURCHASED"
                    1L -> "RECENTLY_ADDED"
                    2L -> "RECENTLY_DOWNLOADED"
                    3L -> "RECENTLY_PLAYED_SONGS"
                    else -> autoPlaylistKey.toString()
                }
                mediaCollectionId = MediaCollectionId(MediaCollectionId.Type.SELECTION_SOURCE_ID, selectionSourceId)
            } else if (mediaCollectionType == MediaCollectionType.PRIME_PLAYLIST
                || mediaCollectionType == MediaCollectionType.UNLIMITED_PLAYLIST
                || mediaCollectionType == MediaCollectionType.GOLDEN_PLAYLIST) {
                val playlistAsin = MediaProvider.PrimePlaylists.getPlaylistAsin(contentUri)
                mediaCollectionId = MediaCollectionId(MediaCollectionId.Type.SELECTION_SOURCE_ID, playlistAsin)
            } else if (mediaCollectionType == MediaCollectionType.ALBUM) {
                // Album and artist collections use the track's album ASIN or first artist ASIN;
                // without one the id stays null.
                track.album?.asin?.let {
                    mediaCollectionId = MediaCollectionId(MediaCollectionId.Type.SELECTION_SOURCE_ID, it)
                }
            } else if (mediaCollectionType == MediaCollectionType.ARTIST) {
                track.artists?.firstOrNull()?.asin?.let {
                    mediaCollectionId = MediaCollectionId(MediaCollectionId.Type.SELECTION_SOURCE_ID, it)
                }
            } else if (mediaCollectionType == MediaCollectionType.SONGS) {
                // A collection that starts from a chosen first track uses that first track's ASIN;
                // otherwise each song is its own ASIN-typed collection.
                if (MediaProvider.PrimeBrowseTracksCollection.FirstTrack.isCollectionFirstTrack(contentUri)) {
                    val firstTrackAsin = MediaProvider.PrimeBrowseTracksCollection.FirstTrack.getFirstTrackAsin(contentUri)
                    mediaCollectionId = MediaCollectionId(MediaCollectionId.Type.SELECTION_SOURCE_ID, firstTrackAsin)
                } else {
                    mediaCollectionId = MediaCollectionId(MediaCollectionId.Type.ASIN, track.identifier)
                }
            } else {
                Log.warning(TAG, "unsupported MediaCollectionType=" + mediaCollectionType +
                        " uri=" + contentUri + " track=" + track)
            }
            return mediaCollectionId
        }

        /**
         * Empty, prime, local or undashed LUIDs are replaced by a random UUID.
         */
        private fun getQueueEntityMetadataId(luid: String?): String {
            // An existing LUID is reused only when it is non-empty, neither a prime nor a local
            // LUID, and contains a dash. For example, "abc" lacks a dash and is replaced by a
            // fresh random UUID.
            return if (luid.isNullOrEmpty() || IdGenerator.isPrimeLuid(luid) || IdGenerator.isLocalLuid(luid)
                || !luid.contains("-")) {
                UUID.randomUUID().toString()
            } else {
                luid
            }
        }

        /**
         * Loads the MusicTracks of a library collection in the given sort order. Returns an empty
         * list when the query gives no cursor or no rows.
         */
        private fun getMusicTracksFromContentUri(cirrusSourceLibrary: CirrusSourceLibraryItemFactory,
                                                 uri: Uri,
                                                 sortOrder: String?): List<MusicTrack> {
            // Collection track rows live under the collection URI with a "tracks" segment
            // appended.
            var collectionUri = uri.buildUpon().appendPath("tracks").build()
            val musicTrackList = mutableListOf<MusicTrack>()
            val cursor = MediaProvider.getInstance().query(collectionUri, cirrusSourceLibrary.getTrackProjection(), null,
                null, sortOrder)
            Log.debug(TAG, "getMusicTracksFromContentUri collectionUri=" + collectionUri + " sortOrder=" + sortOrder)
            try {
                // The finally block below closes the cursor on every path, including this early
                // return.
                if (cursor == null || !cursor.moveToFirst()) {
                    Log.warning(TAG, "getMusicTracksFromContentUri failed to find collectionUri: $collectionUri")
                    return emptyList()
                }
                do {
                    val musicTrack = cirrusSourceLibrary.getTrack(cursor)
                    // Each row must convert to a track; a row the factory cannot convert raises a
                    // NullPointerException, which propagates after the cursor is closed.
                    musicTrackList.add(musicTrack!!)
                } while (cursor.moveToNext())
            } finally {
                DbUtil.closeCursor(cursor)
            }
            return musicTrackList.toList()
        }

        private fun getCacheAllContentAccessTypes(): Set<ContentAccessType> {
            return cacheAllContentAccessTypesLazy.value
        }

        private fun getServiceTier(): String {
            return serviceTierLazy.value
        }

        /**
         * Video access: online only, explicit allowed, castable, with both HAWKFIRE and BOP access
         * types.
         */
        private fun getVideoMediaAccessInfo(): MediaAccessInfo {
            return (MediaAccessInfo.Builder()
                .withAllowedOnline(true)
                .withAvailableOffline(false)
                .withExplicit(true)
                .withCastable(true)
                .withContentAccessType(ContentAccessType.HAWKFIRE)
                .withContentAccessType(ContentAccessType.BOP)
                .build())
        }

        /**
         * Fetches prime tracks for ASINs in batches of TRACK_FETCH_CHUNK_SIZE and flattens the
         * results. For example, 120 ASINs give three lookups of 50, 50 and 20, and the TrackItems
         * from all batches are converted to PrimeTracks in order.
         */
        private fun getPrimeTrackFromTrackAsin(context: Context,
                                               trackAsins: List<String>): List<PrimeTrack> {
            return trackAsins.chunked(TRACK_FETCH_CHUNK_SIZE, PrimeTrackFromAsinLookup(context))
                .flatMap { it }
                .map { trackItem: TrackItem -> PrimeItemsTransformationUtil.toPrimeTrack(trackItem) }
        }

        /**
         * Used when the client has no stored state for a queue. The device id and type come from
         * stored credentials, with a random id, the NATURAL sequence at version 0, loop and
         * shuffle off, PLAYING state and both timestamps set to now.
         */
        private fun getNewDummyDevicePlaybackState(context: Context, qId: String):

        DevicePlaybackState {
    val accountDetail = AccountDetailUtil.get(context)
    val accountCredentialStorage = AccountCredentialStorage.get(context)
    return DevicePlaybackState(
        accountCredentialStorage.getDeviceId(),
        accountCredentialStorage.getDeviceType(),
        qId, accountDetail.customerId, UUID.randomUUID().toString(),
        QueueSequenceSliceName.NATURAL.name, 0,
        null, LoopModeEnum.LOOP_OFF, ShuffleModeEnum.SHUFFLE_OFF, null,
        null, DevicePlaybackStateEnum.PLAYING, null,
        System.currentTimeMillis(), System.currentTimeMillis())
}

        /**
         * Generic audio entities use the queue title when present and the song title otherwise, a
         * CUSTOM collection id, online-only NIGHTWING access and a selection-source id from
         * metrics or the URI.
         */
        private fun getAudioMediaCollectionInfo(
            song: GenericQueueEntity,
            contentUri: Uri?,
            queueTitle: String?,
            metricsContextMap: Map<String, String>
        ): MediaCollectionInfo {
            // A null queueTitle falls back to the song title; an empty string is kept as it is.
            return MediaCollectionInfo(
                queueTitle ?: song.title, // title
                song.subTitle, // subtitle
                MediaCollectionId(MediaCollectionId.Type.CUSTOM, song.identifier),
                getMediaCollectionType(contentUri),
                MediaAccessInfo.Builder()
                    .withAllowedOnline(true)
                    .withAvailableOffline(false)
                    .withExplicit(true)
                    .withCastable(false)
                    .withContentAccessType(ContentAccessType.NIGHTWING)
                    .build(),
                getSelectionSourceMediaCollectionId(metricsContextMap, contentUri))
        }

        /**
         * Video collection info for a stored entity; a null or empty queueTitle falls back to the
         * video's own title.
         */
        private fun getVideoMediaCollectionInfo(video: QueueEntityMetadata, contentUri: Uri?, collectionMetricsContext: MetricsContext, queueTitle: String? = null): MediaCollectionInfo {
            val mediaCollectionType = getMediaCollectionType(contentUri, collectionMetricsContext)
            val mediaCollectionId = getMediaCollectionId(mediaCollectionType, video, contentUri)

            // Unlike the audio variant, no selection-source id is attached here.
            return MediaCollectionInfo(
                    if (queueTitle.isNullOrEmpty()) video.title else queueTitle, // title
                    video.subTitle, // subtitle
                    mediaCollectionId, // collection id
                    mediaCollectionType, // collection type
                    getVideoMediaAccessInfo() // access info
            )
        }

        /**
         * Online video entities are ASIN-typed collections with video access and a
         * selection-source id from metrics or the content URI.
         */
        private fun getVideoMediaCollectionInfo(video: GenericQueueEntity, contentUri: Uri?, metricsContextMap: Map<String, String>): MediaCollectionInfo {
            return MediaCollectionInfo(
                    video.title, // title
                    video.subTitle, // subtitle
                    MediaCollectionId(MediaCollectionId.Type.ASIN, video.identifier), // collection id
                    getMediaCollectionType(contentUri), // collection type
                    getVideoMediaAccessInfo(), // access info
                    getSelectionSourceMediaCollectionId(metricsContextMap, contentUri) // selection source id
            )
        }

        /**
         * Makes sure album artwork for the given tracks is cached for later row rendering. Only
         * tracks whose album has no cached artwork are fetched and inserted, one insert per prime
         * track.
         */
        private fun insertTrackIntoCTAPrimeCache(trackToAlbumAsins: Map<String, String?>) {
            val context = AmazonApplication.getApplication() as Context
            // Without connectivity nothing is fetched; the cache simply stays as it is.
            if (!ConnectivityUtil.hasAnyInternetConnection(context)) {
                // no internet, skip logic
                return
            }

            val ctaPrimeCache = CTAPrimeCache(context)
            // Collects track ASINs from albums whose artwork is missing from the cache.
            val tracksWithNoCache = ArrayList<String>()
            // Inverts track-to-album into album-to-tracks, so the cache is checked once per album.
            // For example, {t1: a1, t2: a1, t3: a2} becomes {a1: [t1, t2], a2: [t3]}. Tracks
            // without an album asin are skipped.
            val albumToTrackMap = trackToAlbumAsins.entries.filter { it.value != null }
                .groupBy({ it.value!! }) {it.key}

            for ((albumAsin, trackAsins) in albumToTrackMap) {
                if (ctaPrimeCache.getArtworkUrlForAsin(albumAsin) == null) {
                    // album info is not cached in local DB, add to list
                    tracksWithNoCache.addAll(trackAsins)
                }
            }

            // distinct drops repeated ASINs so each track is fetched once.
            val primeTracks = getPrimeTrackFromTrackAsin(context, tracksWithNoCache.distinct())
            if (primeTracks == null) {
                Log.error(TAG, "Failed to create PrimeTrack with ASIN: $tracksWithNoCache")
                return
            }

            // Only a locked database is caught; any other exception from the insert propagates to
            // the caller.
            try {
                var totalInsertion = 0
                for (primeTrack in primeTracks) {
                    // call to CTA prime cache to insert
                    val insertion = ctaPrimeCache.insertPrimeTracks(
                        primeTrack.albumAsin,
                        primeTrack.album,
                        primeTrack.albumArtist,
                        listOf(primeTrack))
                    totalInsertion += insertion
                }
                Log.debug(TAG, "insertTrackIntoCTAPrimeCache, ${tracksWithNoCache.size} asins, totalInsertion=$totalInsertion tracks")
            } catch (ex: SQLiteDatabaseLockedException) {
                Log.error(TAG, "Failed to insert a track to a cache db", ex)
            }
        }

        /**
         * Appends to the running sequencer the entities of a queue that are not yet in its play
         * queue. The chain reads the queue, the device state, the slice matching its shuffle mode,
         * the entities and the first reference's metrics context; any failure along it is logged
         * and ends the call.
         */
        private fun populatePlayQueueFromAmplifyDB(
            cloudQueueClient: CloudQueueClient,
            metricsContextOverride: Uri? = null,
            controlSource: ControlSource,
            queueId: String,
            isCustomerSelectedEntity: Boolean = false,
            playbackPageType: PlaybackPageType
        ) {
            // A no-op client cannot read the datastore, so a metric is tracked and nothing is
            // populated.
            if (cloudQueueClient is NoOpCloudQueueClient) {
                CloudQueueFlexMetricsManager.trackEvent(
                    CloudQueueFlexMetricsManager.Event.NO_OP_CQ_CLIENT_VOICE)
                Log.error(TAG, "Failed to initialize cloud queue client")
                return
            }

            // Each later lookup happens only after the previous one succeeded.
            cloudQueueClient.getQueueById(queueId).let {
                when (it) {
                    is Outcome.Success -> {
                        val queue = it.value

                        cloudQueueClient.getDevicePlaybackState(queueId)
                            .let { devicePlaybackStateOutcome ->
                                when (devicePlaybackStateOutcome) {
                                    is Outcome.Success -> {
                                        // The device's shuffle mode decides which slice to read:
                                        // SHUFFLE when shuffle is on, NATURAL otherwise.
                                        val isShuffleON =
                                            devicePlaybackStateOutcome.value.shuffleMode ==
                                                    ShuffleModeEnum.SHUFFLE_ON
                                        val sliceName = if (isShuffleON) {
                                            QueueSequenceSliceName.SHUFFLE.name
                                        } else {
                                            QueueSequenceSliceName.NATURAL.name
                                        }

                                        cloudQueueClient.getQueueSequenceSliceById(
                                            queueId,
                                            sliceName
                                        ).let { outcome ->
                                            when (outcome) {
                                                is Outcome.Success -> {
                                                    val queueSequenceSlice = outcome.value
                                                    // The slice holds references only; their ids are
                                                    // used to fetch the full entities in one request.
                                                    val queueEntityIds =
                                                        queueSequenceSlice.entityReferences.map { entityReference ->
                                                            entityReference.entityReferenceId
                                                        }

                                                    cloudQueueClient.getQueueEntityById(queueEntityIds)
                                                        .let { getQueueEntitiesOutcome ->
                                                            when (getQueueEntitiesOutcome) {
                                                                is Outcome.Success -> {
                                                                    // Entities the client could not return come back as
                                                                    // nulls and are dropped.
                                                                    val queueEntities =
                                                                        getQueueEntitiesOutcome.value.filterNotNull()
                                                                    val cloudQueueSequencer =
                                                                        CloudQueueSequencer.getCloudQueueSequencer()
                                                                    if (cloudQueueSequencer != null) {
                                                                        val playQueue =
                                                                            cloudQueueSequencer.getQueue()
                                                                        // Play queue items are keyed by media item id and
                                                                        // compared with entity identifiers, so entities
                                                                        // already queued are skipped.
                                                                        val playQueueMap =
                                                                            playQueue.associateBy { playQueueItem -> playQueueItem.mediaItemId.id }
                                                                        // For example, a play queue of A and B with entities
                                                                        // A, B and C appends only C. When nothing is new the
                                                                        // call ends, so repeated sync events do not
                                                                        // duplicate tracks.
                                                                        val filteredQueueEntities =
                                                                            queueEntities.filterNot { queueEntity -> playQueueMap.contains(queueEntity.identifier) }
                                                                        if (filteredQueueEntities.isEmpty()) {
                                                                            return
                                                                        }

                                                                        // One metrics context, the first reference's, is
                                                                        // applied to all appended items.
                                                                        val firstQueueEntityReferenceMetricsContextId =
                                                                            queueSequenceSlice.entityReferences.first().metricsContext
                                                                        cloudQueueClient.getMetricsContextById(
                                                                            firstQueueEntityReferenceMetricsContextId
                                                                        ).let { metricsContextOutcome ->
                                                                            when (metricsContextOutcome) {
                                                                                is Outcome.Success -> {
                                                                                    val metricsContext =
                                                                                        metricsContextOutcome.value.metricsContext
                                                                                    val queueMetricsContext: MetricsContext =
                                                                                        getOnlineInteractionMetricsContext(
                                                                                            metricsContext,
                                                                                            playbackPageType
                                                                                        )
                                                                                    // Items built here use the override URI as the
                                                                                    // content URI and the queue's title, or an empty
                                                                                    // title when it has none.
                                                                                    val mediaItems: List<MediaItem> =
                                                                                        convertQueueEntitiesToMediaItems(
                                                                                            entities = filteredQueueEntities,
                                                                                            collectionMetricsContext = queueMetricsContext,
                                                                                            controlSource = controlSource,
                                                                                            contentUri = metricsContextOverride,
                                                                                            queueTitle = queue.title ?: "",
                                                                                            isCustomerSelectedEntity = isCustomerSelectedEntity
                                                                                        ).filterNotNull()

                                                                                    // New items always go to the end of the play queue,
                                                                                    // never after the current item.
                                                                                    cloudQueueSequencer.addTracksToPlayQueue(
                                                                                        mediaItems = mediaItems,
                                                                                        addNext = false,
                                                                                        tracks = filteredQueueEntities
                                                                                    )

                                                                                    // Runs after the append so the sequencer's
                                                                                    // local-queue interaction logic sees the complete
                                                                                    // queue.
                                                                                    cloudQueueSequencer.updateSequencerWithAOMLocalQueueInteractionLogic()
                                                                                }

                                                                                is Outcome.Failure -> {
                                                                                    Log.error(
                                                                                        TAG,
                                                                                        "Unable to find metricsContext with metricsContextId : $firstQueueEntityReferenceMetricsContextId"
                                                                                    )
                                                                                }
                                                                            }
                                                                        }
                                                                    } else {
                                                                        Log.error(TAG, "Sequencer is null")
                                                                    }
                                                                }
                                                                is Outcome.Failure -> {
                                                                    Log.warning(
                                                                        TAG,
                                                                        "Not able to find queue entity metadata with queue id: $queueId, because - ${getQueueEntitiesOutcome.cause}"
                                                                    )
                                                                }
                                                            }
                                                        }
                                                }
                                                is Outcome.Failure -> {
                                                    Log.warning(
                                                        TAG,
                                                        "Not able to find queue slice with queue id: $queueId and queue slice name: $sliceName, because - ${outcome.cause}"
                                                    )
                                                }
                                            }
                                        }
                                    }
                                    is Outcome.Failure -> {
                                        Log.warning(
                                            TAG,
                                            "Unable to get device playback state: ${devicePlaybackStateOutcome.cause}"
                                        )
                                    }
                                }
                            }
                    }

                    is Outcome.Failure -> {
                        Log.warning(
                            TAG,
                            "Not able to find queue with id: $queueId, because - ${it.cause}"
                        )
                    }
                }
            }
        }

        /**
         * Restarts the Amplify datastore and, once it is running again, refills the play queue
         * each time the datastore reports its sync queries ready.
         */
        private fun populatePlayQueueOnDBSync(
            controlSource: ControlSource,
            queueId: String,
            playbackPageType: PlaybackPageType
        ) {
            // Unsubscribing any earlier listener first keeps at most one SYNC_QUERIES_READY
            // listener, so one sync does not trigger several populates.
            amplifyDBSyncQueriesReadySubscriptionToken?.let {
                Amplify.Hub.unsubscribe(it)
            }

            // The hub subscription is made only after both stop and start succeed; a restart error
            // is logged and nothing is subscribed.
            restartAmplifyDB()
                .subscribe({
                    // The filter lets through only SYNC_QUERIES_READY events on the DATASTORE
                    // channel.
                    amplifyDBSyncQueriesReadySubscriptionToken = Amplify.Hub.subscribe(
                        HubChannel.DATASTORE,
                        /* hubEventFilter = */ {hubEvent -> hubEvent.name == DataStoreChannelEventName.SYNC_QUERIES_READY.toString()},
                        /* onNext = */ {
                            // Every matching event reads the current client and populates again;
                            // duplicates are filtered inside populatePlayQueueFromAmplifyDB.
                            CloudQueueClientSingleton.getCloudQueueClientObservable()
                                .subscribe{ cloudQueueClient ->
                                    populatePlayQueueFromAmplifyDB(
                                        cloudQueueClient = cloudQueueClient,
                                        controlSource = controlSource,
                                        queueId = queueId,
                                        playbackPageType = playbackPageType
                                    )
                                }
                        }
                    )
                }, { error ->
                    Log.error(TAG, "Unable to restart the database : ${error.cause?.message}")
                })
        }

        /**
         * Stops then starts the datastore and completes only after the start succeeds. A failure
         * in either step tracks a failed metric and ends the Completable with that failure.
         */
        private fun restartAmplifyDB(): Completable {
            // start is called from inside stop's success callback, so the two steps cannot
            // overlap.
            return Completable.create { emitter ->
                Amplify.DataStore.stop(
                    {
                        CloudQueueFlexMetricsManager.trackEvent(
                            event = CloudQueueFlexMetricsManager.Event.DATASTORE_STOPPED,
                            isSuccess = true
                        )
                        Log.info(TAG, "Amplify Datastore is stopped successfully")

                        Amplify.DataStore.start(
                            {
                                CloudQueueFlexMetricsManager.trackEvent(
                                    event = CloudQueueFlexMetricsManager.Event.DATASTORE_STARTED,
                                    isSuccess = true
                                )
                                Log.info(TAG, "Amplify Datastore is started successfully")
                                emitter.onComplete()
                            },
                            {failure ->
                                CloudQueueFlexMetricsManager.trackEvent(
                                    event = CloudQueueFlexMetricsManager.Event.DATASTORE_STARTED,
                                    message = failure.message,
                                    extraMessage = failure.cause?.message,
                                    isSuccess = false)
                                Log.error(
                                    TAG, "Failed to start Amplify Datastore : ${failure.cause?.message}"
                                )
                                emitter.onError(failure)
                            }
                        )
                    },
                    {failure ->
                        CloudQueueFlexMetricsManager.trackEvent(
                            event = CloudQueueFlexMetricsManager.Event.DATASTORE_STOPPED,
                            message = failure.message,
                            extraMessage = failure.cause?.message,
                            isSuccess = false
                        )
                        Log.error(TAG, "Failed to stop Amplify Datastore : ${failure.cause?.message}")
                        emitter.onError(failure)
                    }
                )
            }
        }

        /**
         * Resolves the content URI for an entity. The general lookup is tried first; only when it
         * returns DEFAULT_URI is a URI built by identifier type.
         */
        private fun retrieveTrackUriFromEntityId(
            entityIdentifier: String,
            entityType: QueueEntityIdTypeEnum
        ): Uri {
            val trackUri = ContentPlaybackUtils.getTrackUri(entityIdentifier)
            // Catalog tracks become prime-playlist additional-track URIs under "cirrus-local";
            // library tracks become "cirrus" track URIs; other types keep the default URI.
            if (trackUri == ContentPlaybackUtils.DEFAULT_URI) {
                return when (entityType) {
                    QueueEntityIdTypeEnum.CATALOG_TRACK_ID -> MediaProvider.Tracks.getPrimeAdditionalTrackContentUri(
                        "cirrus-local", "primeplaylist", entityIdentifier
                    )

                    QueueEntityIdTypeEnum.LIBRARY_TRACK_ID -> MediaProvider.Tracks.getContentUri(
                        "cirrus", entityIdentifier
                    )

                    else -> trackUri
                }
            }

            return trackUri
        }

        /**
         * Builds the callback that starts local playback for the emitted queue and slice entry.
         */
        private fun startCloudQueueForEntry(context: Context,
            queueEntityList: List<QueueEntityMetadata>,
            mediaItemList: List<MediaItem>,
            currentItemIndex: Int,
            playWhenReady: Boolean,
            devicePlaybackState: DevicePlaybackState,
            queueCapabilitySet: QueueCapabilitySet,
            metricsContext: MetricsContext,
            controlSource: ControlSource,
            view: Uri?,
            container: MediaCollectionId?): (Map.Entry<Queue, QueueSequenceSlice>) -> Unit {
            // playWhenReady is passed in startCloudQueuePlayback's isShuffle position, and
            // startLocalQueueInteraction passes its shuffle flag here. isOnlineInteraction is
            // always false, and the loop mode comes from the device state.
            return {
                startCloudQueuePlayback(it,
                        context,
                        queueEntityList,
                        mediaItemList,
                        currentItemIndex,
                        playWhenReady,
                        false,
                        devicePlaybackState.loopMode,
                        queueCapabilitySet.capabilities,
                        metricsContext,
                        controlSource,
                        view,
                        container)
            }
        }

        /**
         * Sends the state once per client the observable emits; the subscription has no error
         * handler.
         */
        private fun changeDeviceStateWhenReady(devicePlaybackState: DevicePlaybackState) {
            CloudQueueClientSingleton.getCloudQueueClientObservable().doOnNext {
                it.changeDeviceState(devicePlaybackState)
            }.subscribe()
        }

        /**
         * Builds the app-client callback that starts an online queue from a prepared seed context
         * input. The refs are read when the callback runs, not when it is built.
         */
        private fun startPlaybackFromSeedContext(loaded: Boolean,
            playMode: Ref.ObjectRef<PlayModeEnum>,
            noOpCloudQueueClientHandler: NoOpCloudQueueClientHandler,
            startMediaCollectionId: Uri?,
            queueSeedContextInput: Ref.ObjectRef<QueueSeedContextInput>,
            startEntityIdentifier: String?,
            context: Context,
            metricsOrigin: PlaybackPageType,
            startListener: PlaybackListener?,
            viewUri: ControlSource,
            isPTE: Boolean,
            view: MediaCollectionId?,
            adsEnabled: Boolean,
            queueSeed: QueueSeed?): (CloudQueueAppClient) -> Unit {
            // The label lets the no-op branch return from the lambda itself rather than from the
            // enclosing function.
            return onAppClient@{
                // A no-op app client leads to the no-op handler unless nothing has loaded and the
                // play mode is AUGMENTED, in which case the callback does nothing.
                if (it is NoOpCloudQueueAppClient) {
                    if (loaded || PlayModeEnum.AUGMENTED != playMode.element) {
                        noOpCloudQueueClientHandler.handlePlayback()
                    }
                    return@onAppClient
                }
                // Both a start URI and a seed context input are required; missing either reports
                // INITIATE_FAILURE.
                val url = startMediaCollectionId
                if (url != null && queueSeedContextInput.element != null) {
                    // Arguments are positional: startEntityIdentifier becomes the queue title,
                    // viewUri the control source, url the content URI, isPTE the full-screen flag
                    // and view the extra collection id. Upsell and start-at are null, and playback
                    // options come from the seed's play mode and the ads flag.
                    startOnlineQueueInteraction(
                            startEntityIdentifier,
                            it,
                            context,
                            queueSeedContextInput.element!!,
                            metricsOrigin,
                            startListener,
                            viewUri,
                            url,
                            isPTE,
                            view,
                            null,
                            null,
                            CloudQueueDigitalXPUtil.getPlayBackOptions(queueSeedContextInput.element!!.playMode,
                                    adsEnabled)
                    )
                } else {
                    // The same failure is logged, sent as a flex metric and reported to the
                    // listener.
                    Log.error(TAG, "fail to start playback from queueSeed : $queueSeed ")
                    emitPlaybackErrorMetrics(
                            PlaybackError.INITIATE_FAILURE.name,
                            "fail to start playback from queueSeed : $queueSeed ")
                    startListener?.onPlaybackFailure(PlaybackError.INITIATE_FAILURE)
                }
            }
        }

        /**
         * Reports a failure of the app client observable as CLOUDQUEUE_APP_ERROR, wrapping the
         * throwable.
         */
        private fun onStartCloudQueueAppFailure(startListener: PlaybackListener?): (Throwable) -> Unit {
            return {
                Log.error(TAG, "failed to start cloud queue app", it)
                emitPlaybackErrorMetrics(
                        PlaybackError.CLOUDQUEUE_APP_ERROR.name,
                        "failed to start cloud queue app : " + it.message)
                startListener?.onPlaybackFailure(PlaybackError.CLOUDQUEUE_APP_ERROR, Exception(it))
            }
        }

        /**
         * Builds the client callback that starts a local queue. Sources are tried in order: the
         * identifier list, then the original entity objects, then the content URI.
         */
        private fun startPlaybackFromClient(noOpCloudQueueClientHandler: NoOpCloudQueueClientHandler,
            identifierList: List<String>?,
            queueSeed: QueueSeed?,
            originalEntityUriObjects: List<*>?,
            uri: Uri?,
            context: Context,
            playWhenReady: Boolean,
            currentItemIndex: Int,
            metricsOrigin: PlaybackPageType,
            viewUri: ControlSource,
            isPTE: Boolean,
            artUrl: String?,
            view: MediaCollectionId?,
            startListener: PlaybackListener?,
            startEntityIdentifier: String?): (CloudQueueClient) -> Unit {
            // The label lets the URI branch leave the lambda before the seed check.
            return onClient@{
                if (it is NoOpCloudQueueClient) {
                    noOpCloudQueueClientHandler.handlePlayback()
                    Unit
                } else {
                    // The list branches need a queue seed. Arguments are positional:
                    // startEntityIdentifier or "" as title, currentItemIndex as start position,
                    // playWhenReady as the shuffle flag, viewUri as control source, isPTE as
                    // full-screen flag and view as extra collection id.
                    val value = if (!identifierList.isNullOrEmpty()) {
                        queueSeed?.let { it1 ->
                            startLocalQueueInteraction(
                                    AccountDetailUtil.get(context).customerId,
                                    startEntityIdentifier
                                            ?: "",
                                    it,
                                    context,
                                    identifierList,
                                    currentItemIndex,
                                    playWhenReady,
                                    it1,
                                    uri,
                                    metricsOrigin,
                                    startListener,
                                    false,
                                    viewUri,
                                    isPTE,
                                    view)
                        }
                    } else if (!originalEntityUriObjects.isNullOrEmpty()) {
                        // Null entries in the original objects are dropped before queueing.
                        queueSeed?.let { it1 ->
                            startLocalQueueInteraction(
                                    AccountDetailUtil.get(context).customerId,
                                    startEntityIdentifier
                                            ?: "",
                                    it,
                                    context,
                                    originalEntityUriObjects.filterNotNull(),
                                    currentItemIndex,
                                    playWhenReady,
                                    it1,
                                    uri,
                                    metricsOrigin,
                                    startListener,
                                    false,
                                    viewUri,
                                    isPTE,
                                    view)
                        }
                    } else {
                        // The URI path builds its own seed. artUrl is passed in the sortOrder
                        // position, and no listener is passed.
                        if (uri != null) {
                            // Arguments are positional: playWhenReady as shuffle flag,
                            // currentItemIndex as start position, viewUri as control source, isPTE
                            // as full-screen flag.
                            startLocalQueueInteractionWithUri(
                                    it,
                                    context,
                                    uri,
                                    playWhenReady,
                                    currentItemIndex,
                                    metricsOrigin,
                                    viewUri,
                                    isPTE,
                                    artUrl,
                                    view,
                                    null)
                        } else {
                            Log.error(
                                    TAG,
                                    "fail to parse uri, unable to start cloudqueue : " + uri)
                            emitPlaybackErrorMetrics(
                                    PlaybackError.INVALID_CONTENT.name,
                                    "fail to parse uri, unable to start cloudqueue : " + uri)
                            startListener?.onPlaybackFailure(
                                    PlaybackError.INVALID_CONTENT)
                        }
                        return@onClient
                    }
                    // value is null only when queueSeed was null, since startLocalQueueInteraction
                    // itself always returns a number.
                    if (value == null) {
                        Log.error(TAG, "fail to start playback from queueSeed : $queueSeed ")
                        emitPlaybackErrorMetrics(
                                PlaybackError.INITIATE_FAILURE.name,
                                "fail to start playback from queueSeed : $queueSeed ")
                        startListener?.onPlaybackFailure(PlaybackError.INITIATE_FAILURE)
                    }
                }
            }
        }

        /**
         * Reports a failure of the client observable as CLOUDQUEUE_APP_ERROR, wrapping the
         * throwable.
         */
        private fun onStartCloudQueueFailure(startListener: PlaybackListener?): (Throwable) -> Unit {
            return {
                Log.error(TAG, "failed to start cloud queue", it)
                emitPlaybackErrorMetrics(
                        PlaybackError.CLOUDQUEUE_APP_ERROR.name,
                        "failed to start cloud queue : " + it.message)
                startListener?.onPlaybackFailure(PlaybackError.CLOUDQUEUE_APP_ERROR, Exception(it))
            }
        }

        /**
         * Online entities keep their own entity reference id. A null metrics context id becomes an
         * empty string, and the last field is null.
         */
        private fun GenericQueueEntity.toEntityReference(capabilitySetId: String, metricsContextId: String?)
            = EntityReference(entityReferenceId, identifier,
                identifierType, capabilitySetId, metricsContextId ?: "", null)

        /**
         * Runs on a background thread after a local start.
         */
        private fun startLocalQueueInteraction_cacheTracksAndSendSlice(currentTrackList: List<*>,
            localCloudQueueClient: CloudQueueClient,
            queueSequenceSlice: QueueSequenceSlice,
            devicePlaybackState: DevicePlaybackState) {
            // Album artwork is cached first, so later queue-page rows can find it.
            val trackToAlbumAsinMap = getTrackToAlbumAsinMap(currentTrackList.filterNotNull())
            insertTrackIntoCTAPrimeCache(trackToAlbumAsinMap)

            // The slice is created before the device state that refers to its sequence name and
            // version.
            localCloudQueueClient.createNewQueueSequenceSlice(queueSequenceSlice)
            localCloudQueueClient.changeDeviceState(devicePlaybackState)
        }

        // Emits the queue and its slice as a single read-only entry, then completes.
        private fun emitQueueSliceEntry(queue: Ref.ObjectRef<Queue>,
            slice: QueueSequenceSlice): (ObservableEmitter<Map.Entry<Queue, QueueSequenceSlice>>) -> Unit {
            // The entry's key getter reads the ref each time, so it returns whatever queue the ref
            // holds when the key is read.
            return {
                it.onNext(object : Map.Entry<Queue, QueueSequenceSlice> {
                    override val key: Queue
                        get() = queue.element
                    override val value: QueueSequenceSlice
                        get() = slice
                })
                it.onComplete()
            }
        }

        /**
         * Only queues a request; the debounced subscriber in init opens the screen later, so
         * several quick calls collapse into one.
         */
        private fun startNowPlayingScreen(
                context: Context,
                isStation: Boolean,
                contentUri: Uri? = null,
                upsellInformation: UpsellInformation? = null) {
            playbackObservable.onNext(PlaybackContext(context, isStation, contentUri, upsellInformation))
        }

        /**
         * Opens the now-playing screen with the station-loading flag, optional upsell data and
         * optional collection URI as extras.
         */
        private fun startNowPlayingScreenFromMainThread(
                context: Context,
                isStation: Boolean,
                contentUri: Uri?,
                upsellInformation: UpsellInformation?) {
            // The intent targets the now-playing content URI; the collection URI travels
            // separately as an extra.
            val intent = LibraryActivityFactory.getIntentForContentUri(
                    context, MediaProvider.NowPlaying.CONTENT_URI)
            intent.putExtra("com.amazon.music.station.EXTRA_SHOW_STATION_LOADING", isStation)
            if (upsellInformation != null) {
                intent.putExtra("com.amazon.music.playback.EXTRA_SHOW_UNLIMITED_UPSELL", upsellInformation)
            }

            if (contentUri != null) {
                intent.putExtra("com.amazon.mp3.library.EXTRA_COLLECTION_URI", contentUri)
            }

            // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK.
            if (context == context.applicationContext) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            } else {
                // Any other context must be a FragmentActivity or the cast throws. When that
                // activity is alive and was started with extras, its associate tag and ref marker
                // are copied so deep-link attribution carries over.
                val activity = context as FragmentActivity?
                if (activity != null && activity.intent != null
                        && activity.intent.extras != null && !activity.isFinishing) {
                    intent.putExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(), activity.intent
                            .getStringExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString()))
                    intent.putExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString(), activity.intent
                            .getStringExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString()))
                }
            }

            // The slide-up transition is applied only when the context is an Activity.
            context.startActivity(intent)
            if (context is Activity)
                context.overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out)
        }

        /**
         * Reports the current controller item to the cloud queue as the device playback state.
         */
        fun updateDevicePlaybackState(
            cloudQueueClientObservable: Observable<CloudQueueClient>,
            artworkSize: Int
        ) {
            val playbackController =
                    Playback.getInstance().getPlaybackController(ControlSource.APP_UI)

            // Any controller state with a current item counts, including stopped, so the backend
            // stays in sync after playback ends. With no current item, nothing is reported.
            if (playbackController.currentMediaItem != null) {
                // With a queue entity id, the full metadata is fetched and turned into a media
                // item using the sequencer's context. Without one, the locally playing item is
                // reported. With no sequencer, nothing is reported.
                val sequencer = CloudQueueSequencer.getCloudQueueSequencer() ?: return
                // Runs on whatever thread the client observable emits on; errors are only logged.
                cloudQueueClientObservable.subscribe({ cloudQueueClient ->
                    val stateOutcome = cloudQueueClient.getDevicePlaybackState(sequencer.getQueueId())
                    // With no stored device state for the queue there is nothing to update.
                    val devicePlaybackState = (stateOutcome as? Outcome.Success)?.value ?: return@subscribe
                    // The fallback after the elvis also runs when the referenced entity cannot be
                    // fetched, because the inner let then yields null. The rebuilt item uses
                    // convertSongEntityToMediaItem, which can block on getDefaultCapability.
                    devicePlaybackState.deviceCurrentPlaybackState?.referenceId?.let { queueEntityId ->
                        val tracks = (cloudQueueClient.getQueueEntityById(listOf(queueEntityId)) as? Outcome.Success)?.value
                        tracks?.firstOrNull()?.let { metadata ->
                            val mediaItem = convertSongEntityToMediaItem(
                                metadata,
                                sequencer.metricsContext,
                                sequencer.contentUri,
                                sequencer.queueTitle,
                                null
                            )
                            updateDeviceState(
                                cloudQueueClientObservable,
                                devicePlaybackState,
                                artworkSize,
                                mediaItem
                            )
                        }
                    } ?: playbackController.currentMediaItem?.let { mediaItem ->
                        updateDeviceState(cloudQueueClientObservable, devicePlaybackState, artworkSize, mediaItem)
                    }
                }, { error ->
                    Log.error(TAG, "Error fetching queue Entity", error)
                })
            }
        }

        /**
         * Builds the new device state from the controller and a media item and sends it. Position,
         * streaming, shuffle and repeat come from the APP_UI controller; the current entry comes
         * from the item.
         */
        private fun updateDeviceState(
            cloudQueueClientObservable: Observable<CloudQueueClient>,
            devicePlaybackState: DevicePlaybackState,
            artworkSize: Int,
            mediaItem: MediaItem
        ) {
            // Interludes report their interlude id; other items report their LUID or owned id.
            // Without one, nothing is sent.
            val referenceId = if (mediaItem is InterludeMediaItem) {
                mediaItem.interludeId
            } else {
                MediaItemHelper.getLuidOrOwnedId(mediaItem)
            } ?: run {
                Log.error(TAG, "updateDeviceState: referenceId is null, mediaItem=$mediaItem")
                return
            }
            val playbackController =
                    Playback.getInstance().getPlaybackController(ControlSource.APP_UI)
            // Progress is the controller position at call time; progressTimestamp below records
            // when it was read.
            val position = playbackController.positionMillis
            val isStreaming = playbackController.isStreaming
            val shuffled = playbackController.isShuffled
            val loopMode = CloudQueueDigitalXPUtil
                    .getLoopModeFromRepeatMode(playbackController.repeatMode)

            // Artwork is requested as a square of artworkSize pixels; without a URI the entry
            // carries no image.
            val imageUri =
                    mediaItem.createImageUri(artworkSize, artworkSize)?.toString()

            val albumArt = imageUri?.let {
                ImageMetadata(
                    fixedSizeImage = FixedSizeImage(
                        imageUrl = it,
                    )
                )
            }

            // The entry type is INTERLUDE_ID for interludes, LIBRARY_TRACK_ID for owned items and
            // CATALOG_TRACK_ID otherwise.
            val newPlaybackStateItem = mediaItem.takeIf {
                it.isInterlude
            }?.let {
                QueueEntityIdTypeEnum.INTERLUDE_ID
            } ?: let {
                if (mediaItem.isOwned) QueueEntityIdTypeEnum.LIBRARY_TRACK_ID
                else QueueEntityIdTypeEnum.CATALOG_TRACK_ID
            }

            val newDeviceCurrent = let {
                DeviceCurrentPlaybackState(
                    referenceId = referenceId,
                    type = newPlaybackStateItem,
                    progressInMs = position.toFloat(),
                    progressTimestamp = System.currentTimeMillis(),
                    title = mediaItem.name,
                    subTitle = mediaItem.albumName,
                    imageMetadata = albumArt
                )
            }

            // Shuffle on selects the SHUFFLE sequence and off selects NATURAL. Streaming reports
            // PLAYING and anything else STOPPED, so paused playback is reported as STOPPED.
            val newDevicePlaybackState = devicePlaybackState.copy(
                sequenceName = if (shuffled) QueueSequenceSliceName.SHUFFLE
                    .name else QueueSequenceSliceName.NATURAL.name,
                loopMode = loopMode,
                shuffleMode = CloudQueueDigitalXPUtil.getShuffleMode(
                        shuffled
                ),
                playbackState = if (isStreaming) DevicePlaybackStateEnum.PLAYING
                else DevicePlaybackStateEnum.STOPPED,
                deviceCurrentPlaybackState = newDeviceCurrent,
                updatedAt = System.currentTimeMillis()
            )

            // Sends once per client the observable emits; the subscription has no error handler.
            cloudQueueClientObservable.doOnNext {
                it.changeDeviceState(newDevicePlaybackState)
            }.subscribe()
        }

        @Deprecated("Don't use it", replaceWith = ReplaceWith("updateLocalQueueSequenceSlice and" +
                " updateSliceToDatastore"))

        /**
         * With a sequencer present, the add is applied to its local slice first and the slice is
         * then written to the datastore; with none, nothing happens.
         */
        fun addTrackToDataStore(
            tracks: List<QueueEntityMetadata>,
            queueSequenceSlice: QueueSequenceSlice,
            addNext: Boolean,
            currentPlayingIndex: Int?
        ) {
            CloudQueueSequencer.getCloudQueueSequencer()?.let {
                it.updateLocalQueueSequenceSlice(
                    CloudQueueAction.Add(
                        queueEntities = tracks,
                        addNext = addNext,
                    )
                )
                it.updateSliceToDatastore()
            }
        }

        /**
         * Converts online entities to media items by identifier type. Catalog tracks become
         * StormTrackMediaItems, library tracks go through QueueEntityMetadata, and interludes and
         * ads get their own item types. Unsupported types stay in the list as nulls, and every
         * item is flagged voice-initiated when the control source is ALEXA.
         */
        fun convertGenericQueueEntitiesToMediaItems(
            entities: List<GenericQueueEntity>,
            queue: Queue,
            collectionMetricsContext: MetricsContext,
            controlSource: ControlSource,
            contentUri: Uri?
        ): List<MediaItem?> {
            val playbackPageType = collectionMetricsContext.pageType
            val isVoiceInitiated = ControlSource.ALEXA == controlSource

            // Interludes without an asset source have nothing to play and are dropped.
            return entities.filter {
                // interludes are only playable when they carry an asset source
                it.identifierType == QueueEntityIdTypeEnum.INTERLUDE_ID && it.playbackAssetSource != null
                        || it.identifierType != QueueEntityIdTypeEnum.INTERLUDE_ID
            }.filterNot {
                // Library tracks need a playable ASIN; those without one are dropped.
                it.identifierType == QueueEntityIdTypeEnum.LIBRARY_TRACK_ID && it.playableAsin == null
            }.map { entity ->
                when (entity.identifierType) {
                    QueueEntityIdTypeEnum.CATALOG_TRACK_ID ->
                        convertGenericSongEntityToMediaItem(entity, queue, playbackPageType, contentUri)
                    // Library tracks are first turned into metadata so they can share the
                    // library-track path used for stored entities.
                    QueueEntityIdTypeEnum.LIBRARY_TRACK_ID -> {
                        val metadata = convertGenericQueueEntityToQueueEntityMetadata(
                            entity,
                            queue.id,
                            queue.customerId
                        )
                        convertGenericLibrarySongEntityToMediaItem(
                            metadata,
                            collectionMetricsContext,
                            contentUri,
                            queue.title ?: ""
                        )
                    }
                    QueueEntityIdTypeEnum.INTERLUDE_ID ->
                        convertGenericInterludeEntityToMediaItem(entity, playbackPageType, contentUri)
                    QueueEntityIdTypeEnum.ADVERTISEMENT_ID ->
                        convertGenericAdvertisementEntityToMediaItem(entity, playbackPageType, contentUri)
                    else -> {
                        Log.warning(
                            TAG,
                            "GenericQueueEntity has unsupported identifer type: " + entity.identifierType +
                                    ", unable to convert to MediaItem"
                        )
                        null
                    }
                }?.also {
                    // Applied to every item built, so voice metrics cover ads and interludes too.
                    it.setVoiceInitiated(isVoiceInitiated)
                }
            }
        }

        /**
         * Copies an online entity into stored metadata for the given queue and customer, stamping
         * both timestamps with the current time.
         */
        fun convertGenericQueueEntityToQueueEntityMetadata(
            song: GenericQueueEntity,
            queueId: String,
            customerId: String,
        ): QueueEntityMetadata {
            // Library tracks are keyed by their identifier, other entities by their entity
            // reference id. The explicit flag comes from the app's explicit-language filter
            // setting, not from the entity: the flag is set when the filter is off.
            return QueueEntityMetadata(
                id = if (song.identifierType == QueueEntityIdTypeEnum.LIBRARY_TRACK_ID) {
                    song.identifier
                } else {
                    song.entityReferenceId
                },
                identifier = song.identifier,
                identifierType = song.identifierType,
                queueEntitySubtype = song.queueEntitySubtype,
                durationInMs = song.durationInMs,
                title = song.title,
                subTitle = song.subTitle,
                imageMetadata = song.imageMetadata,
                parentalControls = ParentalControls(
                    !AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled
                ),
                album = song.album,
                artists = song.artists,
                hasLyrics = song.hasLyrics,
                cuePoints = song.cuePoints,
                playbackAssetSource = song.playbackAssetSource,
                availableContentEncodings = song.availableContentEncodings,
                playableAsin = song.playableAsin,
                customerId = customerId,
                queueId = queueId,
                rating = song.rating,
                createdAt = System.currentTimeMillis(),
                updatedAt = System.currentTimeMillis()
            )
        }

        /**
         * Duplicate keys keep the last value; for example [(a,1),(a,2)] gives {a: 2}. A null list
         * gives an empty map.
         */
        internal fun convertMetricsTupleToMap(tuples: List<MetricsContextTuple>?): Map<String, String> =
                tuples?.associateBy({ it.key }) { it.value } ?: emptyMap()

        /**
         * Catalog playlist tracks become catalog entities. Video tracks get a PID asset source,
         * while audio tracks get none.
         */
        fun convertPrimePlayListTrackToQueueEntity(
            track: List<CatalogPlaylistTrack>,
            queueId: String,
            customerId: String,
        ): List<QueueEntityMetadata> =
                track.map {
                    // Video is detected from the asset qualities; the same PID lookup then
                    // provides the asset source value.
                    val isVideo = isTrackVideo(it.assetQualities)
                    var playbackAssetSource: PlaybackAssetSource? = null

                    if (isVideo) {
                        playbackAssetSource = PlaybackAssetSource(
                            type = PlaybackAssetSourceTypeEnum.PID,
                            value = VideoUtil.getDefaultOrFirstAvailablePID(
                                it.assetQualities
                            )
                        )
                    }

                    // The artist has an empty second field and no nested list, and the same list
                    // is used for the album and the entity.
                    val trackArtists = listOf(
                        TrackArtist(
                            it.artistAsin,
                            "",
                            it.artistName,
                            listOf(),
                        )
                    )

                    // Duration is seconds times 1000; for example, 215 seconds becomes 215000 ms.
                    // The album is always built, even when the album name is null.
                    QueueEntityMetadata(
                        id = getQueueEntityMetadataId(it.luid),
                        identifier =  it.asin,
                        identifierType = QueueEntityIdTypeEnum.CATALOG_TRACK_ID,
                        queueEntitySubtype = if (isVideo) QueueEntitySubtypeEnum.VIDEO
                                else QueueEntitySubtypeEnum.AUDIO,
                        durationInMs = it.durationSeconds * 1000F,
                        title = it.title,
                        subTitle = it.albumName,
                        imageMetadata = getDefaultImageMetadata(it.albumArtUrl),
                        parentalControls = ParentalControls(it.isExplicit),
                        album = TrackAlbum(
                            artistName = it.artistName,
                            artists = trackArtists,
                            asin = it.albumAsin,
                            name = it.albumName,
                        ),
                        artists = trackArtists,
                        hasLyrics = it.hasLyrics(),
                        cuePoints = getCuePoints(it.durationSeconds),
                        playbackAssetSource = playbackAssetSource,
                        availableContentEncodings =
                                CloudQueueDigitalXPUtil.contentEncodingEnumListConverter(
                                        it.contentEncoding
                                ),
                        playableAsin = it.asin,
                        customerId = customerId,
                        queueId = queueId,
                        createdAt = System.currentTimeMillis(),
                        updatedAt = System.currentTimeMillis(),
                    )
                }

        /**
         * Converts track durations in seconds to the millisecond float stored in entities.
         */
        private const val MILLISECONDS_PER_SECOND = 1000

        /**
         * Convert prime tracks to queue entities. Tracks without an ASIN are skipped.
         */
        fun convertPrimeTrackToQueueEntity(
            track: List<PrimeTrack>,
            queueId: String,
            customerId: String
        ): List<QueueEntityMetadata> {
            // Tracks without an ASIN are dropped, so the result can be shorter than the input;
            // startLocalQueueInteraction skips the same tracks when collecting catalog status.
            return track.mapNotNull { primeTrack ->
                primeTrack.asin?.let { asin ->
                    val isVideo = isTrackVideo(primeTrack.assetQualities)
                    // Video tracks get a PID source, tracks with a local URI get a URL source, and
                    // other tracks get none.
                    val playbackAssetSource = if (isVideo) {
                        primeTrack.assetQualities
                            ?.let { VideoUtil.getDefaultOrFirstAvailablePID(it) }
                            ?.let { PlaybackAssetSource(PlaybackAssetSourceTypeEnum.PID, it) }
                    } else if (primeTrack.localUri != null) {
                        PlaybackAssetSource(PlaybackAssetSourceTypeEnum.URL, primeTrack.localUri ?: "")
                    } else {
                        null
                    }
                    val artists = listOf(
                        TrackArtist(primeTrack.artistAsin ?: "", "", primeTrack.artist ?: "", emptyList())
                    )
                    // Arguments are positional: customer id, queue id, entity id, ASIN, identifier
                    // type, subtype, duration, title and album name as subtitle. A null duration
                    // stays null, while the cue points treat it as 0.
                    QueueEntityMetadata(
                        customerId,
                        queueId,
                        getQueueEntityMetadataId(primeTrack.luid),
                        asin,
                        QueueEntityIdTypeEnum.CATALOG_TRACK_ID,
                        if (isVideo) QueueEntitySubtypeEnum.VIDEO else QueueEntitySubtypeEnum.AUDIO,
                        primeTrack.duration?.let { it.toFloat() * MILLISECONDS_PER_SECOND },
                        primeTrack.title,
                        primeTrack.album,
                        getDefaultImageMetadata(primeTrack.artworkUri),
                        ParentalControls(
                            hasExplicitLanguage = primeTrack.isExplicit,
                        ),
                        TrackAlbum(primeTrack.artist, artists, primeTrack.albumAsin, primeTrack.album ?: ""),
                        artists = artists,
                        hasLyrics = primeTrack.hasLyrics(),
                        cuePoints = getCuePoints(primeTrack.duration),
                        playbackAssetSource = playbackAssetSource,
                        availableContentEncodings = CloudQueueDigitalXPUtil.contentEncodingEnumListConverter(primeTrack.contentEncoding),
                        playableAsin = primeTrack.asin,
                        createdAt = System.currentTimeMillis(),
                        updatedAt = System.currentTimeMillis(),
                    )
                }
            }
        }

        /**
         * Store track items become catalog entities; the object id serves as the LUID and a null
         * ASIN becomes an empty string.
         */
        fun convertTrackItemToQueueEntity(
            track: List<TrackItem>,
            queueId: String,
            customerId: String
        ): List<QueueEntityMetadata> {
            return track.map { item ->
                val artists = listOf(
                    TrackArtist(item.artist.asin, "", item.artist.name, emptyList())
                )
                // No asset source is passed here, and the content encodings are decoded from the
                // item's encoding string first.
                QueueEntityMetadata(
                    customerId,
                    queueId,
                    getQueueEntityMetadataId(item.objectId),
                    item.asin.orEmpty(),
                    QueueEntityIdTypeEnum.CATALOG_TRACK_ID,
                    durationInMs = item.duration.toFloat() * MILLISECONDS_PER_SECOND,
                    title = item.title,
                    subTitle = item.album.title,
                    imageMetadata = getDefaultImageMetadata(item.album.image),
                    parentalControls = ParentalControls(
                        hasExplicitLanguage = item.parentalControls.isHasExplicitLanguage,
                    ),
                    album = TrackAlbum(item.artist.name, artists, item.album.asin, item.album.title),
                    artists = artists,
                    hasLyrics = item.isHasLyrics,
                    cuePoints = getCuePoints(item.duration),
                    availableContentEncodings = CloudQueueDigitalXPUtil.contentEncodingEnumListConverter(
                        ContentEncodingDecoder.loadFrom(item.contentEncoding)
                    ),
                    playableAsin = item.asin,
                    createdAt = System.currentTimeMillis(),
                    updatedAt = System.currentTimeMillis(),
                )
            }
        }

        /**
         *  Convert the data list to a PageGridViewModel.
         *  @param dataList queue entity list
         *  @return PageGridViewModel holding the track list
         */
        fun convertQueueEntitiesIntoViewModel(
            dataList: List<QueueEntityMetadata>,
            pageIndex: Int,
            pageSize: Int,
            isCarModePage: Boolean
        ): PageGridViewModel {
            // Rows are built in the order of dataList; the cache and factory are shared across all
            // rows.
            val viewModelList = mutableListOf<BaseViewModel>()
            val context = AmazonApplication.getApplication()
            val contentPrimeCache = CTAPrimeCache(context)
            val libraryItemFactory = CirrusSourceLibraryItemFactory(context)
            // Track URIs for all identifiers are fetched in one call; identifiers missing from the
            // result fall back to a per-entity lookup in convertQueueEntityToBaseModel.
            var trackUris =
                ContentPlaybackUtils.getTrackUris(
                    dataList
                        .map { it.identifier }
                )

            try {
                val isSpatialAudioEnabled: Boolean =
                    AmazonApplication.getCapabilities().isSpatialAudioEnabled(context)
                // Row numbers continue across pages: position plus pageIndex times pageSize. For
                // example, page 2 of size 50 gives row 103 for position 3. An exception stops the
                // loop but keeps the rows already built.
                for (position in dataList.indices) {
                    val entityMetaData: QueueEntityMetadata = dataList[position]
                    // Rows are inserted at their list position, which matches appending because
                    // the loop runs in order.
                    viewModelList.add(
                        position,
                        convertQueueEntityToBaseModel(
                            entityMetaData,
                            contentPrimeCache,
                            libraryItemFactory,
                            position + pageIndex * pageSize,
                            trackUris,
                            context,
                            isSpatialAudioEnabled,
                            isCarModePage
                        )
                    )
                }
            } catch (e: Exception) {
                Log.error(TAG, "error when convert QueueEntityMetadata to ViewModels", e)
            }

            // Car-mode rows skip like state entirely.
            if (!isCarModePage) {
                try {
                    val likesCache = LikesStateCacheManager.getInstance()
                    val asins = dataList.map {
                        it.identifier
                    }
                    // Fills the likes cache for all ASINs before the rows read it.
                    LikesHelper.getLikesStateForTrackAsinsAndCache(context, asins)
                    // Only rows that carry TrackMetadata with an ASIN can be marked, and only when
                    // the cache holds a value for it.
                    viewModelList.forEach { viewModel: BaseViewModel ->
                        val trackMetadata =
                            (viewModel as? LibraryAddableModel)?.metadata as? TrackMetadata
                        val trackId = trackMetadata?.asin
                        if (trackId != null) {
                            val liked = likesCache?.get(trackId)
                            if (liked != null) {
                                (viewModel as LibraryAddableModel).isLiked = liked
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.error(TAG, e.message)
                }
            }

            // The grid wraps the rows built above; the other positional values are fixed.
            return PageGridViewModel(
                null,
                null,
                null,
                null,
                viewModelList,
                2,
                0,
                null
            )
        }

        /**
         * Convert queue entities to a MediaItem list
         *
         * @param contentCatalogStatusList catalog status per entity, either empty or the same
         * size as entities.
         */
        fun convertQueueEntitiesToMediaItems(
            entities: List<QueueEntityMetadata>,
            collectionMetricsContext: MetricsContext,
            controlSource: ControlSource,
            contentUri: Uri?,
            queueTitle: String,
            contentCatalogStatusList: List<ContentCatalogStatus>? = null,
            isCustomerSelectedEntity: Boolean = false,
            startPosition: Int = 0
        ): List<MediaItem?> {
            // making this a strict requirement makes sure the index is correct
            require((contentCatalogStatusList.isNullOrEmpty()) ||
                (contentCatalogStatusList.size == entities.size)
            ) { "contentCatalogStatusList should be either empty or has the same size as entities" }
            // Voice-initiated means the control source is ALEXA.
            val isVoiceInitiated = ControlSource.ALEXA.equals(controlSource)

            // The output has one slot per entity, with nulls for unsupported types, so index i
            // still matches entity i and contentCatalogStatusList[i].
            return entities.mapIndexed { index, song ->
                when (song.identifierType) {
                    // The two following types are handled; any other type is logged and skipped
                    QueueEntityIdTypeEnum.LIBRARY_TRACK_ID -> {
                        // Library tracks ignore the catalog status.
                        convertGenericLibrarySongEntityToMediaItem(
                            song,
                            collectionMetricsContext,
                            contentUri,
                            queueTitle
                        )
                    }
                    QueueEntityIdTypeEnum.CATALOG_TRACK_ID -> {
                        // getOrNull gives null when the list is null or empty, which selects
                        // default audio access.
                        convertSongEntityToMediaItem(
                            song,
                            collectionMetricsContext,
                            contentUri,
                            queueTitle,
                            contentCatalogStatusList?.getOrNull(index)
                        )
                    }
                    else -> {
                        Log.warning(
                            TAG,
                            "convertQueueEntitiesToMediaItems: unsupported type ${song.identifierType}"
                        )
                        null
                    }
                }?.apply { setVoiceInitiated(isVoiceInitiated) }
            }.also { mediaItems ->
                if (isCustomerSelectedEntity) {
                    // startPosition must be a valid index, or this throws; a null item at that
                    // index is left unmarked.
                    mediaItems[startPosition]?.isCustomerSelectedEntity = true
                }
            }
        }

        /**
         * Converts a stored catalog entity to a StormTrackMediaItem. It can block:
         * getDefaultCapability may fetch the capability, and getAlbumId may query the database.
         */
        fun convertSongEntityToMediaItem(
            song: QueueEntityMetadata,
            collectionMetricsContext: MetricsContext,
            contentUri: Uri?,
            queueTitle: String,
            contentCatalogStatus: ContentCatalogStatus?
        ): MediaItem {
            var pid: String? = null
            var cuePoints: CuePoints? = null
            val isVideo: Boolean
            val mediaAccessInfo: MediaAccessInfo
            val mediaCollectionInfo: MediaCollectionInfo

            val playbackAssetSource = song.playbackAssetSource
            // A PID asset source means video: it gets video access, the PID and video collection
            // info, and no cue points.
            if (playbackAssetSource != null && playbackAssetSource.type == PlaybackAssetSourceTypeEnum.PID) {
                // for video
                isVideo = true
                mediaAccessInfo = getVideoMediaAccessInfo()
                pid = playbackAssetSource.value
                mediaCollectionInfo = getVideoMediaCollectionInfo(
                    song,
                    contentUri,
                    collectionMetricsContext,
                    queueTitle
                )
            } else {
                // for audio; here the flag handed to the media item is the explicit-language setting
                isVideo = song.parentalControls?.hasExplicitLanguage ?: false
                // Catalog status, when known, decides eligibility; otherwise default access is
                // used.
                mediaAccessInfo = getAudioMediaAccessInfo(
                        isVideo,
                        contentCatalogStatus)
                mediaCollectionInfo = getAudioMediaCollectionInfo(
                    song,
                    contentUri,
                    queueTitle,
                    collectionMetricsContext
                )
                cuePoints = song.cuePoints
            }
            // The concatenated name is used when non-empty; otherwise the first artist's name.
            val concatenatedArtistName: String? =
                if (song.concatenatedArtistName.isNullOrEmpty()) {
                    song.artists?.firstOrNull()?.name
                } else {
                    song.concatenatedArtistName
                }
            // Every media item needs a capability; with none available the conversion throws
            // instead of building an item.
            val capability: QueueEntityCapability = getDefaultCapability()
                ?: throw (
                    RuntimeException("no value found for QueueEntityCapability")
                    )

            // Arguments are positional: the album id is looked up from the album ASIN and
            // stringified, the metrics context is flattened to a map, song.id goes in the LUID
            // slot, and the queue id comes from the entity.
            return StormTrackMediaItem(
                mediaCollectionInfo,
                Playback.getInstance().getPlaybackConfig().getMediaLinkProvider(),
                Playback.getInstance().getPlaybackConfig().getMediaItemImageUriProvider(),
                collectionMetricsContext.getPageType(),
                song.identifier,
                song.title ?: "",
                song.album?.name,
                song.album?.asin,
                getAlbumId(song.album?.asin)?.toString(),
                collectionMetricsContext.toMap(),
                concatenatedArtistName,
                song.artists?.firstOrNull()?.asin,
                (song.durationInMs?.toLong() ?: 0L),
                isVideo,
                song.imageMetadata?.fixedSizeImage?.imageUrl,
                song.id,
                cuePoints,
                CloudQueueClientSingleton.getRateTrackManager(),
                song.rating,
                pid,
                mediaAccessInfo,
                song.queueId,
                capability,
            ).apply {
                // Content encodings are set after construction, as in the generic path.
                contentEncodings = CloudQueueDigitalXPUtil.contentEncodingListConverter(song.availableContentEncodings)
            }
        }

        /**
         * Converts a list of MusicTracks to a list of QueueEntityMetadata
         * @param track - list of tracks
         * @param queueId - user's current queueId
         * @param customerId - user's dmkey
         * @param primeCache - cachelet for prime artwork if source track artwork is null
         * @return list of queue entities
         */
        fun convertTrackToQueueEntity(track: List<MusicTrack>, queueId: String, customerId: String, primeCache: CTAPrimeCache?, ): List<QueueEntityMetadata> {
            // One timestamp is shared by every entity in the batch.
            val currentTime = System.currentTimeMillis()
            // A strict ASIN is used as the identifier; otherwise the track's LUID.
            return track.map { track ->
                // QueueEntityID (mapped to LUID or Asin)
                val mappedAsin = if (EntityValidatorUtil.isStrictAsin(track.asin)) track.asin else track.luid
                // QueueEntityIdType
                val queueEntityIdType = if (track.ownershipStatus == ContentOwnershipStatus.OWNED) {
                    // Owned tracks are library entities; everything else is a catalog entity.
                    QueueEntityIdTypeEnum.LIBRARY_TRACK_ID
                } else {
                    QueueEntityIdTypeEnum.CATALOG_TRACK_ID
                }
                // Video tracks get a PID source; audio tracks with a local URI get a URL source;
                // others get none.
                val isTrackVideo = isTrackVideo(track.assetQualities)
                // PlaybackAssetSource
                var playbackAssetSource: PlaybackAssetSource? = null
                if (isTrackVideo) {
                    playbackAssetSource = PlaybackAssetSource(PlaybackAssetSourceTypeEnum.PID, VideoUtil.getDefaultOrFirstAvailablePID(track.assetQualities))
                } else if (track.localUri != null) {
                    playbackAssetSource = PlaybackAssetSource(PlaybackAssetSourceTypeEnum.URL, track.localUri)
                }

                // QueueEntitySubtype
                val queueEntitySubtype = if (isTrackVideo) QueueEntitySubtypeEnum.VIDEO else QueueEntitySubtypeEnum.AUDIO

                // Track artists
                var artists: List<TrackArtist>? = null
                // Artists are set only when both ASIN and name exist.
                if (track.artistAsin != null && track.artistName != null) {
                    artists = listOf(TrackArtist(track.artistAsin, null, track.artistName, emptyList()))
                }

                // Creating ID for QueueEntityMetadata
                val queueEntityMetadataId = getQueueEntityMetadataId(track.luid)
                // Duration in seconds times 1000; for example, 200 becomes 200000 ms.
                val duration = track.duration.toFloat() * 1000
                // Album art falls back to the prime cache, which can still give null and then an
                // empty URL.
                val albumArtUrl = track.albumArtUrl ?: primeCache?.getArtworkUrlForAsin(track.albumAsin)
                val imageMetadata = getDefaultImageMetadata(albumArtUrl)
                val hasLyrics = track.hasLyrics()
                val parentalControls = ParentalControls(track.isExplicit)
                // TrackAlbum
                var trackAlbum: TrackAlbum? = null
                // The album is set only when the album name is known.
                if (track.albumName != null) {
                    trackAlbum = TrackAlbum(track.artistName, artists, track.albumAsin, track.albumName)
                }
                // Cue points truncate the duration to whole seconds first.
                val cuePoints = getCuePoints(track.duration.toInt())
                val contentEncodings = CloudQueueDigitalXPUtil.contentEncodingEnumListConverter(track.contentEncodings)
                val previousTrackAsin = track.asin
                // Arguments are positional; the track's own ASIN fills the playable ASIN slot even
                // when a LUID is the identifier.
                QueueEntityMetadata(customerId,queueId,queueEntityMetadataId,mappedAsin,queueEntityIdType,queueEntitySubtype,duration,track.title,track.albumName,imageMetadata,
                    parentalControls,trackAlbum,null,artists,hasLyrics,cuePoints,playbackAssetSource,null,contentEncodings,previousTrackAsin,currentTime,currentTime)

            }
        }

        /**
         * Converts one track and replaces its generated id with trackId, so the entity keeps a
         * caller-chosen id.
         */
        fun convertTrackToSingleQueueEntity(track: MusicTrack, trackId: String, queueId: String, customerId: String, primeCache: CTAPrimeCache, ): QueueEntityMetadata {
            val metadata = convertTrackToQueueEntity(listOf(track), queueId, customerId, primeCache)
            return metadata.first().copy(id = trackId)
        }

        /**
         * Keeps every field of the slice except its references and update time.
         */
        fun copySequenceSlice(originalSlice: QueueSequenceSlice, newIds: List<EntityReference>): QueueSequenceSlice {
            val currentTime = System.currentTimeMillis()
            return originalSlice.copy(entityReferences = newIds, updatedAt = currentTime)
        }

        /**
         * Nulls are dropped and the rest are sent in batches of 20; for example, 45 items give
         * batches of 20, 20 and 5, each posted as its own background task.
         */
        fun fetchMediaItemLikeStates(mediaItems: List<MediaItem?>, likesService: LikesService?) {
            // Like states are requested in batches of 20 items
            mediaItems.filterNotNull().chunked(20).forEach { batch ->
                fetchMediaItemLikeStateBatch(batch, likesService)
            }
        }

        /**
         * Convert user eligibility via ContentCatalogStatus object to MediaAccessInfo
         */
        internal fun getAudioMediaAccessInfo(isExplicit: Boolean, status: ContentCatalogStatus? = null): MediaAccessInfo {
            // Null or UNKNOWN status gives online access with NIGHTWING and PRIME types. A known
            // status derives access from its owned, prime, SonicRush, HAWKFIRE and BOP flags.
            return if (status == null || status == ContentCatalogStatus.UNKNOWN) {
                // Default available on music entity placeHolder
                MediaAccessInfo.Builder()
                    .withAvailableOffline(false)
                    .withAllowedOnline(true)
                    .withCastable(true)
                    .withExplicit(isExplicit)
                    .withContentAccessType(ContentAccessType.NIGHTWING)
                    .withContentAccessType(ContentAccessType.PRIME)
                    .build()
            } else {
                // forEligibility is statically imported from MediaAccessInfo; the three literal
                // flags are passed unchanged for every status.
                forEligibility(
                    isExplicit,
                    true,
                    false,
                    true,
                    status.isOwned,
                    status.isPrime,
                    status.isSonicRush,
                    status.isHawkfire,
                    status.isBOP
                )
            }
        }

        /**
         * Blocks until the slice is read; throws when no sequencer slice is cached or the
         * observable does not give exactly one result.
         */
        fun getCurrentPlayingQueueSequenceSlice(cloudQueueClientObservable: Observable<CloudQueueClient>): QueueSequenceSlice {
            return cloudQueueClientObservable.concatMap { cloudQueue -> getCurrentPlayingQueueSequenceSliceSource(cloudQueue) }.blockingSingle()

        }

        /**
         * Derives metrics for a local start from the content URI.
         */
        fun getLocalInteractionMetricsContext(context: Context, contentUri: Uri?, playbackPageType: PlaybackPageType): MetricsContext {
            // Without a URI there is no selection source and the enhanced start screen flag is
            // false.
            if (contentUri == null) return MetricsContext(null, null, playbackPageType, false)
            contentUri.let {
                val newUri = ContentPlaybackUtils.removeTracksFromUriIfNeeded(it)
                val entityProvider: AbstractItem? = CirrusSourceLibraryItemFactory(context).getItem(newUri)
                val eligibilityUtil = EligibilityUtil()
                // The item must implement EntityEligibilitiesProvider, or the cast throws; a
                // missing item gives false.
                val isEligibleForEnhancedStartScreen = entityProvider?.let { item -> eligibilityUtil.getOnDemand(item as EntityEligibilitiesProvider) } ?: false
                // Selection source id and type are computed from the URI with its tracks segment
                // removed.
                return MetricsContext(getSelectionSourceIdFromUri(newUri), SelectionSourceHelper.getSelectionSourceType(newUri, entityProvider), playbackPageType,isEligibleForEnhancedStartScreen)
            }
        }

        /**
         * A null URI counts as SONGS. Otherwise the metrics context's selection source type wins
         * over the URI's.
         */
        fun getMediaCollectionType(contentUri: Uri?, metricsContext: MetricsContext? = null): MediaCollectionType {
            return if (contentUri == null) MediaCollectionType.SONGS
            else SequencerHelper.getMediaCollectionType(metricsContext?.selectionSourceType
                ?: SelectionSourceHelper.getSelectionSourceType(contentUri))
        }

        /**
         * The page type is overwritten with the caller's, whatever the tuples held.
         */
        fun getOnlineInteractionMetricsContext(metricsContextTuple: List<MetricsContextTuple>?, playbackPageType: PlaybackPageType): MetricsContext {
            val metricsContextMap = convertMetricsTupleToMap(metricsContextTuple)
            val metricsContext = MetricsContext.from(metricsContextMap)
            // Set after construction, because MetricsContext.from reads only the map.
            metricsContext.pageType = playbackPageType
            return  metricsContext
        }

        /**
         * Stations give their seed id, or their key when not a from-anything station. Playlists
         * give the catalog id, or the LUID when that id is empty. Everything else gives null.
         */
        internal fun getSelectionSourceIdFromUri(contentUri: Uri?): String? {
            return when {
                MediaProvider.Station.isStation(contentUri) -> {
                    if (MediaProvider.Station.isStationFromAnything(contentUri)) {
                        MediaProvider.Station.getStationFromAnythingSeedId(contentUri)
                    } else {
                        MediaProvider.Station.getKey(contentUri)
                    }
                }
                MediaProvider.Playlists.isPlaylist(contentUri) -> {
                    val playlistAsinOrLuid = MediaProvider.Playlists.getCatalogPlaylistId(contentUri)
                    // An empty catalog id falls back to the LUID; a null one stays null.
                    playlistAsinOrLuid?.ifEmpty { MediaProvider.Playlists.getPlaylistLuid(contentUri) }
                }
                else -> null
            }
        }

        /**
         * Returns a SELECTION_SOURCE_ID collection id, or null when neither the metrics map nor
         * the URI yields an id.
         */
        internal fun getSelectionSourceMediaCollectionId(metricsContextMap: Map<String, String>, contentUri: Uri?): MediaCollectionId? {
            // The "selectionSourceId" metrics key takes precedence over the URI.
            val selectionSourceId = metricsContextMap["selectionSourceId"] ?: getSelectionSourceIdFromUri(contentUri)
            return if (selectionSourceId == null) return null else MediaCollectionId(MediaCollectionId.Type.SELECTION_SOURCE_ID, selectionSourceId)
        }

        /**
         * Java-facing accessor for TAG.
         */
        fun getTAG(): String {
            return TAG
        }

        /**
         * Returns a map of Track Asins and their respective album counterparts
         * @param trackList The list of tracks (MusicTrack, TrackItem, PrimeTrack, | CatalogPlaylistTrack)
         * @return Map<String, String?> - Map of track ASIN to album ASIN
         */
        fun getTrackToAlbumAsinMap(trackList: List<Any>): Map<String, String?> {
            // An empty list gives an empty map without checking any types.
            if (trackList.isEmpty()) return emptyMap()

            // The type of the first track decides how the whole list is read
            val trackToAlbumAsinMap: Map<String, String?>? = when {
                // Classes must match exactly, so a subclass falls through to the unsupported
                // branch.
                trackList[0]::class.java == MusicTrack::class.java -> {
                    (trackList as List<MusicTrack>)
                        .mapNotNull { track -> track.asin?.let { it to track.albumAsin } }
                        .toMap()
                }
                trackList[0]::class.java == TrackItem::class.java -> {
                    (trackList as List<TrackItem>)
                        .mapNotNull { track -> track.asin?.let { it to track.album?.asin } }
                        .toMap()
                }
                trackList[0]::class.java == PrimeTrack::class.java -> {
                    (trackList as List<PrimeTrack>)
                        .mapNotNull { track -> track.asin?.let { it to track.albumAsin } }
                        .toMap()
                }
                trackList[0]::class.java == CatalogPlaylistTrack::class.java -> {
                    (trackList as List<CatalogPlaylistTrack>)
                        .mapNotNull { track -> track.asin?.let { it to track.albumAsin } }
                        .toMap()
                }
                else -> null.also { Log.warning(TAG, "getTrackToAlbumAsinMap unsupported track type ${trackList[0]}") }
            }
            // Tracks without an ASIN are skipped, and a repeated track ASIN keeps the last album
            // ASIN.
            return trackToAlbumAsinMap ?: emptyMap()
        }

        /**
         * Only the three car-mode page types count as car-mode playback.
         */
        fun isCarModePlayback(playbackPageType: PlaybackPageType): Boolean {
            return when (playbackPageType) {
                PlaybackPageType.CAR_MODE_PRESET_LIST,
                PlaybackPageType.CAR_MODE_NOW_PLAYING,
                PlaybackPageType.CAR_MODE_BROWSE_SEARCH -> true
                else -> false
            }
        }

        /**
         * Null qualities, or qualities with no PID, mean audio.
         */
        fun isTrackVideo(assetQualities: List<AssetQuality>?): Boolean = assetQualities != null && VideoUtil.getDefaultOrFirstAvailablePID(assetQualities).isNotEmpty()

        /**
         * Starts cloud queue playback using sequencer
         *
         * @param isOnlineInteraction indicates whether this playback is an online interaction
         */
        fun startCloudQueuePlayback(
            entry: Map.Entry<Queue, QueueSequenceSlice>,
            context: Context,
            entityList: List<QueueEntityMetadata>?,
            mediaItemList: List<MediaItem>,
            defaultPosition: Int,
            isShuffle: Boolean,
            isOnlineInteraction: Boolean,
            loopMode: LoopModeEnum,
            queueCapability: QueueCapability,
            metricsContext: MetricsContext,
            controlSource: ControlSource,
            contentUri: Uri?,
            additionalMediaCollectionId: MediaCollectionId? = null
        ) {
            // Everything below drives the controller for the given control source.
            val musicPlayback = Playback.getInstance()
            val playbackController = musicPlayback.getPlaybackController(controlSource)
            val accountStore = AccountCredentialStorage.get(context)
            // Capture the time to calculate time to playback casted metrics.
            val startTimeMillis = System.currentTimeMillis()

            Log.info(TAG, "Created Play Queue id:" + entry.key.id)

            // The sequencer takes the queue and slice from the entry, the device id and type from
            // stored credentials, and all the context needed to report metrics.
            val sequencer = CloudQueueSequencer(
                isOnlineInteraction, entry.key, entry.value, mediaItemList, defaultPosition,
                accountStore.deviceId, accountStore.deviceType, entityList, queueCapability, metricsContext,
                controlSource, contentUri, additionalMediaCollectionId
            )
            var playbackProvider = musicPlayback.playbackProvider
            // Shuffle is set on the sequencer before it starts so its initial order matches.
            sequencer.setShuffled(isShuffle, true)
            musicPlayback.playbackConfig.setOnlineInteraction(isOnlineInteraction)

            // A non-sequencer provider is replaced; current playback stops with NEW_SOURCE first,
            // so the old source does not keep playing.
            if (playbackProvider !is SequencerPlaybackProvider) {
                playbackProvider = musicPlayback.playbackConfig.getDefaultPlaybackProvider(
                    ChildUserUtil.getMusicRequestIdentityContextToken(context)
                ) as SequencerPlaybackProvider
                playbackController.stop(ChangeReason.NEW_SOURCE)
                musicPlayback.playbackProvider = playbackProvider
            }

            // Starting the sequencer is what begins playback at the sequencer's default position.
            playbackProvider.startSequencer(
                sequencer,
                playbackController.controlSource,
                System.currentTimeMillis()
            )

            // After the start, shuffle is also applied to the controller and the sequencer.
            if (isShuffle) {
                playbackController.setShuffled(isShuffle)
                sequencer.shuffle(isShuffle)
            }
            // The repeat mode is applied only when the queue's loop-all action strategy allows it.
            if (CloudQueueDigitalXPUtil.canPerformActionStrategy(queueCapability.loopAll)) {
                playbackController.setRepeatMode(
                    CloudQueueDigitalXPUtil.getRepeatModeFromLoopMode(loopMode)
                )
            }

            // The elapsed time is measured from the start of this method, so it covers sequencer
            // setup and start.
            val service = CastingSessionManager.getInstance()
            val isCasting = service.isConnected && service.castingDevice != null
            // Only connected sessions with a device emit the casted metric; the last value is 2
            // when AM Connect is enabled and 1 otherwise.
            if (isCasting) {
                MetricsHolder.getManager().handleEvent(
                    PlaybackCastedEvent(
                        service.castingDevice.category.name,
                        System.currentTimeMillis() - startTimeMillis,
                        if (AmazonApplication.getCapabilities().isAMConnectEnabled) 2L else 1L
                    )
                )
            }
            // A null entity list is reported as 0 tracks.
            Log.info(TAG, "successfully added " + (if (entityList == null) 0 else entityList.size) + " tracks and started the queue")
        }

        /**
         * Rebuilds and resumes a stored local queue: queue, device state, slice, track metadata
         * and capabilities are read in turn. Any missing piece logs a warning and returns before
         * the restore is marked.
         */
        fun restoreLocalInteractionPlayback(
            client: CloudQueueClient,
            queueId: String,
            context: Context,
            sequencerPersistenceProvider: SequencerPersistenceProvider
        ) {
            // restore sequencer with local queue
            Log.info(TAG, "Restoring local interaction playback")
            // Each of the three reads must succeed, or the restore stops there.
            val queueOutcome = client.getQueueById(queueId)
            if (queueOutcome !is Outcome.Success<Queue>) {
                Log.warning(TAG, "Not able to find queue with id: $queueId")
                return
            }
            val queue: Queue = queueOutcome.value
            val devicePlaybackOutcome = client.getDevicePlaybackState(queueId)
            if (devicePlaybackOutcome !is Outcome.Success<DevicePlaybackState>) {
                Log.warning(TAG, "Not able to find device playback state with queue id: $queueId")
                return
            }
            val devicePlaybackState: DevicePlaybackState = devicePlaybackOutcome.value
            val deviceCurrentPlaybackState = devicePlaybackState.deviceCurrentPlaybackState
            // Make sure the device referenceId will map to one of our queue entities
            val deviceReferenceId: String? = deviceCurrentPlaybackState?.referenceId
            // The device's shuffle mode picks the SHUFFLE or NATURAL slice.
            val isShuffleMode = devicePlaybackState.shuffleMode == ShuffleModeEnum.SHUFFLE_ON
            // Get the actual queue slice based on device playback mode
            val queueSliceName = if (isShuffleMode) QueueSequenceSliceName.SHUFFLE.name else QueueSequenceSliceName.NATURAL.name
            val queueSequenceOutcome = client.getQueueSequenceSliceById(queueId, queueSliceName)
            if (queueSequenceOutcome !is Outcome.Success<QueueSequenceSlice>) {
                Log.warning(TAG, "Not able to find queue slice with queue id: $queueId and queue slice name: $queueSliceName")
                return
            }
            val queueSequenceSlice: QueueSequenceSlice = queueSequenceOutcome.value

            // Find current track index
            var deviceReferenceIdIndex = 0
            // The last reference matching the device's id wins; with no match, playback restarts
            // at index 0.
            for ((innerIndex, queueEntityReference) in queueSequenceSlice.entityReferences.withIndex()) {
                // Find the device reference id entity
                if (queueEntityReference.entityReferenceId == deviceReferenceId) {
                    deviceReferenceIdIndex = innerIndex
                }
            }

            // Convert queue entities into media items
            val customerId = AccountDetailUtil.get(context).customerId
            // Each reference is looked up in the local library to rebuild its metadata.
            val contentItemFactory = CirrusSourceLibraryItemFactory(context)
            val metaDataList = ArrayList<QueueEntityMetadata>()
            val contentCatalogStatusList = ArrayList<ContentCatalogStatus>()
            val ctaPrimeCache = CTAPrimeCache(context)

            val timeStamp = System.currentTimeMillis()
            // One status is added per reference, so the status list matches the entity list as
            // convertQueueEntitiesToMediaItems requires.
            for (entityReference: EntityReference in queueSequenceSlice.entityReferences) {
                val trackItem = contentItemFactory.getTrackIncludingPrimePlaylistTrack(
                    retrieveTrackUriFromEntityId(
                        entityReference.identifier,
                        entityReference.identifierType
                    )
                )
                // The same video, URL or no-source rule as convertTrackToQueueEntity.
                val isVideo = isTrackVideo(trackItem.assetQualities)
                var asset: PlaybackAssetSource? = null
                if (isVideo) {
                    asset = PlaybackAssetSource(
                        PlaybackAssetSourceTypeEnum.PID,
                        VideoUtil.getDefaultOrFirstAvailablePID(trackItem.assetQualities)
                    )
                } else if (trackItem.localUri != null) {
                    asset = PlaybackAssetSource(
                        PlaybackAssetSourceTypeEnum.URL,
                        trackItem.localUri
                    )
                }
                val entitySubType = if (isVideo) QueueEntitySubtypeEnum.VIDEO else QueueEntitySubtypeEnum.AUDIO
                val trackArtists = if (trackItem.artistAsin == null || trackItem.artistName == null) null else listOf(
                    TrackArtist(
                        trackItem.artistAsin, null, trackItem.artistName, emptyList()
                    )
                )
                val trackAlbum = if (trackItem.albumName == null) null else TrackAlbum(
                    trackItem.artistName, trackArtists, trackItem.albumAsin, trackItem.albumName
                )

                // The reference keeps its own id, identifier and type; the other fields come from
                // the local track.
                metaDataList.add(
                    QueueEntityMetadata(
                        customerId, queueId, entityReference.entityReferenceId, entityReference.identifier, entityReference.identifierType,
                        entitySubType, trackItem.duration.toFloat() * 1000, trackItem.title, trackItem.albumName,
                        getDefaultImageMetadata(
                            trackItem.albumArtUrl ?: ctaPrimeCache.getArtworkUrlForAsin(trackItem.albumAsin)
                        ),
                        ParentalControls(trackItem.isExplicit), trackAlbum,
                        trackArtists?.firstOrNull()?.name, trackArtists,
                        trackItem.hasLyrics(),
                        getCuePoints(trackItem.duration.toInt()),
                        asset,
                        null,
                        CloudQueueDigitalXPUtil.contentEncodingEnumListConverter(trackItem.contentEncodings),
                        trackItem.asin, timeStamp, timeStamp
                    )
                )
                // Index i of this list matches entity i.
                contentCatalogStatusList.add(trackItem.contentCatalogStatus)
            }

            val controlSource = ControlSource.APP_UI
            // No URI is passed, so metrics carry no selection source and use the
            // HOME_SCREEN_WIDGET page type.
            val metricsContext = getLocalInteractionMetricsContext(
                context, null, PlaybackPageType.HOME_SCREEN_WIDGET
            )
            // The stored queue title, or empty, names the items.
            val queueEntities = convertQueueEntitiesToMediaItems(
                metaDataList, metricsContext,
                controlSource, null, queue.title ?: "", contentCatalogStatusList
            )
            // Initialize Sequencer using cloudqueue playback
            val serviceTier = CloudQueueDigitalXPUtil.getServiceTier()
            // The capability fetch below needs the service tier.
            if (serviceTier == null) {
                Log.warning(TAG, "serviceTier is null")
                return
            }
            // The first seed's type selects the capability set.
            val seeds = queue.queueSeeds
            if (seeds == null) {
                Log.warning(TAG, "Not able to retrieve queue seed from queue: $queueId")
                return
            }
            // The widget restores stored tracks, so the queue is a local one.
            val queueCapabilityOutcome = client.getQueueCapabilitySet(
                serviceTier, seeds[0].queueSeedType,
                QueueInteractionPatternEnum.LOCAL_QUEUE_CREATION_LOCAL_TRACK_CONSUMPTION.name
            )
            if (queueCapabilityOutcome !is Outcome.Success<QueueCapabilitySet>) {
                Log.warning(TAG, "Not able to retrieve queue capability set from queue: $queueId")
                return
            }
            val capabilities = queueCapabilityOutcome.value.capabilities
            val accountStore = AccountCredentialStorage.get(context)
            // The sequencer is built for a local interaction, starting at the device's index.
            val sequencer = CloudQueueSequencer(
                false, queue, queueSequenceSlice, queueEntities, deviceReferenceIdIndex,
                accountStore.deviceId, accountStore.deviceType, metaDataList, capabilities, metricsContext,
                controlSource, null, null
            )
            val musicPlayback = Playback.getInstance()
            var playbackProvider = musicPlayback.playbackProvider
            val playbackController = musicPlayback.getPlaybackController(controlSource)
            // A non-sequencer provider is replaced after current playback stops with NEW_SOURCE.
            if (playbackProvider !is SequencerPlaybackProvider) {
                playbackProvider = musicPlayback.playbackConfig.getDefaultPlaybackProvider(
                    ChildUserUtil.getMusicRequestIdentityContextToken(context)
                ) as SequencerPlaybackProvider
                playbackController.stop(ChangeReason.NEW_SOURCE)
                musicPlayback.playbackProvider = playbackProvider
            }
            // Resume from the progress reported by the device
            playbackProvider.setSequencerAndPosition(
                sequencer,
                deviceCurrentPlaybackState?.progressInMs?.toLong() ?: 0L,
                null,
                controlSource
            )
            // Shuffle and repeat mirror the stored device state once the sequencer is set.
            if (isShuffleMode) {
                playbackController.setShuffled(isShuffleMode)
                sequencer.shuffle(isShuffleMode)
            }
            // The repeat mode is applied only when loop-all is allowed.
            if (CloudQueueDigitalXPUtil.canPerformActionStrategy(capabilities.loopAll)) {
                playbackController.setRepeatMode(
                    CloudQueueDigitalXPUtil.getRepeatModeFromLoopMode(devicePlaybackState.loopMode)
                )
            }
            // Mark that restore was already performed.
            sequencerPersistenceProvider.markRestored()
            // Counts the rebuilt entities, whether or not every one became a media item.
            Log.info(TAG, "successfully added ${metaDataList.size} tracks and started the queue")
        }

        /**
         * Builds a local queue from the track list, creates it through [CloudQueueClient] and starts playback.
         * Returns 1 when playback was started or resumed, 3 otherwise.
         */
        fun startLocalQueueInteraction(
            customerId: String,
            queueTitle: String,
            client: CloudQueueClient,
            context: Context,
            trackList: List<Any>,
            defaultPosition: Int,
            isShuffle: Boolean,
            queueSeed: QueueSeed,
            contentUri: Uri?,
            playbackPageType: PlaybackPageType,
            playbackListener: PlaybackListener?,
            isCustomerSelectedEntity: Boolean,
            controlSource: ControlSource,
            isFullScreen: Boolean,
            additionalMediaCollectionId: MediaCollectionId?
        ): Int {
            // An empty list is reported as INVALID_CONTENT.
            if (trackList.isEmpty()) {
                Log.info(TAG, "startLocalQueueInteraction: trackList is empty")
                playbackListener?.onPlaybackFailure(PlaybackError.INVALID_CONTENT)
                return 3
            }
            // A start position past the end returns 3 without notifying the listener; for example,
            // 10 tracks with position 10.
            if (defaultPosition >= trackList.size) {
                Log.warning(TAG, "startLocalQueueInteraction: defaultPosition=$defaultPosition is greater than the size of track list, uri=$contentUri")
                return 3
            }
            // The queue and capability set both need the service tier.
            val serviceTier = CloudQueueDigitalXPUtil.getServiceTier()
            if (serviceTier == null) {
                Log.warning(TAG, "startLocalQueueInteraction: serviceTier is empty")
                return 3
            }
            // Reuse the previous playback when the sequencer reports it can be resumed
            CloudQueueSequencer.getCloudQueueSequencer()?.let {
                // When the sequencer reports a match for this source, position, size and seed,
                // playback resumes instead of creating a queue.
                if (it.shouldResumePlayback(false, contentUri, controlSource, playbackPageType, isShuffle, defaultPosition, trackList.size, queueSeed = queueSeed) == true) {
                    Log.warning(TAG, "startLocalQueueInteraction reusing previous playback")
                    Playback.getInstance().getPlaybackController(controlSource).play()
                    if (isFullScreen && controlSource == ControlSource.APP_UI) {
                        startNowPlayingScreen(context, false, contentUri)
                    }
                    return 1
                }
            }
            // Queue limits and the default capability id come from the client's stored settings.
            val maxEntitiesPerQueueSequence = client.settingMaxEntitiesPerQueueSequenceSlice
            val queueTtlInSeconds = client.settingQueueTtlInSeconds
            val queueCapabilitySet = client.getQueueCapabilitySet(serviceTier, queueSeed.queueSeedType, QueueInteractionPatternEnum.LOCAL_QUEUE_CREATION_LOCAL_TRACK_CONSUMPTION.name)
            val queueEntityCapabilitiesId = client.settingDefaultQueueEntityCapabilitiesId
            // Any missing setting, or a failed capability fetch, returns 3 without notifying the
            // listener.
            if (maxEntitiesPerQueueSequence == null || queueTtlInSeconds == null || queueEntityCapabilitiesId == null || queueCapabilitySet is Outcome.Failure) {
                Log.warning(TAG, "startLocalQueueInteraction: unable to get data from amplify tables")
                return 3
            }
            // Safe because the failure case returned above.
            val queueCapabilities = (queueCapabilitySet as Outcome.Success).value
            // A fresh random id is proposed; the client may answer with another.
            var queue = Queue(customerId = customerId, id = UUID.randomUUID().toString(), serviceTier = serviceTier, title = queueTitle, queueTtlInSeconds = queueTtlInSeconds, queueSeeds = listOf(queueSeed), queueCapabilitySetId = queueCapabilities.id, maxEntitiesPerQueueSequenceSlice = maxEntitiesPerQueueSequence, createdAt = System.currentTimeMillis(), updatedAt = System.currentTimeMillis())
            Log.debug(TAG, "startLocalQueueInteraction queueSeed=$queueSeed")
            // The outcome is checked only for its id; a failed create does not stop the start.
            val createNewQueueOutcome = client.createNewQueue(queue)
            // Set when the client returned a different queue id, meaning its stored device state
            // should be reused.
            var queuePlaybackStateAggregation = false
            // The returned id replaces the proposed one, so entities and slices below use the
            // client's id.
            if (createNewQueueOutcome is Outcome.Success) {
                if (queue.id != createNewQueueOutcome.value.id) {
                    queuePlaybackStateAggregation = true
                    queue = queue.copy(id = createNewQueueOutcome.value.id)
                }
            }
            // Statuses are collected only for MusicTrack and PrimeTrack lists; other types leave
            // the list empty, which passes the size check in convertQueueEntitiesToMediaItems.
            val trackStatus: MutableList<ContentCatalogStatus> = mutableListOf()
            // The first element's class decides the converter for the whole list.
            val queueEntityMetadata = when (trackList[0].javaClass) {
                MusicTrack::class.java -> {
                    val musicTrackList = trackList as List<MusicTrack>
                    val cache = CTAPrimeCache(AmazonApplication.getApplication() as Context)
                    val musicTrackEntities = convertTrackToQueueEntity(musicTrackList, queue.id, customerId, cache)
                    trackList.forEach {
                        trackStatus.add(it.contentCatalogStatus)
                    }
                    musicTrackEntities
                }
                TrackItem::class.java -> {
                    convertTrackItemToQueueEntity(trackList as List<TrackItem>, queue.id, customerId)
                }
                // Statuses skip prime tracks without an ASIN, matching the tracks the converter
                // drops, so indexes line up.
                PrimeTrack::class.java -> {
                    (trackList as List<PrimeTrack>).filter { it.asin != null }.forEach {
                        trackStatus.add(it.catalogStatus)
                    }
                    convertPrimeTrackToQueueEntity(trackList, queue.id, customerId)
                }
                CatalogPlaylistTrack::class.java -> {
                    convertPrimePlayListTrackToQueueEntity(trackList as List<CatalogPlaylistTrack>, queue.id, customerId)
                }
                else -> {
                    Log.warning(TAG, "startLocalQueueInteraction unsupported track type $trackList[0]")
                    playbackListener?.onPlaybackFailure(PlaybackError.INVALID_CONTENT)
                    return 3
                }
            }
            // The slice lists every entity as a reference with the default capability id and no
            // metrics context; the shuffle flag picks its name.
            val queueSequenceSlice = QueueSequenceSlice(queue.id, customerId, UUID.randomUUID().toString(), if (isShuffle) QueueSequenceSliceName.SHUFFLE.name else QueueSequenceSliceName.NATURAL.name, 1, 0, true, queueEntityMetadata.map { it.toEntityReference(queueEntityCapabilitiesId, null) }, System.currentTimeMillis(), System.currentTimeMillis())
            // Metrics for a local start come from the content URI and page type.
            val metricsContext = getLocalInteractionMetricsContext(context, contentUri, playbackPageType)
            // The customer-selected flag, when set, is placed on the item at defaultPosition.
            val mediaItems = convertQueueEntitiesToMediaItems(queueEntityMetadata, metricsContext, controlSource, contentUri, queueTitle, trackStatus, isCustomerSelectedEntity, defaultPosition)
            var deviceCurrentPlaybackState: DeviceCurrentPlaybackState? = null
            // The initial current entry is built from the first entity in the list, when its media
            // item exists.
            if (mediaItems.isNotEmpty() && mediaItems[0] != null) {
                with(queueEntityMetadata.first()) {
                    deviceCurrentPlaybackState = DeviceCurrentPlaybackState(identifier, identifierType, 0F, System.currentTimeMillis(), title, subTitle, imageMetadata)
                }
            }
            // Only a reused queue reads its stored device state; a read failure gives null and a
            // new state is built.
            val queuePlaybackState = if (queuePlaybackStateAggregation) client.getDevicePlaybackState(queue.id).let {
                if (it is Outcome.Success) it.value else null
            } else null
            // A reused state keeps its ids and loop mode, taking the new sequence, entry, shuffle
            // mode and PLAYING state.
            val devicePlaybackState: DevicePlaybackState = queuePlaybackState?.let {
                it.copy(sequenceName = queueSequenceSlice.sequenceName, sequenceVersion = queueSequenceSlice.sequenceVersion, deviceCurrentPlaybackState = deviceCurrentPlaybackState, shuffleMode = CloudQueueDigitalXPUtil.getShuffleMode(isShuffle), playbackState = DevicePlaybackStateEnum.PLAYING, updatedAt = System.currentTimeMillis())
            } ?: run {
                val credentialStorage = AccountCredentialStorage.get(context)
                DevicePlaybackState(deviceId = credentialStorage.deviceId, deviceType = credentialStorage.deviceType, queueId = queue.id, customerId = queue.customerId, id = UUID.randomUUID().toString(),
                sequenceName = queueSequenceSlice.sequenceName, sequenceVersion = queueSequenceSlice.sequenceVersion, loopMode = LoopModeEnum.LOOP_OFF, deviceCurrentPlaybackState = deviceCurrentPlaybackState, shuffleMode = CloudQueueDigitalXPUtil.getShuffleMode(isShuffle), playbackState = DevicePlaybackStateEnum.PLAYING, createdAt = System.currentTimeMillis(), updatedAt = System.currentTimeMillis())
            }

            // Caching artwork and sending the slice and state happen in the background.
            ThreadUtils.postInBackground {
                startLocalQueueInteraction_cacheTracksAndSendSlice(trackList, client, queueSequenceSlice, devicePlaybackState)
            }

            // Fetch like states for the starting item first, then the items after it, then the items before it in reverse order
            if (AmazonApplication.getCapabilities().isNPSLikesSupported()) {
                // The three calls below fetch likes for the start item, then the items after it,
                // then the items before it in reverse; for example, 10 items with position 4 give
                // [4], [5..9] and [3, 2, 1, 0].
                val likesService: LikesService? = LikesServiceProvider(AmazonApplication.getContext()).get()
                // getOrNull gives null when the position is past the end, which the fetch drops.
                fetchMediaItemLikeStates(listOf(mediaItems.getOrNull(defaultPosition)), likesService)
                // Skipped when the start item is last.
                if (mediaItems.size > 1 && defaultPosition < mediaItems.size - 1) {
                    fetchMediaItemLikeStates(mediaItems.subList(defaultPosition + 1, mediaItems.size), likesService)
                }
                // Skipped when the start item is first.
                if (mediaItems.size > 1 && defaultPosition != 0) {
                    fetchMediaItemLikeStates(mediaItems.subList(0, defaultPosition).reversed(), likesService)
                }
            }
            // The screen opens from the APP_UI source only, and never in car mode.
            if (isFullScreen && controlSource == ControlSource.APP_UI && !CarModeUtility.isInCarMode()) {
                startNowPlayingScreen(context, false, contentUri)
            }

            // The entry is emitted on the computation scheduler and observed on the main thread,
            // so the sequencer starts there after this method has returned.
            Observable.create<Map.Entry<Queue, QueueSequenceSlice>> {
                emitQueueSliceEntry(Ref.ObjectRef<Queue>().apply { element = queue }, queueSequenceSlice)(it)
            }.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .singleElement().subscribe { item -> startCloudQueueForEntry(context, queueEntityMetadata, mediaItems.filterNotNull(), defaultPosition, isShuffle, devicePlaybackState, queueCapabilities, metricsContext, controlSource, contentUri, additionalMediaCollectionId)(item) }
            // 1 means the start was scheduled, not that playback has begun.
            return 1
        }

        /**
         * Start a local cloudqueue for a content uri.
         */
        fun startLocalQueueInteractionWithUri(
            client: CloudQueueClient, mContext: Context, contentUri: Uri,
            isShuffle: Boolean, defaultPosition: Int,
            playbackPageType: PlaybackPageType,
            controlSource: ControlSource, isFullScreen: Boolean,
            sortOrder: String?,
            additionalMediaCollectionId: MediaCollectionId?,
            playbackListener: PlaybackListener?
        ) {
            // A tracks URI is replaced by its collection URI before the item lookup.
            var contentUri: Uri = contentUri
            val tracklistUri: Uri? = MediaProvider.Tracks.getNonTrackCollectionUri(contentUri)
            if (tracklistUri != null) {
                contentUri = tracklistUri
            }
            val cirrusSourceLibrary: CirrusSourceLibraryItemFactory = CirrusSourceLibraryItemFactory(mContext)
            // The item type decides the track source, the title and the queue seed.
            val item: AbstractItem? = cirrusSourceLibrary.getItem(contentUri)
            var nowPlayingTitle: String? = null
            var seed: QueueSeed? = null
            var allTracks: List<Any>? = null
            // Albums load their library tracks in the given sort order.
            if (item is Album) {
                allTracks = getMusicTracksFromContentUri(
                    cirrusSourceLibrary, contentUri,
                    sortOrder
                )
                // if album has asin include asin in seed
                nowPlayingTitle = item.title
                val asin: String? = item.asin
                // An album with an ASIN seeds by ASIN; otherwise it seeds by album title and
                // artist name.
                if (asin != null) {
                    val pesSeed: PlayableEntitySeed = PlayableEntitySeed(
                        PlayableEntitySeedIdTypeEnum.ASIN, asin
                    )
                    seed = QueueSeed(
                        null, QueueSeedTypeEnum.PLAYABLE_ENTITY_ID,
                        null, null, pesSeed, null, null, null, null,
                        null, null, null, null
                    )
                } else {
                    // Null title or artist becomes an empty string in the library seed.
                    val librarySeed: LibraryAlbumSeed = LibraryAlbumSeed(
                        item.title ?: "",
                        item.artistName ?: ""
                    )
                    seed = QueueSeed(
                        null,
                        QueueSeedTypeEnum.LIBRARY_ALBUM_ID,
                        null,
                        null,
                        null,
                        null,
                        librarySeed,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null
                    )
                }
            } else if (item is CatalogPlaylist) {
                // Catalog playlists sort by track number only for "order_num".
                val tracks: Collection<CatalogPlaylistTrack> =
                    cirrusSourceLibrary.getTracksForPrimePlaylist(item)
                val trackList: List<CatalogPlaylistTrack> = tracks.toList()
                // "order_num" keeps the playlist's own track order
                allTracks = if ("order_num" == sortOrder) trackList.sortedBy { it.trackNumber } else trackList
                nowPlayingTitle = item.title
                // A missing ASIN becomes an empty string in the seed.
                var asin: String? = item.asin
                asin = asin ?: ""
                val pesSeed: PlayableEntitySeed = PlayableEntitySeed(
                    PlayableEntitySeedIdTypeEnum.ASIN, asin
                )
                seed = QueueSeed(
                    null, QueueSeedTypeEnum.PLAYABLE_ENTITY_ID, null, null,
                    pesSeed, null, null, null, null, null, null, null,
                    null
                )
            } else if (item is MusicTrack) {
                // A single track becomes a one-element track-list seed keyed by its ASIN, or an
                // empty string.
                allTracks = listOf(item)
                nowPlayingTitle = item.title
                val trackSeed: TrackReference = TrackReference(
                    item.asin ?: "", TrackReferenceIdTypeEnum.ASIN
                )
                val trackReferenceList: List<TrackReference> = listOf(trackSeed)
                val trackListSeed: TrackListSeed = TrackListSeed(trackReferenceList)
                seed = QueueSeed(
                    null, QueueSeedTypeEnum.TRACK_LIST, null, null,
                    null, trackListSeed, null, null, null, null, null,
                    null, null
                )
            } else if (item is Playlist) {
                // Playlists seed by their numeric playlist id as a string.
                allTracks = getMusicTracksFromContentUri(
                    cirrusSourceLibrary, contentUri,
                    sortOrder
                )
                nowPlayingTitle = item.name
                // The playlist id is parsed from the content URI, not from the item.
                val pesSeed: PlayableEntitySeed = PlayableEntitySeed(
                    PlayableEntitySeedIdTypeEnum.PLAYLIST_ID,
                    MediaProvider.Playlists.getPlaylistId(contentUri).toString()
                )
                seed = QueueSeed(
                    null, QueueSeedTypeEnum.PLAYABLE_ENTITY_ID, null, null,
                    pesSeed, null, null, null, null, null, null, null,
                    null
                )
            } else if (item is Artist) {
                // Artists seed by ASIN, or an empty string when they have none.
                allTracks = getMusicTracksFromContentUri(
                    cirrusSourceLibrary, contentUri,
                    sortOrder
                )
                // if artist has asin include asin in seed
                nowPlayingTitle = item.name
                // The seed type is a playable entity ASIN, like albums with an ASIN.
                val pesSeed: PlayableEntitySeed = PlayableEntitySeed(
                    PlayableEntitySeedIdTypeEnum.ASIN,
                    item.asin ?: ""
                )
                seed = QueueSeed(
                    null, QueueSeedTypeEnum.PLAYABLE_ENTITY_ID, null, null,
                    pesSeed, null, null, null, null, null, null, null,
                    null
                )
            } else {
                Log.warning(TAG, "unsupported item " + item)
            }
            // Unsupported items leave both null and are reported as INVALID_CONTENT.
            if (allTracks == null || seed == null) {
                Log.error(
                    TAG,
                    "fail to parse uri, unable to start cloudqueue : " + contentUri
                )
                playbackListener?.onPlaybackFailure(PlaybackError.INVALID_CONTENT)
                return
            } else {
                val customerId: String = AccountDetailUtil.get(mContext).getCustomerId()
                // The title is the item's title or name, or empty; the returned code is not
                // checked.
                CloudQueuePlaybackUtil.startLocalQueueInteraction(
                    customerId, nowPlayingTitle
                        ?: "", client, mContext, allTracks, defaultPosition,
                    isShuffle, seed, contentUri,
                    playbackPageType,
                    playbackListener = playbackListener, isCustomerSelectedEntity = false,
                    controlSource = controlSource, isFullScreen = isFullScreen,
                    additionalMediaCollectionId = additionalMediaCollectionId
                )
            }
        }

        /**
         * Starts an online cloud queue for the given seed and begins its playback.
         */
        @JvmStatic
        fun startOnlineQueueInteraction(
            queueTitle: String? = null,
            cloudQueueAppClient: CloudQueueAppClient,
            context: Context,
            queueSeedContextInput: QueueSeedContextInput,
            playbackPageType: PlaybackPageType,
            playbackListener: PlaybackListener? = null,
            controlSource: ControlSource,
            contentUri: Uri? = null,
            startFullScreen: Boolean,
            additionalMediaCollectionId: MediaCollectionId?,
            upsellInformation: UpsellInformation? = null,
            startAt: StartAt? = null,
            playbackOptionsInput: PlaybackOptionsInput? = null,
            isLocalToOnlineCasting: Boolean? = null
        ) {
            // Starts an online queue and its playback, or resumes the current one when it matches
            // the request.
            Log.debug(
                TAG,
                "startOnlineQueueInteraction queueSeedInput=$queueSeedContextInput, startAt=$startAt"
            )
            // The current sequencer is asked whether it can resume this request.
            val cloudQueueSequencer = CloudQueueSequencer.getCloudQueueSequencer()
            // Shuffle counts as requested only with options set to SHUFFLE_ON.
            val shuffleIsRequested =
                if (playbackOptionsInput == null) false else playbackOptionsInput.shuffleMode == ShuffleModeEnum.SHUFFLE_ON
            // Online resume checks the URI, control source, page type, shuffle and seed input;
            // position and size are not checked.
            val shouldResumePlayback = cloudQueueSequencer != null && cloudQueueSequencer.shouldResumePlayback(
                true,
                contentUri,
                controlSource,
                playbackPageType,
                shuffleIsRequested,
                null,
                null,
                queueSeedContextInput,
                null
            )
            // On resume, the request is played and the screen opened; no queue is created.
            if (shouldResumePlayback) {
                Log.warning(TAG, "startOnlineQueueInteraction reusing previous playback")
                Playback.getInstance().getPlaybackController(controlSource).play()
                if (startFullScreen) {
                    startNowPlayingScreen(context, false, upsellInformation = upsellInformation)
                }
                // Exit early, the previous playback is reused
                return
            }

            // Check for Availability of Connection
            if (!ConnectivityUtil.hasAnyInternetConnection(context)) {
                // Offline starts show the network error screen and stop.
                Log.warning(TAG, "startOnlineQueueInteraction stops, no internet connection")
                context.startActivity(NetworkErrorDialogActivity.getStartIntent(context))
                return
            }
            // The screen opens before the queue exists, so it may show loading; stations pass the
            // station flag.
            if (startFullScreen && !CarModeUtility.isInCarMode()) {
                startNowPlayingScreen(
                    context,
                    MediaProvider.Station.isStation(contentUri),
                    upsellInformation = upsellInformation
                )
            }
            val accountDetailUtil = AccountDetailUtil.get(context)
            val customerId = accountDetailUtil.customerId
            val accountStorage = AccountCredentialStorage.get(context)
            val capabilities = AmazonApplication.getCapabilities()
            val requestId = UUID.randomUUID().toString()
            val deviceIdentifier = accountStorage.deviceId
            val deviceType = accountStorage.deviceType
            // Arguments are positional: the device's identifiers, request id, locale, time zone
            // offset, ad context, explicit flag, supported features and timestamps.
            val customerDeviceSettings = CustomerDeviceSettings(
                customerId,
                deviceIdentifier,
                deviceType,
                requestId,
                null,
                AmazonApplication.getLocale().toString(),
                null,
                TimeZoneOffset().toString(),
                AdContext(UserAgent.getUserAgent(), DeviceFamilyEnum.MOBILE),
                ParentalControls(!capabilities.isExplicitLanguageFilterEnabled()),
                supportedFeaturesEnumsOnline,
                System.currentTimeMillis(),
                System.currentTimeMillis()
            )
            val queueName = queueTitle ?: ""
            val deviceContext = DeviceContext(deviceIdentifier, deviceType)
            // Set only when casting.
            val deviceContextCasting = getCastingTargetDeviceContext()
            // The call runs on the calling thread and returns an outcome.
            val startCloudQueueResponse = cloudQueueAppClient.startCloudQueue(
                queueName,
                customerId,
                deviceContext,
                listOf(queueSeedContextInput),
                customerDeviceSettings,
                startAt,
                deviceContextCasting,
                playbackOptionsInput
            )

            // The circular latency tracker flow only changes when transferring from local to online casting.
            if (isLocalToOnlineCasting == true) {
                // Only local-to-online casting transfers record the response leg.
                CastingStateManager.getInstance().trackCastingTransferQueue(LatencyTrackingLeg.RESPONSE)
            }

            // A failed start goes to the else branch, which opens an error notification.
            if (startCloudQueueResponse is Outcome.Success) {
                val playQueue = startCloudQueueResponse.value
                // Car mode keeps the caller's title instead of the server's.
                val queue = if(queueTitle != null && isCarModePlayback(playbackPageType))
                    playQueue.queueMetaData.copy(title = queueTitle)
                else
                    playQueue.queueMetaData
                with(capabilities) {
                    // Skip limits start only with free-tier stations or the skip-limit flag, and
                    // only when the queue has a shadow name.
                    if (isFreeTierToCqeStationsEnabled() || Feature.skip_limits_using_cloud_queue.isEnabled()) {
                        queue.thingShadowName?.let {
                            SkipLimitControllerProvider.controller.initIotSkipLimitSource(context, it)
                        }
                    }
                }

                val queueEntityMetaDataList = mutableListOf<QueueEntityMetadata>()
                // Voice override swaps in filtered entities and a voice capability.
                val cqCapabilityOverrideEnabledForAOM = capabilities.isCQCapabilityOverrideEnabledForAOM(controlSource)
                // The override decides both the entity list and, below, the queue capability.
                val playableGenericEntities = if (cqCapabilityOverrideEnabledForAOM) {
                    CloudQueueDigitalXPUtil.getOnlineQueueEntitiesForVoice(playQueue.playableEntities)
                } else {
                    playQueue.playableEntities
                }
                // No playable entities ends the call without notifying the listener.
                if (playableGenericEntities.isNullOrEmpty()) {
                    Log.warning(TAG, "startOnlineQueueInteraction: playableEntities is null or empty")
                    return
                }
                // The first slice is used; none ends the call.
                var queueSequenceSlice = playQueue.queueSlices?.firstOrNull()
                if (queueSequenceSlice == null) {
                    Log.warning(
                        TAG, "startOnlineQueueInteraction: queueSequenceSlice is null"
                    )
                    return
                }
                // Metrics come from the first playable entity's tuples.
                val mediaItemMetricsContext = getOnlineInteractionMetricsContext(
                    playableGenericEntities.first().metricsContext, playbackPageType
                )

                // Replaced below by the queue view when it succeeds.
                var genericEntities = playableGenericEntities

                // Except for Alexa or station playback, fetch more entity reference tracks with getQueueView.
                if (controlSource != ControlSource.ALEXA && !MediaProvider.Station.isStation(contentUri)) {
                    // The view is read forward from the first playable entity's reference.
                    val entityReferenceId = playQueue.playableEntities?.firstOrNull()?.entityReferenceId
                    // Blocks until the client observable emits exactly one client.
                    val cqClient = CloudQueueClientSingleton.getCloudQueueClientObservable().blockingSingle() as CloudQueueClient
                    // The view honours the explicit filter in the same way as the device settings.
                    val result = cqClient.getQueueView(customerId, queue.id, deviceIdentifier, deviceType, entityReferenceId.orEmpty(), QueueViewDirectionEnum.FORWARD, ParentalControlsInput(!capabilities.isExplicitLanguageFilterEnabled()))
                    // A failed view keeps the entities from the start response.
                    if(result is Outcome.Success) {
                        Log.info(TAG, "Successfully fetched tracks from getQueueView")
                        // A null view or list keeps the current entities.
                        genericEntities = result.value?.entities ?: genericEntities
                        val topReference = queueSequenceSlice.entityReferences.firstOrNull()
                        // Every rebuilt reference copies the capability set and metrics context of
                        // the slice's first reference.
                        val capabilitySetId = topReference?.capabilitySetId ?: ""
                        // The slice is rebuilt to list exactly the entities fetched.
                        queueSequenceSlice = queueSequenceSlice.copy(
                            entityReferences = genericEntities.map { entity ->
                                entity.toEntityReference(
                                    capabilitySetId,
                                    topReference?.metricsContext
                                )
                            }
                        )
                    } else {
                        Log.error(TAG, "Failed to getQueueView")
                    }
                }

                // Each entity becomes stored metadata under this queue and customer.
                for (song in genericEntities) {
                    val queueEntityMetaData = convertGenericQueueEntityToQueueEntityMetadata(song, queue.id, customerId)
                    queueEntityMetaDataList.add(queueEntityMetaData)
                }
                // Online playback starts at index 0 with loop off; shuffle follows the options.
                startCloudQueuePlayback(
                    object : Map.Entry<Queue, QueueSequenceSlice> {
                        override val key: Queue
                            get() = queue
                        override val value: QueueSequenceSlice
                            get() = queueSequenceSlice!!
                    },
                    context,
                    queueEntityMetaDataList,
                    convertGenericQueueEntitiesToMediaItems(genericEntities, queue, mediaItemMetricsContext, controlSource, contentUri).filterNotNull(),
                    0,
                    playbackOptionsInput?.shuffleMode == ShuffleModeEnum.SHUFFLE_ON,
                    true,
                    LoopModeEnum.LOOP_OFF,
                    if (cqCapabilityOverrideEnabledForAOM) CloudQueueDigitalXPUtil.getOnlineQueueCapabilityForVoice(playQueue.queueCapability) else playQueue.queueCapability,
                    mediaItemMetricsContext,
                    controlSource,
                    contentUri,
                    additionalMediaCollectionId
                )
                // The initial entry uses the first playable entity, not the first viewed one.
                val firstTrack = playableGenericEntities.firstOrNull()
                val initialCurrentPlaybackTrack = if (firstTrack != null) DeviceCurrentPlaybackState(
                    referenceId = firstTrack.entityReferenceId,
                    type = firstTrack.identifierType,
                    progressInMs = 0f,
                    progressTimestamp = System.currentTimeMillis(),
                    title = firstTrack.title,
                    subTitle = firstTrack.subTitle,
                    imageMetadata = firstTrack.imageMetadata
                ) else null
                // The shuffle mode is derived from the slice's sequence name.
                val initialPlaybackState = DevicePlaybackState(
                    deviceId = deviceIdentifier,
                    deviceType = deviceType,
                    queueId = queue.id,
                    customerId = queue.customerId,
                    id = UUID.randomUUID().toString(),
                    sequenceName = queueSequenceSlice!!.sequenceName,
                    sequenceVersion = queueSequenceSlice.sequenceVersion,
                    deviceCurrentPlaybackState = initialCurrentPlaybackTrack,
                    loopMode = LoopModeEnum.LOOP_OFF,
                    shuffleMode = CloudQueueDigitalXPUtil.getShuffleMode(queueSequenceSlice.sequenceName == QueueSequenceSliceName.SHUFFLE.name),
                    playbackState = DevicePlaybackStateEnum.PLAYING,
                    createdAt = System.currentTimeMillis(),
                    updatedAt = System.currentTimeMillis()
                )

                // Populate PlaybackState
                ThreadUtils.postInBackground { changeDeviceStateWhenReady(initialPlaybackState) }

                // Alexa queues that block mutations get their tracks populated from the local DB.
                if (controlSource == ControlSource.ALEXA && !CloudQueueDigitalXPUtil.canPerformActionStrategy(playQueue.queueCapability.blockQueueMutations)) {
                    // Alexa queues that block mutations are refilled from the datastore after a
                    // restart.
                    populatePlayQueueOnDBSync(controlSource, queue.id, playbackPageType)
                }
            } else {
                // The failure message may be empty, which maps to UnknownFailure.
                val failure = startCloudQueueResponse as? Outcome.Failure
                val throwableMessageString = failure?.cause?.message ?: ""
                Log.error(
                    TAG,
                    "amplify module fails to get the result in initiateQueue queueSeedInput=$queueSeedContextInput, " + throwableMessageString
                )
                if (playbackListener != null) {
                    playbackListener.onPlaybackFailure(
                        PlaybackError.CLOUDQUEUE_APP_ERROR,
                        java.lang.Exception(throwableMessageString)
                    )
                }
                // The message text decides which error screen opens.
                val errorType = checkErrorType(throwableMessageString)
                val intent: Intent =
                    PlaybackErrorHandler.getNotificationIntent(context, errorType)
                // The notification intent may be started from a non-activity context, so it needs
                // a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }

        }

        /**
         * Chooses online or local start from the content URI's interaction pattern, and hands the
         * matching client observable to a consumer on the io scheduler.
         */
        @JvmStatic
        @JvmOverloads
        fun startPlayback(
            queueTitle: String?,
            queueSeedContextInput: QueueSeedContextInput? = null,
            queueSeed: QueueSeed?,
            context: Context,
            contentUri: Uri?,
            isShuffle: Boolean,
            defaultPosition: Int,
            playbackPageType: PlaybackPageType,
            controlSource: ControlSource,
            isFullScreen: Boolean,
            sortOrder: String? = null,
            additionalMediaCollectionId: MediaCollectionId? = null,
            trackList: List<MusicTrack>? = null,
            primeTrackList: List<PrimeTrack>?,
            playbackListener: PlaybackListener? = null,
            noOpCloudQueueClientHandler: NoOpCloudQueueClientHandler,
        ) {
            // The pattern and items are read from the collection URI.
            val strippedContentUri = contentUri?.let { ContentPlaybackUtils.removeTracksFromUriIfNeeded(it) }

            // A null pattern reports an initiate failure.
            val playQueueInteractionPattern: PlayQueueInteractionPattern? =
                EligibilityUtil().getPlayQueueInteractionPattern(strippedContentUri, context)

            Log.debug(TAG, "startPlayback playQueueInteractionPattern=$playQueueInteractionPattern")
            // Only ONLINE and LOCAL start playback.
            when (playQueueInteractionPattern) {
                // Online starts need a seed context input; stations use the given one.
                PlayQueueInteractionPattern.ONLINE -> {
                    var seedContextInput: QueueSeedContextInput? = null
                    // Stations skip the item and play-mode lookup.
                    val isStation = MediaProvider.Station.isStation(strippedContentUri)
                    var playMode: PlayModeEnum? = null

                    // The given seed input applies only to stations.
                    if (isStation) {
                        seedContextInput = queueSeedContextInput
                    } else {
                        if (strippedContentUri != null) {
                            val item: AbstractItem? =
                                CirrusSourceLibraryItemFactory(context).getItem(strippedContentUri)
                            if (item != null) {
                                // The item must implement EntityEligibilitiesProvider, or the cast
                                // throws.
                                playMode = EligibilityUtil().getPlayMode(item as EntityEligibilitiesProvider)
                            }
                        } else {
                            Log.warning(TAG, "content URI is null, unable to fetch play mode")
                        }

                        // The URI seed is tried first, then the ASINs of the given tracks.
                        if (playMode != null) {
                            // If the playMode is not null, we can try to create the queue seed context input
                            seedContextInput = CloudQueueDigitalXPUtil.getQueueSeedContextInputByUri(
                                context,
                                strippedContentUri,
                                playMode,
                            ) ?: CloudQueueDigitalXPUtil.getQueueSeedContextInputsByAsin(
                                trackList,
                                primeTrackList,
                                playMode,
                            )
                        } else {
                            Log.warning(TAG, "play mode is null, unable to create Queue Seeed Context Input")
                        }
                    }

                    // Subscription runs on the io scheduler, so the consumer does not run on the
                    // caller's thread. Errors from the observable go to the listener as
                    // INITIATE_FAILURE, with the throwable wrapped as the cause.
                    CloudQueueClientSingleton.getCloudQueueAppClientObservable()
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                            QueueStartOnlineConsumer(
                                isStation = isStation,
                                playMode = playMode,
                                playbackNoOpHandler = noOpCloudQueueClientHandler,
                                playQueueUri = strippedContentUri,
                                queueSeedContextInput = seedContextInput,
                                queueTitle = queueTitle,
                                context = context,
                                playbackPageType = playbackPageType,
                                playbackListener = playbackListener,
                                controlSource = controlSource,
                                isFullScreenPlayer = isFullScreen,
                                playbackContext = additionalMediaCollectionId,
                                shuffle = isShuffle,
                                queueSeed = queueSeed,
                            ),
                            { e ->
                                // On failure
                                playbackListener?.onPlaybackFailure(
                                    PlaybackError.INITIATE_FAILURE,
                                    Exception(e),
                                )
                            },
                        )
                }

                // Local starts pass the track lists and seed to the local consumer.
                PlayQueueInteractionPattern.LOCAL -> {
                    // Errors from the client observable go to the listener as INITIATE_FAILURE.
                    CloudQueueClientSingleton.getCloudQueueClientObservable()
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                            QueueStartLocalConsumer(
                                playbackNoOpHandler = noOpCloudQueueClientHandler,
                                cirrusTrackList = trackList,
                                queueSeed = queueSeed,
                                primeTrackList = primeTrackList,
                                strippedContentUri = strippedContentUri,
                                context = context,
                                shuffle = isShuffle,
                                startTrackIndex = defaultPosition,
                                playbackPageType = playbackPageType,
                                controlSource = controlSource,
                                isFullScreenPlayer = isFullScreen,
                                sortOrder = sortOrder,
                                playbackContext = additionalMediaCollectionId,
                                playbackListener = playbackListener,
                                title = queueTitle,
                            ),
                            { e ->
                                // On failure
                                playbackListener?.onPlaybackFailure(
                                    PlaybackError.INITIATE_FAILURE,
                                    Exception(e),
                                )
                            },
                        )
                }

                else -> {
                    // The null-pattern metric is sent before the failure action runs.
                    emitPlaybackErrorMetrics(
                        PlaybackError.INITIATE_FAILURE.name,
                        "Unable to initiate playback since playQueueInteractionPattern is null",
                    )
                    // The failure action runs on the UI thread.
                    context.runOnUiThread {
                        StartPlaybackFailureAction(context).invoke(context)
                    }
                }
            }
        }

        /**
         * Starts playback of prime tracks, building a seed when none is given.
         */
        fun startQueueInteractionWithPrimeTracks(
            queueTitle: String,
            context: Context,
            trackList: List<PrimeTrack>,
            defaultPosition: Int,
            isShuffle: Boolean,
            queueSeed: QueueSeed?,
            contentUri: Uri?,
            playbackPageType: PlaybackPageType,
            controlSource: ControlSource,
            isFullScreen: Boolean,
            playbackNoOpHandler: NoOpCloudQueueClientHandler,
        ) {
            // Seed order: the given seed, then one from the URI, then one from the tracks' ASINs.
            val queueSeedInput = queueSeed ?: run {
                val asins = trackList.mapNotNull { it.asin }
                CloudQueueDigitalXPUtil.getQueueSeedByContentUri(context, contentUri)
                    ?: CloudQueueDigitalXPUtil.getQueueSeedByIds(asins)
            }

            // No seed context input is passed, so online non-station starts build one in
            // startPlayback.
            startPlayback(
                queueTitle = queueTitle,
                queueSeed = queueSeedInput,
                context = context,
                contentUri = contentUri,
                isShuffle = isShuffle,
                defaultPosition = defaultPosition,
                playbackPageType = playbackPageType,
                controlSource = controlSource,
                isFullScreen = isFullScreen,
                primeTrackList = trackList,
                noOpCloudQueueClientHandler = playbackNoOpHandler,
            )
        }

        /**
         * Body of the local start consumer: hands the captured request and the emitted client to
         * [QueueStartLocalConsumer], which starts the local queue or fails the request.
         */
        @JvmStatic
        fun onCloudQueueClient(
            playbackNoOpHandler: NoOpCloudQueueClientHandler,
            cirrusTrackList: List<*>?,
            queueSeed: QueueSeed?,
            primeTrackList: List<*>?,
            strippedContentUri: Uri?,
            context: Context,
            shuffle: Boolean,
            startTrackIndex: Int,
            playbackPageType: PlaybackPageType,
            controlSource: ControlSource,
            isFullScreenPlayer: Boolean,
            sortOrder: String?,
            playbackContext: MediaCollectionId?,
            playbackListener: PlaybackListener?,
            title: String?,
            client: CloudQueueClient,
        ) {
            // The casts are unchecked because of erasure; a wrong element type fails only when an
            // element is used.
            @Suppress("UNCHECKED_CAST")
            QueueStartLocalConsumer(
                playbackNoOpHandler, cirrusTrackList as List<MusicTrack>?, queueSeed, primeTrackList as List<PrimeTrack>?,
                strippedContentUri, context, shuffle, startTrackIndex, playbackPageType, controlSource,
                isFullScreenPlayer, sortOrder, playbackContext, playbackListener, title,
            ).accept(client)
        }

        /**
         * Body of the online start consumer: the play mode and the seed context input arrive in the
         * refs the caller filled; both go with the emitted client to [QueueStartOnlineConsumer].
         */
        @JvmStatic
        fun onCloudQueueAppClient(
            isStation: Boolean,
            playModeRef: Ref.ObjectRef<*>,
            playbackNoOpHandler: NoOpCloudQueueClientHandler,
            playQueueUri: Uri?,
            seedContextInputRef: Ref.ObjectRef<*>,
            queueTitle: String?,
            context: Context,
            playbackPageType: PlaybackPageType,
            playbackListener: PlaybackListener?,
            controlSource: ControlSource,
            isFullScreenPlayer: Boolean,
            playbackContext: MediaCollectionId?,
            shuffle: Boolean,
            queueSeed: QueueSeed?,
            client: CloudQueueAppClient,
        ) {
            // Each ref element is cast when read; a non-null value of another type throws.
            QueueStartOnlineConsumer(
                isStation, playModeRef.element as PlayModeEnum?, playbackNoOpHandler, playQueueUri,
                seedContextInputRef.element as QueueSeedContextInput?, queueTitle, context, playbackPageType,
                playbackListener, controlSource, isFullScreenPlayer, playbackContext, shuffle, queueSeed,
            ).accept(client)
        }

        /**
         * Stored entities use their own id as the reference id, and a null metrics context id
         * becomes empty.
         */
        @Suppress("ReturnCount")
        fun QueueEntityMetadata.toEntityReference(
            capabilitySetId: String,
            metricsContextId: String?,
        ): EntityReference = EntityReference(
            id,
            identifier,
            identifierType,
            capabilitySetId,
            metricsContextId ?: "",
            null,
        )

        /**
         * Reports the APP_UI controller's current item to the cloud queue. Any exception is
         * logged.
         */
        @Suppress("SwallowedException")
        fun updateDevicePlaybackState(context: Context) {
            // The item, sequencer and queue are all required.
            val mediaItem = Playback.getInstance().getPlaybackController(ControlSource.APP_UI).currentMediaItem

            val sequencer = CloudQueueSequencer.getCloudQueueSequencer()

            val queue = sequencer?.getCurrentPlayingQueue()

            // Missing any of them skips the update.
            if (sequencer == null || queue == null || mediaItem == null) {
                return
            }

            // Casting to Alexa skips the update entirely.
            if (CastingUtil.isCastingToAlexa()) {
                return
            }

            // Exceptions from the blocking state read and the ASIN check are logged here.
            try {
                val cloudQueueClientObservable = CloudQueueClientSingleton.getCloudQueueClientObservable()
                // The stored state, or a dummy one, gets the sequencer's current sequence version.
                val devicePlaybackState =
                    getCurrentDevicePlaybackState(context, cloudQueueClientObservable, queue)
                        .copy(sequenceVersion = sequencer.sequenceVersion)
                // Artwork size comes from a dimension resource in pixels.
                val artworkSize = context.resources.getDimension(R.dimen.artwork_dimen_featured).toInt()

                // Interludes need no index lookup.
                if (mediaItem.isInterlude) {
                    updateDeviceState(cloudQueueClientObservable, devicePlaybackState, artworkSize, mediaItem)
                    return
                }

                // The current slice and index are read from the sequencer.
                val queueSlice = sequencer.getCurrentPlayingQueueSequenceSlice()
                val asin = MediaItemHelper.getAsin(mediaItem) ?: throw Exception("mediaItem asin is null")
                // The index is looked up by the item's ASIN.
                val currentIndex = sequencer.getCurrentPlayingIndex(asin)

                // A missing index or slice sends the update directly.
                if (currentIndex != null && queueSlice != null) {
                    // getOrNull gives null for an index past the slice.
                    val entityReferenceId = queueSlice.entityReferences.getOrNull(currentIndex)?.identifier

                    // When the reference's identifier differs from the item's ASIN, the datastore
                    // lookup runs first, and the update is sent from its callback.
                    if (entityReferenceId != null && entityReferenceId != asin) {
                        // Fallback to get correct id from amplifyDAO using entityReferenceId
                        CloudQueueSequencer.getCloudQueueSequencer()
                            ?.amplifyDao
                            ?.fetchItemsObservable(listOf(entityReferenceId))
                            ?.subscribeOn(Schedulers.computation())
                            ?.observeOn(Schedulers.computation())
                            ?.singleElement()
                            ?.subscribe(
                                { queueItemMetadata ->
                                    updateDeviceState(
                                        cloudQueueClientObservable,
                                        devicePlaybackState,
                                        artworkSize,
                                        mediaItem,
                                    )
                                },
                                { throwable ->
                                    Log.error(TAG, "Failed to get current playing queue item from amplifyDao", throwable)
                                },
                            )
                    } else {
                        // A matching identifier sends the update directly.
                        updateDeviceState(cloudQueueClientObservable, devicePlaybackState, artworkSize, mediaItem)
                    }
                } else {
                    // Sends the update from the current item alone.
                    updateDeviceState(cloudQueueClientObservable, devicePlaybackState, artworkSize, mediaItem)
                }
            } catch (e: Exception) {
                // The error is logged and no update is sent.
                Log.error(TAG, "Error while updating device playback state", e)
            }
        }

        /**
         * Carries the arguments of a now-playing request through the debounced subject to its
         * subscriber.
         */
        private data class PlaybackContext(
            val context: Context,
            val isStation: Boolean,
            val contentUri: Uri?,
            val upsellInformation: UpsellInformation?,
        )
    }
}
