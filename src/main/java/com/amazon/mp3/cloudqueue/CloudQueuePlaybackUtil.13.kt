package com.amazon.mp3.cloudqueue

import android.content.Context
import android.net.Uri
import com.amazon.digitalmusicxp.enums.PlayModeEnum
import com.amazon.digitalmusicxp.inputs.QueueSeedContextInput
import com.amazon.digitalmusicxp.models.QueueEntityMetadata
import com.amazon.digitalmusicxp.types.EntityReference
import com.amazon.digitalmusicxp.types.QueueSeed
import com.amazon.mp3.casting.CastingUtil
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper
import com.amazon.mp3.playback.PlaybackError
import com.amazon.mp3.playback.PlaybackListener
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation
import com.amazon.mp3.util.EligibilityUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.extensions.runOnUiThread
import com.amazon.mp4.R
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.media.playback.Playback
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.platform.playback.data.PlayQueueInteractionPattern
import com.amazon.music.platform.providers.EntityEligibilitiesProvider
import io.reactivex.schedulers.Schedulers

class CloudQueuePlaybackUtil {

    companion object {
        /**
         * JvmStatic and JvmOverloads let Java call this without the companion and with the
         * trailing defaulted parameters left out.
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
            // Tracks are stripped from the URI first, so the interaction pattern, station check
            // and item lookup all work on the collection URI rather than a single track.
            val strippedContentUri = contentUri?.let { ContentPlaybackUtils.removeTracksFromUriIfNeeded(it) }

            // The interaction pattern decides the branch: ONLINE uses the app client, LOCAL uses
            // the plain cloud queue client.
            val playQueueInteractionPattern: PlayQueueInteractionPattern? =
                EligibilityUtil().getPlayQueueInteractionPattern(strippedContentUri, context)

            Log.debug(TAG, "startPlayback playQueueInteractionPattern=$playQueueInteractionPattern")
            // A null pattern falls to the else branch: playback does not start, a metric is sent
            // and the failure action runs.
            when (playQueueInteractionPattern) {
                PlayQueueInteractionPattern.ONLINE -> {
                    var seedContextInput: QueueSeedContextInput? = null
                    val isStation = MediaProvider.Station.isStation(strippedContentUri)
                    var playMode: PlayModeEnum? = null

                    // Stations use the caller's seed context as given and never resolve a play
                    // mode, so playMode stays null for them.
                    if (isStation) {
                        seedContextInput = queueSeedContextInput
                    } else {
                        if (strippedContentUri != null) {
                            val item: AbstractItem? =
                                CirrusSourceLibraryItemFactory(context).getItem(strippedContentUri)
                            if (item != null) {
                                // The library item is cast to EntityEligibilitiesProvider; an item
                                // that is not one throws ClassCastException here.
                                playMode = EligibilityUtil().getPlayMode(item as EntityEligibilitiesProvider)
                            }
                        } else {
                            Log.warning(TAG, "content URI is null, unable to fetch play mode")
                        }

                        // Without a play mode neither seed context lookup runs, and the consumer
                        // gets a null seed context.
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
                    // INITIATE_FAILURE, with an empty message when the throwable has none.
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
                                playbackListener?.onError(
                                    PlaybackError.INITIATE_FAILURE,
                                    e.message.orEmpty(),
                                )
                            },
                        )
                }

                // Local queues pass the start index, sort order and track lists straight to the
                // consumer; no play mode or seed context is resolved here.
                PlayQueueInteractionPattern.LOCAL -> {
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
                                playbackListener?.onError(
                                    PlaybackError.INITIATE_FAILURE,
                                    e.message.orEmpty(),
                                )
                            },
                        )
                }

                else -> {
                    emitPlaybackErrorMetrics(
                        PlaybackError.INITIATE_FAILURE.name,
                        "Unable to initiate playback since playQueueInteractionPattern is null",
                    )
                    // The failure action is posted to the UI thread, since startPlayback may be
                    // called from any thread.
                    context.runOnUiThread {
                        StartPlaybackFailureAction(context).invoke(context)
                    }
                }
            }
        }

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
            // A caller-supplied seed wins. Otherwise the seed comes from the content URI, then
            // from the track ASINs. Tracks with a null ASIN are dropped, so a list with no ASINs
            // gives an empty id list.
            val queueSeedInput = queueSeed ?: run {
                val asins = trackList.mapNotNull { it.asin }
                CloudQueueDigitalXPUtil.getQueueSeedByContentUri(context, contentUri)
                    ?: CloudQueueDigitalXPUtil.getQueueSeedByIds(asins)
            }

            // Neither a seed context input nor a MusicTrack list is passed, so the defaults of
            // null apply.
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

        @Suppress("SwallowedException")
        fun updateDevicePlaybackState(context: Context) {
            // This reads the current item from the APP_UI controller, whatever source started
            // playback.
            val mediaItem = Playback.getInstance().getPlaybackController(ControlSource.APP_UI).currentMediaItem

            val sequencer = CloudQueueSequencer.getCloudQueueSequencer()

            val queue = sequencer?.currentPlayingQueue

            // Any one of sequencer, queue or current item being missing means nothing is reported.
            if (sequencer == null || queue == null || mediaItem == null) {
                return
            }

            // While casting to Alexa, device playback state is not updated from this device.
            if (CastingUtil.isCastingToAlexa()) {
                return
            }

            try {
                val cloudQueueClientObservable = CloudQueueClientSingleton.getCloudQueueClientObservable()
                // The sequence version comes from the sequencer, not the client, so the reported
                // state matches the sequence the sequencer is playing.
                val devicePlaybackState =
                    getCurrentDevicePlaybackState(context, cloudQueueClientObservable, queue)
                        .copy(sequenceVersion = sequencer.sequenceVersion)
                // Artwork size is the featured artwork dimension in pixels, cut down to an int.
                val artworkSize = context.resources.getDimension(R.dimen.artwork_dimen_featured).toInt()

                // Interludes skip the ASIN and slice checks and report the device state straight
                // away.
                if (mediaItem.isInterlude) {
                    updateDeviceState(cloudQueueClientObservable, devicePlaybackState, artworkSize, mediaItem)
                    return
                }

                val queueSlice = sequencer.currentPlayingQueueSequenceSlice
                // A missing ASIN throws here on purpose, so the catch below logs it and no device
                // state is sent for this item.
                val asin = MediaItemHelper.getAsin(mediaItem) ?: throw Exception("mediaItem asin is null")
                val currentIndex = sequencer.getCurrentPlayingIndex(asin)

                // If the ASIN is not in the current slice, or there is no slice, the state is
                // still pushed without the id check.
                if (currentIndex != null && queueSlice != null) {
                    val entityReferenceId = queueSlice.entityReferences.getOrNull(currentIndex)?.identifier

                    // When the slice entry at the current index names a different id than the
                    // playing media item's ASIN, the device state is pushed only after one item
                    // comes back from amplifyDao. If that lookup fails, only an error is logged
                    // and no state is sent.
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
                        updateDeviceState(cloudQueueClientObservable, devicePlaybackState, artworkSize, mediaItem)
                    }
                } else {
                    updateDeviceState(cloudQueueClientObservable, devicePlaybackState, artworkSize, mediaItem)
                }
            } catch (e: Exception) {
                // Any exception, including the missing-ASIN one above, is logged and swallowed, so
                // callers never see a failure from this method.
                Log.error(TAG, "Error while updating device playback state", e)
            }
        }

        /**
         * Holds the context, station flag, content URI and upsell information together as one
         * value.
         */
        private data class PlaybackContext(
            val context: Context,
            val isStation: Boolean,
            val contentUri: Uri?,
            val upsellInformation: UpsellInformation?,
        )
    }
}
