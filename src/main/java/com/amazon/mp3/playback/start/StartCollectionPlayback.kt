/*
 * Starts playback of a content collection either as a local queue interaction driven by a
 * CloudQueueClient or as an online queue interaction driven by a CloudQueueAppClient. Each public
 * entry point subscribes on the io scheduler to a client observable from CloudQueueClientSingleton
 * and passes a consumer built from its own arguments. The ForClient and ForAppClient methods take
 * the emitted client and either start the queue through CloudQueuePlaybackUtil or fall back to the
 * NoOpCloudQueueClientHandler. Online playback first derives a QueueSeedContextInput from the
 * Uri's library item and play mode, or from the track list. Failures go to
 * PlaybackListener.onPlaybackFailure and, on some paths, to an on-screen error.
 */
package com.amazon.mp3.playback.start

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri

import com.amazon.digitalmusicxp.clients.CloudQueueAppClient
import com.amazon.digitalmusicxp.clients.CloudQueueClient
import com.amazon.digitalmusicxp.enums.PlayModeEnum
import com.amazon.digitalmusicxp.inputs.QueueSeedContextInput
import com.amazon.digitalmusicxp.types.StartAt
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.basequeue.NoOpCloudQueueAppClient
import com.amazon.mp3.basequeue.NoOpCloudQueueClient
import com.amazon.mp3.cloudqueue.CloudQueueClientSingleton
import com.amazon.mp3.cloudqueue.CloudQueueDigitalXPUtil
import com.amazon.mp3.cloudqueue.CloudQueuePlaybackUtil
import com.amazon.mp3.cloudqueue.NoOpCloudQueueClientHandler
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.playback.PlaybackError
import com.amazon.mp3.playback.PlaybackListener
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation
import com.amazon.mp3.util.EligibilityUtil
import com.amazon.mp3.util.Log
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.platform.providers.EntityEligibilitiesProvider

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

object StartCollectionPlayback {

    private val TAG: String = StartCollectionPlayback::class.java.simpleName

    /**
     * Builds the seed context for online playback. The Uri is stripped of track ids and looked up
     * as a library item, and EligibilityUtil derives the item's play mode. A refinement filter
     * with a non-empty track list seeds from the tracks. Otherwise the seed comes from the library
     * item, falling back to the tracks. Whatever results, including null, is passed to
     * createOnlineQueueSeedWithSeedContext, and a non-null return from that call replaces it.
     */
    private fun getQueueSeedContextInput(
        context: Context,
        contentUri: Uri,
        isRefinementFilterApplied: Boolean,
        trackList: List<Any>?
    ): QueueSeedContextInput? {

        // Remove track ids from the collection Uri if needed
        val entityId = ContentPlaybackUtils.removeTracksFromUriIfNeeded(contentUri)
        // A null item here sends the method to the warning branch below, because playMode is then
        // null as well.
        val libraryItem = CirrusSourceLibraryItemFactory(context).getItem(entityId)

        // Find out the playMode of the library entity
        val playMode = libraryItem?.let { EligibilityUtil().getPlayMode(it as EntityEligibilitiesProvider) }

        return if (playMode != null && libraryItem != null) {
            // With a filter applied, the seed comes from the given tracks instead of the whole
            // entity.
            if (isRefinementFilterApplied && !trackList.isNullOrEmpty()) {
                // try finding the first track's asin, assume all tracks in the list are the same entity type
                getQueueSeedContextInputByTrackList(trackList, playMode)
            } else {
                // If the item yields no seed, the track list is tried; with a null or empty list
                // this is null too.
                CloudQueueDigitalXPUtil.getQueueSeedContextInputByAbstractItem(libraryItem, playMode)
                    ?: getQueueSeedContextInputByTrackList(trackList, playMode)
            }
        } else {
            // Reached when either the library item or its play mode is null, although the message
            // mentions only the play mode.
            Log.warning(TAG, "Play mode is null, unable to generate queue seed context input")
            null
        }.let { input ->
            CloudQueueDigitalXPUtil.createOnlineQueueSeedWithSeedContext(input) ?: input
        }
    }

