package com.amazon.mp3.cloudqueue

import android.content.Context
import android.database.sqlite.SQLiteDatabaseLockedException
import android.net.Uri
import com.amazon.digitalmusicxp.callbacks.Outcome
import com.amazon.digitalmusicxp.clients.CloudQueueClient
import com.amazon.digitalmusicxp.enums.QueueEntityIdTypeEnum
import com.amazon.digitalmusicxp.enums.QueueSequenceSliceName
import com.amazon.digitalmusicxp.enums.ShuffleModeEnum
import com.amazon.digitalmusicxp.models.QueueEntityMetadata
import com.amazon.digitalmusicxp.types.GenericQueueEntity
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.basequeue.NoOpCloudQueueClient
import com.amazon.mp3.cloudqueue.metrics.CloudQueueFlexMetricsManager
import com.amazon.mp3.cloudqueue.model.MetricsContext
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.prime.CTAPrimeCache
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.Log
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.media.playback.MediaCollectionInfo
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amplifyframework.core.Amplify
import com.amplifyframework.datastore.DataStoreChannelEventName
import com.amplifyframework.hub.HubChannel
import com.amplifyframework.hub.SubscriptionToken
import io.reactivex.Completable

class CloudQueuePlaybackUtil {

    companion object {

        private var amplifyDBSyncQueriesReadySubscriptionToken: SubscriptionToken? = null

        private fun getVideoMediaCollectionInfo(video: QueueEntityMetadata, contentUri: Uri, collectionMetricsContext: MetricsContext, queueTitle: String? = null): MediaCollectionInfo {
            val mediaCollectionType = getMediaCollectionType(contentUri, collectionMetricsContext)
            val mediaCollectionId = getMediaCollectionId(mediaCollectionType, video, contentUri)

            return MediaCollectionInfo(
                    title                = if (queueTitle.isNullOrEmpty()) video.title else queueTitle,
                    subtitle            = video.subTitle,
                    collectionId        = mediaCollectionId,
                    collectionType      = mediaCollectionType,
                    accessInfo          = getVideoMediaAccessInfo()
            )
        }

        private fun getVideoMediaCollectionInfo(video: GenericQueueEntity, contentUri: Uri, metricsContextMap: Map<String, String>): MediaCollectionInfo {
            return MediaCollectionInfo(
                    title             = video.title,
                    subtitle          = video.subTitle,
                    collectionId      = MediaCollectionId(MediaCollectionId.Type.ASIN, video.identifier),
                    collectionType    = getMediaCollectionType(contentUri),
                    accessInfo        = getVideoMediaAccessInfo(),
                    selectionSourceId = getSelectionSourceMediaCollectionId(metricsContextMap, contentUri)
            )
        }

        /**
         * Does nothing when there is no internet connection, since the cache entries are built
         * from fetched track data. Only tracks whose album has no cached artwork are fetched, so
         * albums already in the local DB cost no request.
         */
        private fun insertTrackIntoCTAPrimeCache(trackToAlbumAsins: Map<String, String>) {
            val context = AmazonApplication.getApplication() as Context
            if (!ConnectivityUtil.hasAnyInternetConnection(context)) {
                // no internet, skip logic
                return
            }

            val ctaPrimeCache = CTAPrimeCache(context)
            val tracksWithNoCache = ArrayList<String>()
            // Inverts track-to-album into album-to-tracks, so the cache is checked once per album.
            // For example, {t1: a1, t2: a1, t3: a2} becomes {a1: [t1, t2], a2: [t3]}.
            val albumToTrackMap = trackToAlbumAsins.entries
                .groupBy({ it.value }) {it.key}

            for ((albumAsin, trackAsins) in albumToTrackMap) {
                if (ctaPrimeCache.getArtworkUrlForAsin(albumAsin) == null) {
                    // album info is not cached in local DB, add to list
                    tracksWithNoCache.addAll(trackAsins)
                }
            }

            // The list can hold repeats only if the input had them, because each track belongs to
            // exactly one album group. distinct() is a guard before the fetch.
            val primeTracks = getPrimeTrackFromTrackAsin(context, tracksWithNoCache.distinct())
            if (primeTracks == null) {
                Log.error(TAG, "Failed to create PrimeTrack with ASIN: $tracksWithNoCache")
                return
            }

            // Only a locked database is caught here. Inserts that finished before the lock stay in
            // place, and the count logged reflects only a completed loop.
            try {
                var totalInsertion = 0
                // Each track is inserted on its own with its own album fields, so tracks from
                // different albums in one batch are never filed under a single album.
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
         * Fills the local play queue from the synced DataStore copy of the cloud queue. Each
         * lookup must succeed before the next: queue, device playback state, sequence slice,
         * entities, then the metrics context of the first reference. Any failure logs and stops,
         * so the play queue is left unchanged rather than partly filled.
         */
        private fun populatePlayQueueFromAmplifyDB(
            cloudQueueClient: CloudQueueClient,
            metricsContextOverride: Uri? = null,
            controlSource: ControlSource,
            queueId: String,
            isCustomerSelectedEntity: Boolean = false,
            playbackPageType: PlaybackPageType
        ) {
            // A no-op client means the real client failed to initialize. A metric is recorded and
            // the method stops before any queue calls.
            if (cloudQueueClient is NoOpCloudQueueClient) {
                CloudQueueFlexMetricsManager.trackEvent(
                    CloudQueueFlexMetricsManager.Event.NO_OP_CQ_CLIENT_VOICE)
                Log.error(TAG, "Failed to initialize cloud queue client")
                return
            }

            cloudQueueClient.getQueueById(queueId).let {
                when (it) {
                    is Outcome.Success -> {
                        val queue = it.value

                        cloudQueueClient.getDevicePlaybackState(queueId)
                            .let { devicePlaybackStateOutcome ->
                                when (devicePlaybackStateOutcome) {
                                    is Outcome.Success -> {
                                        val isShuffleON =
                                            devicePlaybackStateOutcome.value.shuffleMode ==
                                                    ShuffleModeEnum.SHUFFLE_ON
                                        // The slice is chosen to match the device shuffle mode, so
                                        // the order of added items follows what the device is
                                        // playing, shuffled or natural.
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
                                                    val queueEntityIds =
                                                        queueSequenceSlice.entityReferences.map { entityReference ->
                                                            entityReference.entityReferenceId
                                                        }

                                                    cloudQueueClient.getQueueEntityById(queueEntityIds)
                                                        .let { getQueueEntitiesOutcome ->
                                                            when (getQueueEntitiesOutcome) {
                                                                is Outcome.Success -> {
                                                                    val queueEntities =
                                                                        getQueueEntitiesOutcome.value
                                                                    val cloudQueueSequencer =
                                                                        CloudQueueSequencer.getCloudQueueSequencer()
                                                                    if (cloudQueueSequencer != null) {
                                                                        val playQueue =
                                                                            cloudQueueSequencer.queue
                                                                        // Keys are media item ids. An entity whose
                                                                        // identifier already appears in the play queue is
                                                                        // skipped, so populating again after a later sync
                                                                        // does not add duplicates.
                                                                        val playQueueMap =
                                                                            playQueue.associateBy { playQueueItem -> playQueueItem.mediaItemId.id }
                                                                        val filteredQueueEntities =
                                                                            queueEntities.filterNot { queueEntity -> playQueueMap.contains(queueEntity.identifier) }
                                                                        // If every entity is already queued, the method
                                                                        // returns before the metrics-context lookup and
                                                                        // before the sequencer is touched.
                                                                        if (filteredQueueEntities.isEmpty()) {
                                                                            return
                                                                        }

                                                                        // first() throws if the slice has no references.
                                                                        // That cannot be reached here: with no references
                                                                        // the entity list is empty, and the early return
                                                                        // above fires first. Only the first reference's
                                                                        // metrics context is used for all added items.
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
                                                                                    val mediaItems: List<MediaItem> =
                                                                                        convertQueueEntitiesToMediaItems(
                                                                                            queueEntityMetadataList = filteredQueueEntities,
                                                                                            metricsContext = queueMetricsContext,
                                                                                            controlSource = controlSource,
                                                                                            metricsContextOverride = metricsContextOverride,
                                                                                            queueTitle = queue.title ?: "",
                                                                                            isCustomerSelectedEntity = isCustomerSelectedEntity
                                                                                        ).filterNotNull()

                                                                                    cloudQueueSequencer.addTracksToPlayQueue(
                                                                                        items = mediaItems,
                                                                                        isPartOfQueueSeed = false,
                                                                                        queueEntities = filteredQueueEntities
                                                                                    )

                                                                                    // Runs after the add, so the interaction logic sees
                                                                                    // the newly added tracks.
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

        private fun populatePlayQueueOnDBSync(
            controlSource: ControlSource,
            queueId: String,
            playbackPageType: PlaybackPageType
        ) {
            // Drops the previous SYNC_QUERIES_READY listener first, so that at most one listener
            // is registered. Without this, each call would add another listener, and every later
            // sync would populate the queue once per earlier call.
            amplifyDBSyncQueriesReadySubscriptionToken?.let {
                Amplify.Hub.unsubscribe(it)
            }

            // The subscription is only registered after stop and start have both completed. If
            // either fails, no listener is added and only the error is logged.
            restartAmplifyDB()
                .subscribe({
                    // The filter lets through only SYNC_QUERIES_READY events. Every such event
                    // after the restart runs the population again, not just the first one, until
                    // this token is unsubscribed by the next call.
                    amplifyDBSyncQueriesReadySubscriptionToken = Amplify.Hub.subscribe(
                        HubChannel.DATASTORE,
                        /* hubEventFilter = */ {hubEvent -> hubEvent.name == DataStoreChannelEventName.SYNC_QUERIES_READY.toString()},
                        /* onNext = */ {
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
         * Stop has to finish before start is called, because start is issued from inside the stop
         * success callback. The Completable completes only after both succeed, and it errors on
         * the first failure without trying start if stop failed.
         */
        private fun restartAmplifyDB(): Completable {
            return Completable.create { emitter ->
                Amplify.DataStore.stop(
                    {
                        CloudQueueFlexMetricsManager.trackEvent(
                            event = CloudQueueFlexMetricsManager.Event.DATASTORE_STOPPED,
                            isSuccess = true,
                            isNetworkEvent = true
                        )
                        Log.info(TAG, "Amplify Datastore is stopped successfully")

                        Amplify.DataStore.start(
                            {
                                CloudQueueFlexMetricsManager.trackEvent(
                                    event = CloudQueueFlexMetricsManager.Event.DATASTORE_STARTED,
                                    isSuccess = true,
                                    isNetworkEvent = true
                                )
                                Log.info(TAG, "Amplify Datastore is started successfully")
                                emitter.onComplete()
                            },
                            {failure ->
                                CloudQueueFlexMetricsManager.trackEvent(
                                    event = CloudQueueFlexMetricsManager.Event.DATASTORE_STARTED,
                                    errorMessage = failure.message,
                                    errorCause = failure.cause?.message,
                                    isSuccess = false,
                                    isNetworkEvent = true)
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
                            errorMessage = failure.message,
                            errorCause = failure.cause?.message,
                            isSuccess = false,
                            isNetworkEvent = true
                        )
                        Log.error(TAG, "Failed to stop Amplify Datastore : ${failure.cause?.message}")
                        emitter.onError(failure)
                    }
                )
            }
        }

        private fun retrieveTrackUriFromEntityId(
            entityIdentifier: String,
            entityType: QueueEntityIdTypeEnum
        ): Uri {
            // The lookup from ContentPlaybackUtils is used first. Only when it returns DEFAULT_URI
            // is a URI built from the entity type.
            val trackUri = ContentPlaybackUtils.getTrackUri(entityIdentifier)
            if (trackUri == ContentPlaybackUtils.DEFAULT_URI) {
                return when (entityType) {
                    // Catalog ids map to a prime playlist track URI, and library ids map to a
                    // library track URI.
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
    }
}
