/*
 * Runs playback of a queue held on a remote queue service, keeping three views of that queue in
 * step. The list of media items lives in the sequencer info, which each edit copies, changes and
 * publishes again. The server's reference list lives in `slice`, and the client's current order
 * lives in `localQueueSequenceSlice`, with entity maps keyed by identifier beside them. User edits
 * (add, move, delete, replace, shuffle) change the item list first, then run a `CloudQueueAction`
 * through `updateLocalQueueSequenceSlice`, then save the result to the server with
 * `updateSliceToDatastore`. In online interaction mode the queue grows page by page through
 * `fetchUpcomingMediaItems`, which an atomic flag guards, and the companion object finds whichever
 * `CloudQueueSequencer` the current playback provider holds.
 */
package com.amazon.mp3.cloudqueue.sequencer

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.amazon.digitalmusicxp.callbacks.Outcome
import com.amazon.digitalmusicxp.clients.CloudQueueClient
import com.amazon.digitalmusicxp.enums.GetNextQueueEntityResponseStatusEnum
import com.amazon.digitalmusicxp.enums.PlayModeEnum
import com.amazon.digitalmusicxp.enums.QueueSequenceSliceName
import com.amazon.digitalmusicxp.inputs.ParentalControlsInput
import com.amazon.digitalmusicxp.inputs.QueueSeedContextInput
import com.amazon.digitalmusicxp.models.Queue
import com.amazon.digitalmusicxp.models.QueueEntityMetadata
import com.amazon.digitalmusicxp.models.QueueSequenceSlice
import com.amazon.digitalmusicxp.types.EntityReference
import com.amazon.digitalmusicxp.types.GenericQueueEntity
import com.amazon.digitalmusicxp.types.QueueCapability
import com.amazon.digitalmusicxp.types.QueueSeed
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.auto.carmode.CarModeUtility
import com.amazon.mp3.basequeue.NoOpCloudQueueClient
import com.amazon.mp3.casting.CastingUtil
import com.amazon.mp3.catalog.fragment.datasource.dao.AmplifyPageModelDAO
import com.amazon.mp3.cloudqueue.CloudQueueAction
import com.amazon.mp3.cloudqueue.CloudQueueAction.Add
import com.amazon.mp3.cloudqueue.CloudQueueAction.Delete
import com.amazon.mp3.cloudqueue.CloudQueueAction.Move
import com.amazon.mp3.cloudqueue.CloudQueueAction.Replace
import com.amazon.mp3.cloudqueue.CloudQueueAction.Shuffle
import com.amazon.mp3.cloudqueue.CloudQueueClientSingleton
import com.amazon.mp3.cloudqueue.CloudQueueDigitalXPUtil
import com.amazon.mp3.cloudqueue.CloudQueuePlaybackUtil
import com.amazon.mp3.cloudqueue.QueueEntityCapabilityTranslator
import com.amazon.mp3.cloudqueue.metrics.CloudQueueFlexMetricsManager
import com.amazon.mp3.cloudqueue.model.MetricsContext
import com.amazon.mp3.dagger.DaggerSubcomponents
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper
import com.amazon.mp3.likes.LikesServiceProvider
import com.amazon.mp3.playback.PlayStateMutationReason
import com.amazon.mp3.playback.activity.NowPlayingUtil
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.prime.CTAPrimeCache
import com.amazon.mp3.skiplimit.impl.SkipLimitProviderImpl
import com.amazon.mp3.starlight.provider.HybridQueueStateProvider
import com.amazon.mp3.util.Log
import com.amazon.mp3.view.stage.overlay.OverlayLyricsStateProvider
import com.amazon.mp3.view.stage.overlay.OverlayTypeStateProvider
import com.amazon.music.ContentAccessType
import com.amazon.music.connect.firefly.LikesService
import com.amazon.music.media.playback.ActionAvailability
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.media.playback.MediaCollectionInfo
import com.amazon.music.media.playback.MediaCollectionType
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.PlaybackProvider
import com.amazon.music.media.playback.RepeatMode
import com.amazon.music.media.playback.SequencerPlaybackProvider
import com.amazon.music.media.playback.access.MediaAccessInfo
import com.amazon.music.media.playback.sequencer.IndexedSequencerBase
import com.amazon.music.media.playback.util.ThreadUtils
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

/**
 * `startPosition` becomes the first current position. `entityList` seeds both entity maps.
 * `isOnlineInteraction` decides between a fixed-length queue and a queue that keeps loading more
 * items from the server.
 */