    /**
     * Picks the overload from the type of the first element only and casts the whole list
     * unchecked. For example, a list starting with a PrimeTrack goes to the primeTrackList
     * overload. A null or empty list, or a first element of any other type, gives null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun getQueueSeedContextInputByTrackList(
        trackList: List<Any>?,
        playMode: PlayModeEnum
    ) = if (trackList.isNullOrEmpty()) null else {
        val firstTrack = trackList.firstOrNull()
        if (firstTrack is MusicTrack) {
            CloudQueueDigitalXPUtil.getQueueSeedContextInputsByAsin(
                trackList as List<MusicTrack>,
                playMode = playMode
            )
        } else if (firstTrack is PrimeTrack) {
            CloudQueueDigitalXPUtil.getQueueSeedContextInputsByAsin(
                primeTrackList = trackList as List<PrimeTrack>,
                playMode = playMode
            )
        } else {
            null
        }
    }

    /**
     * Looked up once on the calling thread and handed unchanged to the online interaction; it may
     * be null.
     */
    private fun getUpsellInformation(
        context: Context,
        contentUri: Uri
    ): UpsellInformation? {
        return EligibilityUtil().getNonBlockingUpsell(contentUri, context)
    }

    /**
     * Subscribes on the io scheduler to the cloud queue client and hands every argument to the
     * consumer. The returned Disposable is not kept, so the caller cannot cancel the subscription.
     * On an error the listener gets CLOUDQUEUE_APP_ERROR with the wrapped throwable, and an error
     * is also displayed.
     */
    @Suppress("UNCHECKED_CAST")
    @SuppressLint("CheckResult")
    @JvmStatic
    fun startLocalInteractionPlayback(
        context: Context,
        contentUri: Uri,
        queueTitle: String?,
        trackList: List<Any>?,
        startPosition: Int,
        shuffle: Boolean,
        fullScreen: Boolean,
        sortOrder: String?,
        playbackPageType: PlaybackPageType,
        controlSource: ControlSource,
        additionalMediaCollectionId: MediaCollectionId?,
        isCustomerSelectedEntity: Boolean,
        isRefinementFilterApplied: Boolean,
        playbackListener: PlaybackListener?,
        noOpCloudQueueClientHandler: NoOpCloudQueueClientHandler
    ) {
        CloudQueueClientSingleton.getCloudQueueClientObservable()
            .subscribeOn(Schedulers.io())
            .subscribe(
                StartCollectionPlaybackCloudQueueClientConsumer(
                    noOpCloudQueueClientHandler, isRefinementFilterApplied, trackList, context, contentUri, queueTitle,
                    startPosition, shuffle, playbackPageType, playbackListener, isCustomerSelectedEntity,
                    controlSource, fullScreen, additionalMediaCollectionId, sortOrder
                ), { throwable ->
                Log.error(TAG, "failed to start cloud queue", throwable)
                playbackListener?.onPlaybackFailure(
                    PlaybackError.CLOUDQUEUE_APP_ERROR,
                    Exception(throwable)
                )
                StartPlaybackUtil.displayPlaybackError(
                    context,
                    PlaybackError.CLOUDQUEUE_APP_ERROR.name,
                    "failed to start cloud queue ${throwable.message}"
                )
            }
            )
    }

    /** Starts the local queue once the cloud queue client is emitted. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun startCollectionPlaybackForClient(
        noOpCloudQueueClientHandler: NoOpCloudQueueClientHandler,
        isRefinementFilterApplied: Boolean,
        trackList: List<Any>?,
        context: Context,
        contentUri: Uri,
        queueTitle: String?,
        startPosition: Int,
        shuffle: Boolean,
        playbackPageType: PlaybackPageType,
        playbackListener: PlaybackListener?,
        isCustomerSelectedEntity: Boolean,
        controlSource: ControlSource,
        fullScreen: Boolean,
        additionalMediaCollectionId: MediaCollectionId?,
        sortOrder: String?,
        cloudQueueClient: CloudQueueClient
    ) {
        // A no-op client or a disabled cloud_queue_content feature goes straight to the fallback
        // handler, and no seed is built.
        if (cloudQueueClient is NoOpCloudQueueClient || !Feature.cloud_queue_content.isEnabled()) {
            noOpCloudQueueClientHandler.handlePlayback()
        } else {
            // With a filter and tracks, the first track's type picks the overload. Any other first
            // element gives a null seed, which leads to the failure branch. Without a filter the
            // seed comes from the content Uri.
            val queueSeed = if (isRefinementFilterApplied && !trackList.isNullOrEmpty()) {
                when (trackList.firstOrNull()) {
                    is MusicTrack -> {
                        CloudQueueDigitalXPUtil.getQueueSeedByTracks(trackList as List<MusicTrack>)
                    }
                    is PrimeTrack -> {
                        CloudQueueDigitalXPUtil.getQueueSeedByTracks(
                            primeTrackList = trackList as List<PrimeTrack>
                        )
                    }
                    else -> null
                }
            } else {
                CloudQueueDigitalXPUtil.getQueueSeedByContentUri(context, contentUri)
            }
            queueSeed?.let { seed ->
                if (trackList != null) {
                    // The track-list branch builds the queue from the given tracks and the
                    // account's customer id. A null title becomes an empty string. sortOrder is
                    // not used here.
                    CloudQueuePlaybackUtil.startLocalQueueInteraction(
                        context = context,
                        client = cloudQueueClient,
                        customerId = AccountDetailUtil.get(context).customerId,
                        queueTitle = queueTitle ?: "",
                        trackList = trackList,
                        defaultPosition = startPosition,
                        isShuffle = shuffle,
                        queueSeed = seed,
                        playbackPageType = playbackPageType,
                        controlSource = controlSource,
                        contentUri = contentUri,
                        isFullScreen = fullScreen,
                        additionalMediaCollectionId = additionalMediaCollectionId,
                        isCustomerSelectedEntity = isCustomerSelectedEntity,
                        playbackListener = playbackListener
                    )
                } else {
                    // Without a track list the queue is built from the Uri and sortOrder. The
                    // computed seed is not passed on this branch, so it only serves as the gate to
                    // start.
                    CloudQueuePlaybackUtil.startLocalQueueInteractionWithUri(
                        mContext = context,
                        client = cloudQueueClient,
                        contentUri = contentUri,
                        defaultPosition = startPosition,
                        sortOrder = sortOrder,
                        isShuffle = shuffle,
                        playbackPageType = playbackPageType,
                        controlSource = controlSource,
                        isFullScreen = fullScreen,
                        additionalMediaCollectionId = additionalMediaCollectionId,
                        playbackListener = playbackListener
                    )
                }
            } ?: run {
                // Runs whenever the let block yields null, which includes every case where no seed
                // was built. Here the listener gets INITIATE_FAILURE and an error is displayed.
                Log.error(TAG, "failed to start local interaction playback from queueSeed: $queueSeed")
                playbackListener?.onPlaybackFailure(PlaybackError.INITIATE_FAILURE)
                StartPlaybackUtil.displayPlaybackError(
                    context,
                    PlaybackError.INITIATE_FAILURE.name,
                    "failed to start local interaction playback from queueSeed: $queueSeed"
                )
            }
        }
    }

    /**
     * Cloud Queue
     * Start any collection or track online content
     */
    @SuppressLint("CheckResult")
    @JvmStatic
    fun startOnlineInteractionPlayback(
        context: Context,
        contentUri: Uri,
        queueTitle: String?,
        trackList: List<Any>?,
        startPosition: Int,
        shuffle: Boolean,
        fullScreen: Boolean,
        playbackPageType: PlaybackPageType,
        controlSource: ControlSource,
        additionalMediaCollectionId: MediaCollectionId?,
        isRefinementFilterApplied: Boolean,
        playbackListener: PlaybackListener?,
        noOpCloudQueueClientHandler: NoOpCloudQueueClientHandler
    ) {
        // Find the queue seed context input for the content
        val queueSeedContextInput = getQueueSeedContextInput(context, contentUri, isRefinementFilterApplied, trackList)
        val upsellInformation = getUpsellInformation(context, contentUri)
        // subscribe always returns a Disposable, so disposable is null exactly when no seed
        // context input was built.
        val disposable: Disposable? = queueSeedContextInput?.let { queueSeed ->
            Log.debug(TAG, "queueSeedContextInput play mode = ${queueSeed.playMode}")

            // Only on-demand content can fall back to playback without cloud queue
            val isOnDemandPlayback = queueSeed.playMode == PlayModeEnum.ON_DEMAND
            // A start track is looked up only for ON_DEMAND. getOrNull gives null for an
            // out-of-range position, such as 3 in a two-track list, and startAt is then null.
            val track = if (isOnDemandPlayback) trackList?.getOrNull(startPosition) else null
            val startAt = track?.let { trackObj ->
                val entityAsin = when (trackObj) {
                    is MusicTrack -> trackObj.asin
                    is PrimeTrack -> trackObj.asin
                    else -> null
                }
                entityAsin?.let {
                    // Only a MusicTrack or a PrimeTrack yields an asin for the StartAt; the second
                    // argument is fixed at 0.
                    CloudQueueDigitalXPUtil.getStartAtWithEntityAsin(it, 0)
                }
            }
            // The same seed object is passed twice, once as queueSeed and once as
            // seedContextInput.
            CloudQueueClientSingleton.getCloudQueueAppClientObservable()
                .subscribeOn(Schedulers.io())
                .subscribe(
                    StartCollectionPlaybackCloudQueueAppClientConsumer(
                        isOnDemandPlayback, noOpCloudQueueClientHandler, queueSeed, context, shuffle, queueTitle,
                        queueSeed, playbackPageType, playbackListener, controlSource, contentUri, fullScreen,
                        additionalMediaCollectionId, upsellInformation, startAt
                    ), { throwable ->
                    Log.error(TAG, "failed to start cloud queue app", throwable)
                    // On this path an error only reaches the listener; nothing is displayed.
                    playbackListener?.onPlaybackFailure(PlaybackError.CLOUDQUEUE_APP_ERROR, Exception(throwable))
                })
        }
        // Covers the case where no seed context input could be built, so no subscription was made.
        if (disposable == null) {
            Log.error(TAG, "queue seed is null, unable to start cloud queue online playback")
            playbackListener?.onPlaybackFailure(PlaybackError.INITIATE_FAILURE)
        }
    }