class CloudQueueSequencer(
    isOnlineInteraction: Boolean,
    private val queue: Queue,
    queueSequenceSlice: QueueSequenceSlice,
    initialMediaItems: List<MediaItem?>,
    val startPosition: Int,
    private val deviceId: String,
    private val deviceType: String,
    entityList: List<QueueEntityMetadata>?,
    private val queueCapability: QueueCapability,
    private val collectionMetricsContext: MetricsContext,
    val controlSource: ControlSource,
    val contentUri: Uri?,
    val additionalMediaCollectionId: MediaCollectionId?
) : RemoteSourceSequencer(isOnlineInteraction) {

    /**
     * Filled by the now-playing component's inject call in init, then replaced there by a freshly
     * built `AmplifyPageModelDAO`, so the instance kept is the one built here.
     */
    lateinit var amplifyDao: AmplifyPageModelDAO

    /**
     * May be left unset by injection. `resetToggleState` checks `isInitialized` before using it,
     * because reading an unset lateinit throws `UninitializedPropertyAccessException`.
     */
    lateinit var hybridQueueStateProvider: HybridQueueStateProvider

    lateinit var overlayLyricsStateProvider: OverlayLyricsStateProvider

    lateinit var overlayTypeStateProvider: OverlayTypeStateProvider
    /**
     * Goes up by one each time a shuffled slice is saved in `updateSliceToDatastoreHelper`.
     * Because it starts at 0, the first saved shuffle has version 1, the second 2, and so on. The
     * natural order always reports `NATURAL_SEQUENCE_VERSION`, which is 1.
     */
    private var shuffleSequenceVersion = 0
    private val NATURAL_SEQUENCE_VERSION = 1
    /**
     * The client's working order of entity references, in the order the user sees. Only
     * `updateLocalQueueSequenceSlice` rebuilds it, by copying. `slice` holds the server-side order
     * that is saved back.
     */
    private var localQueueSequenceSlice: QueueSequenceSlice
    /**
     * Stays true while a background page fetch is running, or after some fetch failures, so later
     * calls to `fetchUpcomingMediaItems` return at once.
     */
    private var fetchingUpcoming = AtomicBoolean(false)
    /**
     * Both maps are keyed by entity identifier and keep insertion order, and a repeated identifier
     * overwrites the earlier entry. Replace and Delete remove entries only from `localEntityMap`,
     * so `entityMap` also keeps entities that have left the local slice.
     */
    val entityMap: MutableMap<String?, QueueEntityMetadata> = LinkedHashMap()
    val localEntityMap: MutableMap<String?, QueueEntityMetadata> = LinkedHashMap()

    /**
     * This value will be considered for station only when [isOnlineInteraction] is true.
     * It contains the final(max) item number that is played in station mode.
     */
    private var maxStationItems: Int = 1

    // Only set once at construct time.
    val isOnlineInteraction: Boolean

    /**
     * Built the first time `imageUrlMap` is read, from the queue's images.
     */
    private val mImageUrlMap: Map<String?, String?> by lazy { constructImageUrlMap() }

    /**
     * Resolved on first use. It is used only as a string field of the GET_NEXT_ENTITIES metric,
     * and it is null when the util returns no tier.
     */
    private val serviceTier: String? by lazy {
        CloudQueueDigitalXPUtil.getServiceTier()?.name
    }

    /**
     * Set once in init from `LikesServiceProvider`. It is passed to every like-state fetch for new
     * items.
     */
    private val likesService: LikesService?
    private var lastOnlineEntityReferenceId: String? = null

    /**
     * Treats both playlist detail page types as one kind, so a resume check can match a plain
     * playlist detail page against the prime playlist detail page.
     */
    fun isPlaylistDetailPageType(pageType: PlaybackPageType): Boolean {
        return (pageType == PlaybackPageType.PLAYLIST_DETAIL) || (pageType == PlaybackPageType.PRIME_PLAYLIST_DETAIL)
    }

    // this is the current sliced version from AOM.
    private var slice: QueueSequenceSlice

    /**
     * Keys each image URL by its size. If two images share a size, `associate` keeps the later
     * one. A null image list gives an empty map.
     */
    private fun constructImageUrlMap(): Map<String?, String?> {
        if (queue.images == null) {
            return emptyMap<String?, String?>()
        }
        return queue.images!!.associate { it!!.size to it!!.url }
    }

    /**
     * Fixed flags with no check per item: every cloud queue collection is reported as allowed
     * online, available offline, explicit, castable and PRIME access.
     */
    override fun constructMediaAccessInfo(): MediaAccessInfo {
        return MediaAccessInfo.Builder()
            .withAllowedOnline(true)
            .withAvailableOffline(true)
            .withExplicit(true)
            .withCastable(true)
            .withContentAccessType(ContentAccessType.PRIME)
            .build()
    }

    /**
     * Everything is built on one copy of the sequencer info and published with `setSequencerInfo`.
     * After that, the collection info update and the extra collection id each take their own copy.
     */
    init {
        this.isOnlineInteraction = isOnlineInteraction
        this.localQueueSequenceSlice = queueSequenceSlice
        DaggerSubcomponents.getNowPlayingComponent().inject(this)
        // do copy-on-write
        val info = copySequencerInfo()
        info.setMediaCollectionInfo(
            MediaCollectionInfo(
                queue.title,
                null,
                null,
                MediaCollectionType.SONGS,
                constructMediaAccessInfo()
            )
        )
        // Shuffle and repeat-all depend on the strategies in the queue's capability. Without
        // loopAll, only repeat-one or no repeat is offered.
        info.setCanShuffle(CloudQueueDigitalXPUtil.canPerformActionStrategy(queueCapability.shuffle))
        info.setRepeatModes(if (CloudQueueDigitalXPUtil.canPerformActionStrategy(queueCapability.loopAll))
            RepeatMode.ALL_REPEAT_MODES
        else RepeatMode.REPEAT_ONE_OR_NONE)

        // Only online queues can load more. Offline queues stay at the length they were built
        // with.
        info.setCanLoadMore(isOnlineInteraction)

        val context: Context = AmazonApplication.getContext()
        likesService = LikesServiceProvider(context).get()

        // `initialSize` counts the items after nulls are dropped. For example, five initial items
        // with one null give a queue and `initialSize` of 4.
        var initialSize = 0
        if (initialMediaItems.isNotEmpty()) {
            // attach the additional media collection id to each item
            if (additionalMediaCollectionId != null) {
                // The extra collection id is attached before the items go into the queue, so every
                // initial item carries it from the start.
                initialMediaItems.forEach { mediaItem: MediaItem? ->
                    this.updateAdditionalMediaCollectionIdForMediaItem(
                        mediaItem
                    )
                }
            }
            info.queue.addAll(initialMediaItems.filterNotNull())
            initialSize = info.queue.size
            info.currentPosition = this.startPosition
            // fetch like status of initial media items
            if (isOnlineInteraction && AmazonApplication.getCapabilities().isNPSLikesSupported()) {
                CloudQueuePlaybackUtil.fetchMediaItemLikeStates(initialMediaItems, likesService)
            }
        }

        // Offline, the maximum position is fixed at the initial count. Online, `maxStationItems`
        // starts at that count, and the last reference id of the slice becomes the cursor for the
        // next page fetch.
        if (!isOnlineInteraction) {
            info.setMaximumPosition(initialSize)
        } else {
            this.maxStationItems = initialSize
            // With an empty slice the cursor stays null, and `fetchUpcomingMediaItems` later logs
            // a warning and skips the fetch.
            val lastId = queueSequenceSlice.entityReferences.lastOrNull()
            this.lastOnlineEntityReferenceId = (if (lastId != null) lastId.entityReferenceId else null)
        }
        setSequencerInfo(info)

        if (isOnlineInteraction) {
            updateMediaCollectionInfo()
        }

        updateAdditionalMediaCollectionId()

        // Replaces any injected DAO with a new one.
        this.amplifyDao = AmplifyPageModelDAO()

        // Both slices start as the same object. They diverge only as edits install copies made by
        // `copySequenceSlice`.
        this.slice = queueSequenceSlice
        this.localQueueSequenceSlice = queueSequenceSlice
        // initially populate the entityMap if queue comes with entities.
        if (entityList != null) {
            entityList.forEach { value: QueueEntityMetadata ->
                entityMap[value.identifier] = value
                localEntityMap[value.identifier] = value
            }
        }

        // Clears the hybrid toggle state and the overlay state, passing this queue's id to the
        // overlay type reset, when the new sequencer is built.
        resetToggleState()
        resetOverlayState(this.queue.id)
    }

    /**
     * The lateinit property may never have been set, so it is reset only when `isInitialized` is
     * true.
     */
    private fun resetToggleState() {
        if (::hybridQueueStateProvider.isInitialized) {
            hybridQueueStateProvider.reset()
        }
    }

    private fun resetOverlayState(queueId: String?) {
        if (::overlayTypeStateProvider.isInitialized) {
            overlayTypeStateProvider.reset(queueId)
        }
        if (::overlayLyricsStateProvider.isInitialized) {
            overlayLyricsStateProvider.reset()
        }
    }

    /**
     * Read from `SkipLimitProviderImpl` on every access; no value is cached here.
     */
    val skipsRemaining: Int
        get() = SkipLimitProviderImpl.getCount()

    /**
     * The highest item count reached in station mode, raised in `fetchUpcomingMediaItems` as
     * playback moves forward.
     */
    val maxAvailableStationItems: Int
        get() = maxStationItems

    fun getCurrentPlayingQueue() = queue

    fun getCurrentPlayingQueueSequenceSlice() = slice

    fun getCurrentPlayingLocalQueueSequenceSlice() = localQueueSequenceSlice

    fun getQueueId() = queue.id

    /**
     * Each branch copies the current local references into a new list and edits that copy. The
     * result is installed at the end with `copySequenceSlice`, so the old slice object is never
     * changed in place. The Add branch can return early, which leaves the local slice as it was.
     */
    fun updateLocalQueueSequenceSlice(cloudQueueAction: CloudQueueAction) {
        var entityReferenceList = mutableListOf<EntityReference>()
        when (cloudQueueAction) {
            is Replace -> {
                // The new reference keeps the old reference's id, identifier type, capability set
                // and metrics, and only the identifier changes. The position keeps its server-side
                // identity while it now points at the new entity.
                val newEntity = cloudQueueAction.queueEntity
                val index = cloudQueueAction.index
                entityReferenceList = mutableListOf<EntityReference>().apply {
                    addAll(localQueueSequenceSlice.entityReferences)
                    val currentEntity = localQueueSequenceSlice.entityReferences[index]
                    val newEntityReference = EntityReference(
                        currentEntity.entityReferenceId,
                        newEntity.identifier,
                        currentEntity.identifierType,
                        currentEntity.capabilitySetId,
                        currentEntity.metricsContext,
                        currentEntity.clientMetricsInfo
                    )
                    localEntityMap.remove(this[index].identifier)
                    this[index] = newEntityReference
                    localEntityMap[newEntityReference.identifier] = newEntity
                }
            }

            is Delete -> {
                val entityReferenceId = cloudQueueAction.entityReferenceId
                // Matches by `entityReferenceId` rather than by identifier, so two entries for the
                // same track are told apart.
                val deleteIndex = localQueueSequenceSlice.entityReferences.indexOfFirst { it.entityReferenceId == entityReferenceId }
                if (deleteIndex != -1) {
                    entityReferenceList = mutableListOf<EntityReference>().apply {
                        addAll(localQueueSequenceSlice.entityReferences)
                        localEntityMap.remove(localQueueSequenceSlice.entityReferences[deleteIndex].identifier)
                        removeAt(deleteIndex)
                    }
                }
                Log.info(
                    TAG,
                    "successfully delete track ${cloudQueueAction.entityReferenceId} from the queue"
                )
            }

            is Move -> {
                // Both indices are looked up by reference id. Removing the item and inserting it
                // at `toIndex` gives the same order as the shifting loop in `move`. For example,
                // [A,B,C,D] moved from 0 to 2 becomes [B,C,A,D].
                val fromIndex = localQueueSequenceSlice.entityReferences.indexOfFirst { it.entityReferenceId == cloudQueueAction.fromEntityReferenceId }
                val toIndex = localQueueSequenceSlice.entityReferences.indexOfFirst { it.entityReferenceId == cloudQueueAction.toEntityReferenceId }

                entityReferenceList = mutableListOf<EntityReference>().apply {
                    addAll(localQueueSequenceSlice.entityReferences)
                    val item = removeAt(fromIndex)
                    add(toIndex, item)
                }
            }

            is Add -> {
                // New references borrow the capability set and metrics context of the first
                // existing reference. An empty local slice, or a missing capability set, stops the
                // add before anything changes.
                val capabilitySetId = localQueueSequenceSlice.entityReferences.firstOrNull()?.capabilitySetId
                val metricsContext = localQueueSequenceSlice.entityReferences.firstOrNull()?.metricsContext

                if (capabilitySetId.isNullOrEmpty()) {
                    Log.warning(TAG, "updateLocalQueueSequenceSlice: local slice is empty or existing capabilitySetId is null")
                    return
                }
                // Every added entity must belong to this queue. A single mismatch rejects the
                // whole batch.
                if (cloudQueueAction.queueEntities.any { it.queueId != queue.id }) {
                    Log.warning(TAG, "updateLocalQueueSequenceSlice: one of adding tracks has wrong queueId currentQueue=$queue")
                    return
                }

                entityReferenceList = mutableListOf<EntityReference>().apply {
                    addAll(localQueueSequenceSlice.entityReferences)
                    // When not adding next, the new references go to the end of the local slice,
                    // in the order given.
                    if (!cloudQueueAction.addNext) {
                        cloudQueueAction.queueEntities.forEach {
                            val entityReference =
                                with(CloudQueuePlaybackUtil) { it.toEntityReference(capabilitySetId, metricsContext) }
                            add(entityReference)
                            localEntityMap[it.identifier] = it
                            entityMap[it.identifier] = it
                        }
                    } else {
                        // The current item is located by its ASIN from `getAsin`, falling back to
                        // `getLuidOrOwnedId`, and that id is matched against the reference
                        // identifiers.
                        var itemContentUri: Any? = MediaItemHelper.getAsin(currentMediaItem)
                        if (itemContentUri == null) {
                            itemContentUri = MediaItemHelper.getLuidOrOwnedId(currentMediaItem)
                        }
                        // The insertion point is looked up once, so when several items are added
                        // next they keep their order. If the current item is not found, the index
                        // is -1 and the items go to the front.
                        var insertAt = map { reference -> reference.identifier }.indexOf(itemContentUri) + 1
                        cloudQueueAction.queueEntities.forEach {
                            add(insertAt++, with(CloudQueuePlaybackUtil) { it.toEntityReference(capabilitySetId, metricsContext) })
                            localEntityMap[it.identifier] = it
                            entityMap[it.identifier] = it
                        }
                    }

                    // The new references are also appended to the end of `slice`, whatever
                    // `addNext` is. Only the local slice records where they play.
                    val sliceList = slice.entityReferences.toMutableList().let {
                        for (entity in cloudQueueAction.queueEntities) {
                            val reference = with(CloudQueuePlaybackUtil) { entity.toEntityReference(capabilitySetId, metricsContext) }
                            it.add(reference)
                        }
                        it
                    }
                    slice = CloudQueuePlaybackUtil.copySequenceSlice(slice, sliceList)

                    if (cloudQueueAction.queueEntities.size == 1) {
                        Log.info(
                            CloudQueuePlaybackUtil.TAG,
                            "successfully added track ${cloudQueueAction.queueEntities[0].title} to the queue"
                        )
                    } else {
                        Log.info(
                            CloudQueuePlaybackUtil.TAG,
                            "successfully added ${cloudQueueAction.queueEntities.size} tracks to the queue"
                        )
                    }
                }
            }

            is Shuffle -> {
                // The action's list sets the new order, but only entries whose reference id is
                // already in the local slice are kept. The identifier comes from the local match,
                // and the other fields come from the action's reference.
                entityReferenceList = cloudQueueAction.entityReferenceList.let { cloudQueueEntityList ->
                    mutableListOf<EntityReference>().apply {
                        cloudQueueEntityList.forEach {
                            val matchedReference = localQueueSequenceSlice.entityReferences.filter { ref ->
                                ref.entityReferenceId == it.entityReferenceId
                            }

                            if (matchedReference.isNotEmpty()) {
                                val entityReference =
                                    EntityReference(
                                        it.entityReferenceId,
                                        matchedReference[0].identifier,
                                        it.identifierType,
                                        it.capabilitySetId,
                                        it.metricsContext,
                                    )
                                add(entityReference)
                            }
                        }
                    }
                }
            }
        }
        localQueueSequenceSlice = CloudQueuePlaybackUtil.copySequenceSlice(localQueueSequenceSlice, entityReferenceList)
    }

    /**
     * Only applies to SIMILAR play mode on a PRIME_STATION_SEED collection with both URIs present.
     * It is true when both URIs yield the same non-null identifier.
     */
    private fun isSFAPlaybackTheSame(
        queueSeedContextInput: QueueSeedContextInput?,
        newContentUri: Uri?,
        currentContentUri: Uri?
    ): Boolean {
        if (queueSeedContextInput?.playMode == PlayModeEnum.SIMILAR &&
            mediaCollectionInfo.type == MediaCollectionType.PRIME_STATION_SEED &&
            newContentUri != null && currentContentUri != null
        ) {
            val newContentIdentifier = getIdentifier(newContentUri)
            val curContentIdentifier = getIdentifier(currentContentUri)
            return newContentIdentifier != null && curContentIdentifier != null &&
                newContentIdentifier == curContentIdentifier
        }
        return false
    }

    /**
     * Gives the first-track ASIN for a first-track collection URI, the seed id for a
     * station-from-anything URI, and null for any other URI.
     */
    private fun getIdentifier(contentUri: Uri): String? {
        return if (MediaProvider.PrimeBrowseTracksCollection.FirstTrack.isCollectionFirstTrack(contentUri)) {
            MediaProvider.PrimeBrowseTracksCollection.FirstTrack.getFirstTrackAsin(contentUri)
        } else if (MediaProvider.Station.isStationFromAnything(contentUri)) {
            MediaProvider.Station.getStationFromAnythingSeedId(contentUri)
        } else {
            null
        }
    }

    /**
     * Decides whether a new play request can keep the current playback instead of starting again.
     * The checks run in order and the first failure returns false: car mode, the feature flag, the
     * same interaction mode, the APP_UI control source, the same content, the same page type, no
     * shuffle, the same seed, and no casting.
     */
    fun shouldResumePlayback(
        isOnlineInteraction: Boolean,
        contentUri: Uri? = null,
        controlSource: ControlSource,
        playbackPageType: PlaybackPageType,
        isShuffle: Boolean,
        startPosition: Int? = null,
        tracksCount: Int? = null,
        queueSeedContextInput: QueueSeedContextInput? = null,
        queueSeed: QueueSeed? = null
    ): Boolean {
        if (CarModeUtility.isInCarMode()) {
            return false
        }
        if (!Feature.resume_playqueue_seed_playback.isEnabled()) {
            return false
        }
        if (isOnlineInteraction != this.isOnlineInteraction) {
            return false
        }
        // Both the request and this sequencer must come from APP_UI. A match in the SFA check
        // returns true at once, skipping the URI, page type, shuffle, seed and casting checks
        // below.
        if (controlSource == ControlSource.APP_UI &&
            this.controlSource == controlSource
        ) {
            // Special case for SFA playback for PRIME user
            if (isSFAPlaybackTheSame(queueSeedContextInput, contentUri, this.contentUri)) {
                return true
            }

            val parsedContentUri = MediaProvider.Tracks.getSanitizedUri(contentUri)
            val curContentUri = MediaProvider.Tracks.getSanitizedUri(this.contentUri)

            // Content URIs are compared after sanitizing. A null sanitized request URI fails the
            // comparison.
            if (parsedContentUri != null && parsedContentUri == curContentUri) {
                val currentSequencerPageModelType = metricsContext.pageType
                val isPlaylistDetailPageTypeSame = isPlaylistDetailPageType(playbackPageType) && isPlaylistDetailPageType(currentSequencerPageModelType)
                // The page types must be equal unless both are playlist detail types. For example,
                // PLAYLIST_DETAIL against PRIME_PLAYLIST_DETAIL passes, while PLAYLIST_DETAIL
                // against any other type fails.
                if (!isPlaylistDetailPageTypeSame && currentSequencerPageModelType != playbackPageType) {
                    return false
                }
            } else {
                return false
            }

            if (isShuffle || this.isShuffled) {
                return false
            }

            // Only the queue's first seed is compared. Online, it is checked against the seed
            // context input, and a null input refuses the resume.
            val curQueueSeed = queue.queueSeeds?.firstOrNull()
            if (isOnlineInteraction) {
                if (queueSeedContextInput == null ||
                    !CloudQueueDigitalXPUtil.isSameQueueSeedOnlineInteraction(curQueueSeed, queueSeedContextInput)
                ) {
                    return false
                }
                if (CastingUtil.isCastingToAlexa()) {
                    return false
                }
            } else {
                // Offline, the position, queue length and seed must all match the request. When
                // `tracksCount` is left null it never equals the Int size, so the resume is
                // refused.
                if (this.currentIndex != startPosition ||
                    getQueue().size != tracksCount ||
                    curQueueSeed != queueSeed
                ) {
                    return false
                }
                if (CastingUtil.isCastingToAlexa()) {
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * `numItems` does not change how much is fetched; the server decides the page size. The work
     * runs on a background thread: fetch the page after the cursor, append the converted items,
     * write the entity metadata to the datastore, broadcast a refresh, then clear the flag.
     */
    override fun fetchUpcomingMediaItems(numItems: Int) {
        if (fetchingUpcoming.get()) {
            return
        }
        if (isOnlineInteraction) {
            // Keeps the station high-water mark. For example, with `maxStationItems` at 10 and
            // current index 12, it becomes 13.
            maxStationItems = max(maxStationItems, this.currentIndex + 1)
        }
        fetchingUpcoming.set(true)
        ThreadUtils.postInBackground {
            val info = copySequencerInfo()
            // `info` is a copy taken when the task starts. With an empty queue nothing is fetched
            // and the flag is simply cleared.
            if (info.queue.size > 0) {
                val context: Context = AmazonApplication.getContext()
                val customerId = AccountDetailUtil.get(context).customerId
                val lastItemId = lastOnlineEntityReferenceId
                // This return leaves the block before the final flag reset, so `fetchingUpcoming`
                // stays true and later calls return early.
                if (lastItemId == null) {
                    Log.warning(
                        TAG,
                        "fetchUpcomingMediaItems queueId = " + queue.id
                            + " lastItemId is null, skip fetchMoreTracks"
                    )
                    return@postInBackground
                }
                val outcome = fetchMoreTracks(
                    queue.id,
                    lastItemId,
                    deviceId,
                    deviceType,
                    customerId
                )
                val entities: MutableList<GenericQueueEntity> = ArrayList<GenericQueueEntity>()
                // The cursor moves only on a success that returns at least one entity. When the
                // override is enabled for voice, the util filters the entities before they are
                // added.
                if (outcome is Outcome.Success) {
                    if (AmazonApplication.getCapabilities().isCQCapabilityOverrideEnabledForAOM(controlSource)) {
                        entities.addAll(CloudQueueDigitalXPUtil.getOnlineQueueEntitiesForVoice(outcome.value))
                    } else {
                        entities.addAll(outcome.value)
                    }
                    entities.lastOrNull()?.let { lastOnlineEntityReferenceId = it.entityReferenceId }
                } else if (outcome is Outcome.Failure) {
                    val errorMessage = outcome.cause.message
                    Log.error(
                        TAG,
                        "fetchUpcomingMediaItems failed, lastId = " + lastItemId + ", error=" + errorMessage
                    )
                    // Failures are sorted by whether the exception message contains a status enum
                    // name. Detached clears now playing; END_OF_QUEUE caps the queue at its
                    // current size and turns off loading more; throttling pauses the APP_UI
                    // controller and allows retry; skip limit allows retry. Detached, END_OF_QUEUE
                    // and "errorType=500" failures leave the flag set.
                    if (errorMessage != null && errorMessage.contains(GetNextQueueEntityResponseStatusEnum.QUEUE_DETACHED_FROM_DEVICE.toString())) {
                        NowPlayingUtil.clearAndFinishNowPlaying(
                            context,
                            true,
                            PlayStateMutationReason.CLOUD_QUEUE_TERMINATED
                        )
                    } else if (errorMessage != null && errorMessage.contains(GetNextQueueEntityResponseStatusEnum.END_OF_QUEUE.toString())) {
                        // Uses the copy taken at the start of the task, so any changes published
                        // since then are replaced by this copy.
                        info.setMaximumPosition(info.queue.size)
                        info.setCanLoadMore(false)
                        setSequencerInfo(info)
                    } else if (errorMessage != null && errorMessage.contains(GetNextQueueEntityResponseStatusEnum.THROTTLING_LIMIT_REACHED.toString())) {
                        PlaybackControllerProvider.getController(ControlSource.APP_UI).pause()
                        fetchingUpcoming.set(false)
                    } else if (errorMessage != null && errorMessage.contains(GetNextQueueEntityResponseStatusEnum.SKIP_LIMIT_REACHED.toString())) {
                        fetchingUpcoming.set(false)
                    } else if (errorMessage != null && errorMessage.contains("errorType=500")) {
                        // fetchingUpcoming stays set on server errors
                    } else {
                        fetchingUpcoming.set(false)
                    }
                    return@postInBackground
                }
                // Items are converted with this queue's metrics context, control source and
                // content URI. Items that fail to convert come back null and are dropped.
                val mediaItems: List<MediaItem> =
                    CloudQueuePlaybackUtil.convertGenericQueueEntitiesToMediaItems(
                        entities,
                        queue,
                        metricsContext,
                        controlSource,
                        contentUri
                    ).filterNotNull()
                if (mediaItems.isNotEmpty()) {
                    mediaItems.forEach { mediaItem: MediaItem? ->
                        this.updateAdditionalMediaCollectionIdForMediaItem(
                            mediaItem
                        )
                    }
                    // Appends to the end of the item list without changing the maximum position,
                    // unlike `insertAllToBottom`.
                    this.addMediaItemsIntoHarley(mediaItems)
                }

                try {
                    // Looks up the sequencer held by the current playback provider, which need not
                    // be this instance. If there is none, the datastore write is skipped, but the
                    // broadcast below still goes out.
                    val cloudQueueSequencer = CloudQueueSequencer.getCloudQueueSequencer()
                    val queueEntityMetadata = ArrayList<QueueEntityMetadata>()

                    // Each fetched entity becomes metadata tagged with this queue's id and the
                    // customer id before it is stored.
                    for (entityMetadata in entities) {
                        queueEntityMetadata.add(
                            CloudQueuePlaybackUtil.convertGenericQueueEntityToQueueEntityMetadata(
                                entityMetadata,
                                queue.id,
                                customerId
                            )
                        )
                    }

                    if (cloudQueueSequencer != null) {
                        CloudQueuePlaybackUtil.addTrackToDataStore(
                            queueEntityMetadata,
                            cloudQueueSequencer.slice,
                            false,
                            this.currentIndex
                        )
                    }
                    AmazonApplication.getApplication().sendBroadcast(Intent("com.amazon.mp3.playback.video.actionRefreshNowPlayingQueueScreen"))
                    if (AmazonApplication.getCapabilities().isNPSLikesSupported()) {
                        CloudQueuePlaybackUtil.fetchMediaItemLikeStates(mediaItems, likesService)
                    }
                } catch (ex: Exception) {
                    Log.error(TAG, "error when updating amplify models", ex)
                }
            }
            fetchingUpcoming.set(false)
        }
    }

    /**
     * Shuffled slices report the running shuffle version, and the natural order always reports 1.
     */
    val sequenceVersion: Int
        get() = if (isShuffled) shuffleSequenceVersion else this.NATURAL_SEQUENCE_VERSION

    private fun addMediaItemsIntoHarley(mediaItems: List<MediaItem?>) {
        // do copy-on-write
        val info = copySequencerInfo()
        // add items to the queue
        info.queue.addAll(mediaItems)
        setSequencerInfo(info)
    }

    /**
     * Casts the base info to `IndexedSequencerBase.SequencerInfo` and returns its queue list
     * itself, not a copy.
     */
    fun getQueue(): List<MediaItem> {
        val info = info as IndexedSequencerBase.SequencerInfo
        return info.queue
    }

    /**
     * `blockingSingle` waits on the calling thread until a client is emitted, so this runs only
     * inside the background task. The explicit-filter setting is negated before it goes into
     * `ParentalControlsInput`. After the request, the cursor is compared with the last local item
     * and the result is recorded as a metric.
     */
    private fun fetchMoreTracks(
        queueId: String,
        lastId: String,
        deviceId: String,
        deviceType: String,
        customerId: String
    ): Outcome<List<GenericQueueEntity>> {
        Log.info(TAG, "fetchMoreTracks queueId=$queueId lastId=$lastId")
        val cloudQueueClient = CloudQueueClientSingleton.getCloudQueueClientObservable().blockingSingle()
        val parentalControlsInput =
            ParentalControlsInput(!AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled())

        val nextQueueEntities = cloudQueueClient.getNextTracks(
            queueId,
            customerId,
            deviceId,
            deviceType,
            lastId,
            false,
            parentalControlsInput,
        )
        // Needs a non-empty queue, since `last()` throws on an empty list; the caller has already
        // checked the size. An interlude gives its interlude id, a track gives its LUID or owned
        // id, and any other type gives an empty id.
        val checkItemId = when (val currentQueueItem = getQueue().last()) {
            is InterludeMediaItem -> currentQueueItem.interludeId
            is StormTrackMediaItem -> MediaItemHelper.getLuidOrOwnedId(currentQueueItem)
            else -> ""
        }
        val isDiff = lastId != checkItemId
        // A cursor that differs from the last local item's id is logged and counted as 1.0 in
        // `FlexNum4`. For example, a last track with id X and cursor X gives 0.0.
        if (isDiff) {
            Log.warning(
                TAG,
                "fetchUpcomingMediaItems queueId = " + queueId + " has conflict data: " + checkItemId + " and " + lastId
            )
        }
        val isDiffCount = if (isDiff) {
            1.0f
        } else {
            0.0f
        }
        // A failure records the error message, queue id, cursor and tier, with `FlexNum1` at 0. A
        // success sets `FlexNum1` to 1. `FlexNum3` is 0 online and 1 offline in both cases.
        val flexEvent: FlexEvent = if (nextQueueEntities is Outcome.Failure) {
            FlexEvent.builder(CloudQueueFlexMetricsManager.Event.GET_NEXT_ENTITIES.value)
                .withFlexStr1(nextQueueEntities.cause.message)
                .withFlexStr2(queueId)
                .withFlexStr3(lastId)
                .withFlexStr4(serviceTier)
                .withFlexNum1(0.0f)
                .withFlexNum2(0.0f)
                .withFlexNum3(if (isOnlineInteraction) 0.0f else 1.0f)
                .withFlexNum4(isDiffCount)
                .build()
        } else {
            FlexEvent.builder(CloudQueueFlexMetricsManager.Event.GET_NEXT_ENTITIES.value)
                .withFlexStr4(serviceTier)
                .withFlexNum1(if (nextQueueEntities is Outcome.Success) 1.0f else 0.0f)
                .withFlexNum2(0.0f)
                .withFlexNum3(if (isOnlineInteraction) 0.0f else 1.0f)
                .withFlexNum4(isDiffCount)
                .build()
        }
        CloudQueueFlexMetricsManager.trackEvent(flexEvent)
        return nextQueueEntities
    }

    /**
     * Adds the extra collection id to the item's source collection info. Nothing happens when the
     * id, the item or its source info is null.
     */
    private fun updateAdditionalMediaCollectionIdForMediaItem(mediaItem: MediaItem?) {
        val aoplitId = additionalMediaCollectionId
        if (aoplitId != null && mediaItem != null) {
            val sourceMediaCollectionInfo = mediaItem.getSourceMediaCollectionInfo()
            if (sourceMediaCollectionInfo != null) {
                sourceMediaCollectionInfo.addId(aoplitId)
            }
        }
    }

    /**
     * Adds the extra collection id to the sequencer's own collection info through a copy that is
     * then published.
     */
    private fun updateAdditionalMediaCollectionId() {
        val collectionId: MediaCollectionId? = additionalMediaCollectionId
        if (collectionId != null) {
            val info = copySequencerInfo()
            // We add the id of the additional media collection into the media collection info of the sequencer
            info.mediaCollectionInfo.addId(collectionId)
            setSequencerInfo(info)
        }
    }

    /**
     * Items that carry queue capabilities decide skip-next through the translator. A null answer,
     * or an item without capabilities, falls back to the base rule.
     */
    override fun getSkipNextAvailability(): ActionAvailability? {
        val mediaItem = currentMediaItem
        if (mediaItem is QueueEntityCapabilityQueryable) {
            val availability = QueueEntityCapabilityTranslator
                .getSkipNextAvailabilityFromCapability(mediaItem)
            if (availability != null) {
                return availability
            }
        }
        return super.getSkipNextAvailability()
    }

    override val collectionPrimaryIdType: MediaCollectionId.Type
        get() = MediaCollectionId.Type.MPQS

    override val collectionImageUrlIdType: MediaCollectionId.Type
        get() = MediaCollectionId.Type.CLOUD_QUEUE_IMAGE_URL

    /**
     * A null queue title is shown as an empty string.
     */
    override val queueTitle: String
        get() = queue.title ?: ""

    override val metricsContext: MetricsContext
        get() = collectionMetricsContext

    override val imageUrlMap: Map<String?, String?>
        get() = mImageUrlMap

    /**
     * Always true: the first items arrive through the constructor, so there is no first track left
     * to wait for.
     */
    override fun hasInitTrackLoaded(): Boolean {
        return true
    }

    /**
     * Refused when the queue capability blocks mutations. Otherwise the items get the extra
     * collection id and a like-state fetch, then go either after the current item or to the end.
     */
    fun addTrackToPlayback(mediaItems: List<MediaItem?>, playNext: Boolean) {
        if (blockQueueMutation()) {
            Log.warning(TAG, "addTrackToPlayback: queue mutation is blocked")
            return
        }
        if (additionalMediaCollectionId != null) {
            mediaItems.forEach { mediaItem: MediaItem? ->
                this.updateAdditionalMediaCollectionIdForMediaItem(
                    mediaItem
                )
            }
        }
        if (AmazonApplication.getCapabilities().isNPSLikesSupported()) {
            CloudQueuePlaybackUtil.fetchMediaItemLikeStates(mediaItems, likesService)
        }
        if (playNext) {
            insertAllToNext(mediaItems)
        } else {
            insertAllToBottom(mediaItems)
        }
    }

    /**
     * Items are inserted first, then the local slice records the Add, and the cursor moves to the
     * last local reference so the next page fetch continues from there. `last()` throws on an
     * empty local slice.
     */
    fun addTracksToPlayQueue(
        mediaItems: List<MediaItem?>,
        addNext: Boolean,
        tracks: List<QueueEntityMetadata>
    ) {
        addTrackToPlayback(mediaItems, addNext)
        val cloudQueueAction = Add(tracks, addNext)
        updateLocalQueueSequenceSlice(cloudQueueAction)
        lastOnlineEntityReferenceId = localQueueSequenceSlice.entityReferences.last().entityReferenceId
        AmazonApplication.getApplication().sendBroadcast(Intent("com.amazon.mp3.playback.video.actionRefreshNowPlayingQueueScreen"))
    }

    /**
     * The new items go right after the current item. For example, with queue [a,b,c] and current
     * b, they are inserted from index 2. If the current item is not found, `indexOf` gives -1 and
     * the items go to the front.
     */
    private fun insertAllToNext(mediaItems: List<MediaItem?>) {
        // do copy-on-write
        val info = copySequencerInfo()

        // find the current item
        val index = info.queue.indexOf(this.currentMediaItem)

        // add all the items to the next
        info.queue.addAll(index + 1, mediaItems)

        info.setMaximumPosition(info.queue.size)
        setSequencerInfo(info)
    }

    private fun insertAllToBottom(mediaItems: List<MediaItem?>) {
        // do copy-on-write
        val info = copySequencerInfo()
        // add all the items to bottom
        info.queue.addAll(mediaItems)
        info.setMaximumPosition(info.queue.size)
        setSequencerInfo(info)
    }

    /**
     * Deleting an item before the current one moves the position back by one. For example, current
     * 3 with index 1 deleted becomes 2. Deleting the current item itself leaves the position on
     * the item that follows it.
     */
    fun delete(deleteIndex: Int) {
        val info = copySequencerInfo()
        if (deleteIndex < info.currentPosition) {
            info.currentPosition = info.currentPosition - 1
        }
        Log.info(TAG, "delete track=" + info.queue[deleteIndex].name)
        info.queue.removeAt(deleteIndex)
        info.setMaximumPosition(info.queue.size)
        setSequencerInfo(info)
    }

    /**
     * In shuffled mode, `deleteIndex` is a position in the shuffle order. The shuffled order is
     * mapped to the natural index, that item is deleted, and the order is rebuilt. For example,
     * order [2,0,3,1] with position 1 deleted removes natural item 0, and [2,3,1] becomes [1,2,0].
     * A current position of 2 becomes 1.
     */
    fun removeTracks(deleteIndex: Int, backgroundPlayback: Boolean) {
        if (blockQueueMutation()) {
            Log.warning(TAG, "removeTracks: queue mutation is blocked")
            return
        }
        val info = copySequencerInfo()
        if (deleteIndex >= 0 && deleteIndex < info.queue.size) {
            if (isShuffled) {
                val list: MutableList<Int> = ArrayList<Int>()
                list.addAll(shuffleMap.getShuffleOrder())
                val deleteItemIndexInUnshuffledQueue = shuffleMap.getShuffleOrder().get(deleteIndex)
                var currentPosition = info.currentPosition

                if (deleteIndex < currentPosition) {
                    currentPosition--
                }
                list.removeAt(deleteIndex)

                val updatedShuffledQueue: MutableList<Int> =
                    ArrayList<Int>()
                delete(deleteItemIndexInUnshuffledQueue)
                for (value in list) {
                    updatedShuffledQueue.add(if (value > deleteItemIndexInUnshuffledQueue) value - 1 else value)
                }

                shuffleMap.clear()
                setShuffled(updatedShuffledQueue, currentPosition)
            } else {
                delete(deleteIndex)
            }

            // The local slice is indexed like the displayed order, so the reference at
            // `deleteIndex` is the one removed. This copy is used only to find that reference.
            val newEntityReferenceList = localQueueSequenceSlice.entityReferences.toMutableList()
            val deletedEntityReference = newEntityReferenceList.removeAt(deleteIndex)

            // Background playback changes only the item list. Otherwise the reference is removed
            // from `slice` by id, the local slice and maps get the Delete, and the result is
            // saved.
            if (!backgroundPlayback) {
                val entityRefList = slice.entityReferences.toMutableList()
                val deleteIndex = entityRefList.indexOfFirst { it.entityReferenceId == deletedEntityReference.entityReferenceId }
                if (deleteIndex != -1) {
                    entityRefList.removeAt(deleteIndex)
                }
                slice = CloudQueuePlaybackUtil.copySequenceSlice(slice, entityRefList)

                updateLocalQueueSequenceSlice(Delete(deletedEntityReference.entityReferenceId))
                updateSliceToDatastore()
            }
        } else {
            Log.warning(TAG, "removeTracks outOfBound deleteIndex=" + deleteIndex + ", size=" + info.queue.size + ", backgroundPlayback=" + backgroundPlayback)
        }
    }

    /**
     * Setting the flag makes every later `fetchUpcomingMediaItems` call return at once. Load-more
     * is turned off directly on `info`, without copying and publishing it.
     */
    fun updateSequencerWithAOMLocalQueueInteractionLogic() {
        fetchingUpcoming.set(true)
        info.setCanLoadMore(false)
    }

    fun updateSliceToDatastore() {
        ThreadUtils.runInBackground(Runnable { this.updateSliceToDatastoreHelper() })
    }

    /**
     * Only offline queues are saved. The saved order follows the local slice, but each reference
     * object is taken from `slice` by id, and local references missing from `slice` are left out.
     */
    private fun updateSliceToDatastoreHelper() {
        if (isOnlineInteraction) {
            return
        }
        val sliceEntityReferenceMap = slice.entityReferences.associateBy { it.entityReferenceId }
        val newEntityReferences = localQueueSequenceSlice.entityReferences.mapNotNull {
            sliceEntityReferenceMap[it.entityReferenceId]
        }

        if (isShuffled) {
            shuffleSequenceVersion++
        }
        val versionToUse: Int = sequenceVersion
        val currentSequenceName = if (isShuffled) QueueSequenceSliceName.SHUFFLE else QueueSequenceSliceName.NATURAL
        // True when the queue is now natural but `slice` was last saved as the shuffle sequence,
        // so the server's existing natural slice id has to be looked up.
        val isShuffleToNature = !isShuffled && slice.sequenceName == QueueSequenceSliceName.SHUFFLE.name

        val newSlice = slice.copy(
            sequenceName = currentSequenceName.name,
            sequenceVersion = versionToUse,
            entityReferences = newEntityReferences,
            updatedAt = System.currentTimeMillis()
        )
        // The client is obtained on the io scheduler. A no-op client means there is no server to
        // save to, so nothing is sent.
        CloudQueueClientSingleton.getCloudQueueClientObservable()
            .subscribeOn(Schedulers.io())
            .subscribe(
                { cloudQueueClient: CloudQueueClient ->
                    if (cloudQueueClient is NoOpCloudQueueClient) {
                        return@subscribe
                    }

                    // A natural slice is changed in place under a known id. The id is either its
                    // own or, after leaving shuffle, one looked up on the server, and a failed
                    // lookup creates a new slice. Every shuffled save creates a new slice with a
                    // null id.
                    val existingSequenceSliceId = if (newSlice.sequenceName == QueueSequenceSliceName.NATURAL.name) {
                        if (!isShuffleToNature) {
                            newSlice.id
                        } else {
                            // shuffle to natural change: look up the existing natural slice id
                            val getSequenceResult = cloudQueueClient.getQueueSequenceSliceById(newSlice.queueId, newSlice.sequenceName)
                            when (getSequenceResult) {
                                is Outcome.Success -> {
                                    getSequenceResult.value.id
                                }
                                is Outcome.Failure -> {
                                    null
                                }
                            }
                        }
                    } else {
                        null
                    }

                    if (existingSequenceSliceId == null) {
                        cloudQueueClient.createNewQueueSequenceSlice(newSlice.copy(id = null))
                    } else {
                        cloudQueueClient.changeQueueSequenceSlice(newSlice.copy(id = existingSequenceSliceId))
                    }
                },
                { e: Throwable? -> Log.error(TAG, "updateSliceToDatastoreHelper failed", e) }
            )
    }

    /**
     * Resets the toggle and overlay state and empties the local item list. It then deletes the
     * queue and its sequence slice on the server.
     */
    fun clearQueue() {
        resetToggleState()
        resetOverlayState(queue.id)
        // do copy-on-write
        val info = copySequencerInfo()
        // remove all items
        info.queue.clear()
        setSequencerInfo(info)

        CloudQueueClientSingleton.getCloudQueueClientObservable()
            .subscribe(
                { cloudQueueClient: CloudQueueClient ->
                    getCloudQueueSequencer()?.apply {
                        // Inside `apply` the receiver is the sequencer the playback provider
                        // currently holds, so `queue` here refers to that sequencer's queue.
                        val currentPlayingQueue = queue
                        cloudQueueClient.deleteQueueById(currentPlayingQueue.id)
                        cloudQueueClient.deleteQueueSequenceSliceById(currentPlayingQueue.id)
                    }
                },
                { e: Throwable -> Log.error(TAG, "Failed to start cloudqueue with exception " + e.message) }
            )
    }

    /**
     * Moves one entry from `fromIndex` to `toIndex` by shifting the entries between them by one.
     * Shuffled mode changes the shuffle order, and natural mode changes the item list. For
     * example, moving 1 to 3 takes a current position of 2 to 1, a current position of 1 to 3, and
     * moving 3 to 1 takes 2 to 3.
     */
    fun move(fromIndex: Int, toIndex: Int) {
        if (blockQueueMutation()) {
            Log.warning(TAG, "move: queue mutation is blocked")
            return
        }

        if (isShuffled) {
            val list = shuffleMap.getShuffleOrder().toMutableList()
            val value = list.get(fromIndex)
            // Reads `info` directly, with no copy; `setShuffled` publishes the new order and
            // position.
            var positionToIndex = info.currentPosition
            var k = fromIndex
            if (fromIndex <= toIndex) {
                while (k < toIndex) {
                    list[k] = list.get(k + 1)
                    k += 1
                }
            } else {
                while (k > toIndex) {
                    list[k] = list.get(k - 1)
                    k -= 1
                }
            }
            list[toIndex] = value
            if (positionToIndex == fromIndex) {
                positionToIndex = toIndex
            } else if (fromIndex + 1 <= positionToIndex && positionToIndex <= toIndex) {
                positionToIndex--
            } else if (toIndex <= positionToIndex && positionToIndex < fromIndex) {
                positionToIndex++
            }
            setShuffled(list, positionToIndex)
        } else {
            val info = copySequencerInfo()
            val mediaItem = info.queue.get(fromIndex)
            var positionToIndex = info.currentPosition
            var k = fromIndex
            if (fromIndex <= toIndex) {
                while (k < toIndex) {
                    info.queue[k] = info.queue.get(k + 1)
                    k += 1
                }
            } else {
                while (k > toIndex) {
                    info.queue[k] = info.queue.get(k - 1)
                    k -= 1
                }
            }
            info.queue[toIndex] = mediaItem
            if (positionToIndex == fromIndex) {
                info.currentPosition = toIndex
            } else if (fromIndex + 1 <= positionToIndex && positionToIndex <= toIndex) {
                info.currentPosition = info.currentPosition - 1
            } else if (toIndex <= positionToIndex && positionToIndex < fromIndex) {
                info.currentPosition = info.currentPosition + 1
            }
            setSequencerInfo(info)
        }
        // The reference ids at both indices are read before the local slice changes, and the Move
        // branch turns them back into indices. This relies on the local slice matching the
        // displayed order index for index.
        var newEntityReferenceList = localQueueSequenceSlice.entityReferences.toMutableList()
        val fromEntityReferenceId = newEntityReferenceList[fromIndex].entityReferenceId
        val toEntityReferenceId = newEntityReferenceList[toIndex].entityReferenceId
        val moveCloudQueueAction = Move(fromEntityReferenceId, toEntityReferenceId)
        updateLocalQueueSequenceSlice(moveCloudQueueAction)
        updateSliceToDatastore()
    }

    /**
     * Replaces one item in the list through a copy, leaving the position and length unchanged.
     */
    private fun replace(index: Int, newMediaItem: MediaItem?) {
        val info = copySequencerInfo()
        info.queue[index] = newMediaItem
        setSequencerInfo(info)
    }

    /**
     * Does nothing when shuffling is not allowed. Turning shuffle on builds a random order with
     * the current item first at position 0. Turning it off restores the order of `slice` for the
     * references still in the local slice. Either way, the local slice gets a Shuffle action and
     * the result is saved.
     */
    fun shuffle(shuffle: Boolean) {
        val info = copySequencerInfo()

        if (!info.isCanShuffle) {
            Log.warning(TAG, "invalid shuffle action")
            return
        }

        val updatedEntityReferenceList: MutableList<EntityReference> = ArrayList<EntityReference>()
        if (shuffle) {
            val currentEntityReferenceList = slice.entityReferences.toMutableList()
            // The indices cover every reference in `slice`. For example, 4 references give
            // [0,1,2,3] before shuffling.
            var sourceQueue: MutableList<Int> = ArrayList<Int>(IntRange(0, currentEntityReferenceList.size - 1).toList())
            // shuffle the queue
            sourceQueue.shuffle()

            val shuffledQueue: MutableList<Int> = shuffleMap.shuffleOrder
            // If the queue is already shuffled, the current natural index is read from the shuffle
            // order. For example, order [2,0,1] at position 1 gives 0. Without a usable entry, the
            // current position itself is used.
            val currentMediaItemIndexInShuffledQueue: Int =
                shuffledQueue.getOrNull(info.currentPosition)?.takeIf { it != -1 }
                    ?: info.currentPosition
            sourceQueue.remove(currentMediaItemIndexInShuffledQueue)
            sourceQueue.add(0, currentMediaItemIndexInShuffledQueue)
            // refresh the shuffle ids map
            shuffleMap.clear()
            setShuffled(sourceQueue, 0)
            // -1 entries are skipped. References whose index is missing from the shuffle order are
            // added after the shuffled ones, in natural order.
            val filtered = shuffleMap.shuffleOrder.filter { it != -1 }
            for (shuffleIndex in filtered) {
                val entityReference = currentEntityReferenceList[shuffleIndex]
                updatedEntityReferenceList.add(entityReference)
            }

            for (id in currentEntityReferenceList.indices) {
                if (!filtered.contains(id)) {
                    updatedEntityReferenceList.add(currentEntityReferenceList[id])
                }
            }
        } else {
            // Unshuffle: restore the slice order for the entities still in the local slice.
            val localEntityReferenceIdSet = HashSet<String?>()
            localQueueSequenceSlice.entityReferences.forEach {
                localEntityReferenceIdSet.add(it.entityReferenceId)
            }

            slice.entityReferences.forEach {
                if (localEntityReferenceIdSet.contains(it.entityReferenceId)) {
                    updatedEntityReferenceList.add(it)
                }
            }
        }
        updateLocalQueueSequenceSlice(Shuffle(updatedEntityReferenceList))
        updateSliceToDatastore()
    }

    /**
     * Finds the first local reference with this identifier and returns the index of the same
     * reference id in `slice`. It returns null when the identifier is not in the local slice, and
     * -1 when the id is missing from `slice`.
     */
    fun getCurrentPlayingIndex(currentPlayingAsin: String): Int? {
        val indexInLocalQueueSequenceSlice = localQueueSequenceSlice.entityReferences.indexOfFirst { it.identifier == currentPlayingAsin }

        if (indexInLocalQueueSequenceSlice == -1) return null

        val localEntityReferenceId = localQueueSequenceSlice.entityReferences[indexInLocalQueueSequenceSlice].entityReferenceId

        val sliceEntityReference = slice.entityReferences.indexOfFirst { it.entityReferenceId == localEntityReferenceId }
        return sliceEntityReference
    }

    companion object {
        /**
         * The class's simple name, used as the log tag.
         */
        private val TAG: String = CloudQueueSequencer::class.java.getSimpleName()

        @JvmStatic
        fun getCloudQueueSequencer(): CloudQueueSequencer? {
                val provider: PlaybackProvider? = Playback.getInstance().getPlaybackProvider()
                if (provider is SequencerPlaybackProvider) {
                    val sequencer = provider.getSequencer()
                    if (sequencer is CloudQueueSequencer) {
                        return sequencer
                    }
                }
                return null
            }

        fun getCurrentPlayingQueueSequenceSlice(): QueueSequenceSlice? {
                val sequencer = getCloudQueueSequencer()
                return sequencer?.slice
            }

        fun getCurrentPlayingLocalQueueSequenceSlice(): QueueSequenceSlice? {
                val sequencer = getCloudQueueSequencer()
                return sequencer?.localQueueSequenceSlice
            }

        fun getCurrentPlayingQueueObject(): Queue? {
                val sequencer = getCloudQueueSequencer()
                return sequencer?.queue
            }

        @JvmStatic
        fun isCloudQueuePlaying(): Boolean = getCloudQueueSequencer() != null

        @JvmStatic
        fun shuffleAll(shuffle: Boolean) {
            val cloudQueueSequencer = getCloudQueueSequencer()
            cloudQueueSequencer?.shuffle(shuffle)
        }

        @JvmStatic
        fun blockQueueMutation(): Boolean {
            val sequencer = getCloudQueueSequencer()
            val strategy = sequencer?.queueCapability?.blockQueueMutations
            return CloudQueueDigitalXPUtil.canPerformActionStrategy(strategy)
        }

        fun replaceTrack(
            queueEntityMetadata: QueueEntityMetadata,
            contentUri: Uri,
            collectionUri: Uri
        ) {
            val sequencer = getCloudQueueSequencer()
            sequencer?.replace(queueEntityMetadata, contentUri, collectionUri)
        }

        @JvmStatic
        fun hideUpcomingItem(): Boolean {
            val cloudQueueSequencer = getCloudQueueSequencer()
            val hideUpcomingEntity = cloudQueueSequencer?.queueCapability?.hideUpcomingEntities
            return CloudQueueDigitalXPUtil.canPerformActionStrategy(hideUpcomingEntity)
        }
    }

    /**
     * Builds the new track from `contentUri`, converts it to one queue entity that keeps the old
     * metadata id, then converts that to a media item. The position is found in the local slice by
     * the old identifier. In shuffled mode it is mapped through the shuffle order to the item
     * index. When the identifier is not found, nothing is replaced.
     */
    private fun replace(
        queueEntityMetadata: QueueEntityMetadata,
        contentUri: Uri,
        collectionUri: Uri
    ) {
        if (blockQueueMutation()) {
            Log.warning(TAG, "replaceTrack: queue mutation is blocked")
            return
        }
        val musicTrack =
            AmazonApplication.getLibraryItemFactory().getTrack(contentUri)
        val ctaCache = CTAPrimeCache(
            AmazonApplication.getApplication()
        )
        val currentPlayingQueue = queue
        val queueEntityMetadataList = mutableListOf(
            CloudQueuePlaybackUtil.convertTrackToSingleQueueEntity(
                musicTrack,
                queueEntityMetadata.id,
                currentPlayingQueue.id,
                currentPlayingQueue.customerId,
                ctaCache
            )
        )
        val mediaItems = CloudQueuePlaybackUtil.convertQueueEntitiesToMediaItems(
            queueEntityMetadataList,
            metricsContext,
            controlSource,
            collectionUri,
            currentPlayingQueue.title ?: ""
        )

        if (AmazonApplication.getCapabilities().isNPSLikesSupported()) {
            CloudQueuePlaybackUtil.fetchMediaItemLikeStates(mediaItems, likesService)
        }

        val replacedIndex = localQueueSequenceSlice.entityReferences.indexOfFirst { it.identifier == queueEntityMetadata.identifier }
        if (replacedIndex >= 0) {
            // The local slice follows the displayed order, so in shuffled mode the shuffle order
            // turns that position into the natural index of the item list.
            val targetIndex = if (isShuffled) shuffleMap.shuffleOrder[replacedIndex] else replacedIndex
            this.replace(targetIndex, mediaItems[0])

            // The action uses the local slice position, not the item index, because the Replace
            // branch edits the local slice.
            val cloudQueueAction = Replace(replacedIndex, queueEntityMetadataList[0])
            updateLocalQueueSequenceSlice(cloudQueueAction)
        }
    }
}