    /** Starts the online queue once the cloud queue app client is emitted. */
    @JvmStatic
    fun startCollectionPlaybackForAppClient(
        isOnDemandPlayback: Boolean,
        noOpCloudQueueClientHandler: NoOpCloudQueueClientHandler,
        queueSeed: QueueSeedContextInput,
        context: Context,
        shuffle: Boolean,
        queueTitle: String?,
        seedContextInput: QueueSeedContextInput,
        playbackPageType: PlaybackPageType,
        playbackListener: PlaybackListener?,
        controlSource: ControlSource,
        contentUri: Uri,
        fullScreen: Boolean,
        additionalMediaCollectionId: MediaCollectionId?,
        upsellInformation: UpsellInformation?,
        startAt: StartAt?,
        cloudQueueAppClient: CloudQueueAppClient
    ) {
        // A no-op app client can fall back only for ON_DEMAND content. Any other play mode shows
        // an error instead.
        if (cloudQueueAppClient is NoOpCloudQueueAppClient) {
            Log.warning(TAG, "unable to retrieve cloud queue app client, using NoOpCloudQueueAppClient")
            if (isOnDemandPlayback) {
                noOpCloudQueueClientHandler.handlePlayback()
            } else {
                Log.error(TAG, "Cannot play ${queueSeed.playMode} content without using Cloud Queue")
                StartPlaybackUtil.displayPlaybackError(
                    context = context,
                    tag = PlaybackError.CLOUDQUEUE_APP_ERROR.name,
                    msg = "Cannot play ${queueSeed.playMode} content without using Cloud Queue"
                )
            }
        } else {
            // The playback options are derived from the seed's play mode and the shuffle flag. A
            // null startAt is passed through unchanged.
            CloudQueuePlaybackUtil.startOnlineQueueInteraction(
                queueTitle = queueTitle,
                cloudQueueAppClient = cloudQueueAppClient,
                context = context,
                queueSeedContextInput = seedContextInput,
                playbackPageType = playbackPageType,
                playbackListener = playbackListener,
                controlSource = controlSource,
                contentUri = contentUri,
                startFullScreen = fullScreen,
                additionalMediaCollectionId = additionalMediaCollectionId,
                upsellInformation = upsellInformation,
                startAt = startAt,
                playbackOptionsInput = CloudQueueDigitalXPUtil.getPlayBackOptions(
                    playMode = queueSeed.playMode,
                    isShuffled = shuffle
                )
            )
        }
    }
}
