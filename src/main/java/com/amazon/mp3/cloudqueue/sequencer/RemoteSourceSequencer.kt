/*
 * Provides the shared parts of a sequencer backed by a remote queue, on top of IndexedSequencer.
 * It turns a queue-side failure or a plain error into a PlaybackException. It also rebuilds the
 * sequencer's collection info from the metrics context. Subclasses supply the metrics context,
 * title, id types, image map and access info, and updateMediaCollectionInfo reads all of them to
 * build one MediaCollectionInfo, which it writes back through setSequencerInfo. All three
 * getPlaybackException overloads start from getBasePlaybackExceptionConfig, so overriding that
 * method changes every exception they build.
 */
package com.amazon.mp3.cloudqueue.sequencer

import com.amazon.mp3.cloudqueue.CloudQueueNoNextException
import com.amazon.mp3.cloudqueue.model.MetricsContext
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.media.playback.MediaCollectionInfo
import com.amazon.music.media.playback.MediaCollectionType
import com.amazon.music.media.playback.NoPlayableContentException
import com.amazon.music.media.playback.PlaybackException
import com.amazon.music.media.playback.access.MediaAccessInfo
import com.amazon.music.media.playback.sequencer.IndexedSequencer
import com.amazon.music.metrics.mts.event.types.SelectionSourceType

abstract class RemoteSourceSequencer(canRate: Boolean) : IndexedSequencer(canRate) {

    private var hasUpdatedMediaCollectionInfo: Boolean = false
    /**
     * Key looked up in imageUrlMap; only the image stored under this key is attached to the
     * collection info.
     */
    private val IMAGE_URL_KEY = "FULL"

    /**
     * add album art uri of the source if it exists
     */
    private fun addMediaCollectionImageUrl(mediaCollectionInfo: MediaCollectionInfo) {
        // Does nothing when the map is null or has no entry for the key, so the collection info
        // may carry no image id.
        if (imageUrlMap != null) {
            val mediaUrl = imageUrlMap?.get(IMAGE_URL_KEY)
            if (mediaUrl != null) {
                mediaCollectionInfo.addId(MediaCollectionId(collectionImageUrlIdType, mediaUrl))
            }
        }
    }

    /**
     * Called on each updateMediaCollectionInfo pass that runs after the initial track has loaded;
     * a null result goes straight into the new MediaCollectionInfo.
     */
    abstract fun constructMediaAccessInfo(): MediaAccessInfo?

    protected open fun getBasePlaybackExceptionConfig(
        exception: Exception?,
        description: String?,
        metricsName: String?
    ): PlaybackException.Config {
        // Every exception built from this config is marked COLLECTION-recoverable; callers then
        // add the autoRetry flag and, for queue failures, a specific playback error.
        val config = PlaybackException.Config(PlaybackException.Recoverability.COLLECTION)
        config.source(exception)
        config.description(description)
        config.metricsName(metricsName)
        return config
    }

    /**
     * Id type paired with the image URL in addMediaCollectionImageUrl.
     */
    abstract val collectionImageUrlIdType: MediaCollectionId.Type?

    abstract val collectionPrimaryIdType: MediaCollectionId.Type?

    abstract val imageUrlMap: Map<String?, String?>?

    /**
     * Returns the content uri of the selection source
     * @return the content uri or empty string
     */
    protected fun getMediaCollectionPrimaryId(metricsContext: MetricsContext?): String {
        // Seeded station types map to the seed form of the station URI, plain station types to the
        // plain station URI, and GOLDEN_PLAYLIST to a prime playlist URI. Any other type, or a
        // null context, yields an empty string, which updateMediaCollectionInfo still uses as the
        // primary id value.
        if (metricsContext != null) {
            when (metricsContext.selectionSourceType) {
                SelectionSourceType.AMF_STATION_SEED,
                SelectionSourceType.PRIME_STATION_SEED,
                SelectionSourceType.UNLIMITED_STATION_SEED ->
                    return MediaProvider.Station.getContentUriWithSeeds(metricsContext.selectionSourceId)
                        .toString()

                SelectionSourceType.GOLDEN_PLAYLIST ->
                    return MediaProvider.PrimePlaylists.getContentUri(
                        "cirrus",
                        metricsContext.selectionSourceId
                    ).toString()

                SelectionSourceType.AMF_STATION,
                SelectionSourceType.PRIME_STATION,
                SelectionSourceType.UNLIMITED_STATION ->
                    return MediaProvider.Station.getContentUri(metricsContext.selectionSourceId)
                        .toString()

                else -> return ""
            }
        }
        return ""
    }

    /**
     * Read once per updateMediaCollectionInfo call; when it is null that call changes nothing.
     */
    abstract val metricsContext: MetricsContext?

    protected open fun getPlaybackException(
        e: CloudQueueNoNextException,
        description: String?
    ): PlaybackException? {
        // Maps each queue failure reason to a playback error and a retry flag. Only NETWORK_ERROR,
        // PROCESSING_ERROR and unlisted reasons are retried automatically. For example,
        // THROTTLING_LIMIT_REACHED gives ThrottlingLimitReached with autoRetry false.
        val config = getBasePlaybackExceptionConfig(e, description, null)
        val reason = e.reason
        val playbackError: PlaybackException.PlaybackError
        val autoRetry: Boolean
        when (reason) {
            CloudQueueNoNextException.Reason.INVALID_STATION_SEED -> {
                playbackError = PlaybackException.PlaybackError.InvalidStationSeed
                autoRetry = false
            }

            CloudQueueNoNextException.Reason.DEVICE_OFFLINE -> {
                playbackError = PlaybackException.PlaybackError.DeviceOffline
                autoRetry = false
            }

            CloudQueueNoNextException.Reason.CONCURRENT_STREAM_LIMIT -> {
                playbackError = PlaybackException.PlaybackError.ConcurrentStreamLimit
                autoRetry = false
            }

            CloudQueueNoNextException.Reason.THROTTLING_LIMIT_REACHED -> {
                playbackError = PlaybackException.PlaybackError.ThrottlingLimitReached
                autoRetry = false
            }

            CloudQueueNoNextException.Reason.UNKNOWN_FAILURE -> {
                playbackError = PlaybackException.PlaybackError.UnknownFailure
                autoRetry = false
            }

            CloudQueueNoNextException.Reason.QUEUE_TERMINATED -> {
                playbackError = PlaybackException.PlaybackError.QueueTerminated
                autoRetry = false
            }

            // This reason skips the config built above, so the returned NoPlayableContentException
            // carries neither the cause nor the description.
            CloudQueueNoNextException.Reason.CLEAN_CONTENT_UNAVAILABLE -> return NoPlayableContentException(
                null
            )

            CloudQueueNoNextException.Reason.NETWORK_ERROR -> {
                playbackError = PlaybackException.PlaybackError.NetworkFailure
                autoRetry = true
            }

            CloudQueueNoNextException.Reason.REACH_END_OF_QUEUE -> {
                playbackError = PlaybackException.PlaybackError.ReachEndOfQueue
                autoRetry = false
            }

            // Reported as an unknown failure, but unlike UNKNOWN_FAILURE it is retried
            // automatically.
            CloudQueueNoNextException.Reason.PROCESSING_ERROR -> {
                playbackError = PlaybackException.PlaybackError.UnknownFailure
                autoRetry = true
            }

            else -> {
                playbackError = PlaybackException.PlaybackError.UnknownFailure
                autoRetry = true
            }
        }
        config.autoRetry(autoRetry)
        config.playbackError(playbackError)
        return PlaybackException(config)
    }

    protected open fun getPlaybackException(
        exception: Exception?,
        description: String?,
        metricsName: String?
    ): PlaybackException? {
        // Generic failures are always retried automatically and get no specific playback error.
        val config = getBasePlaybackExceptionConfig(exception, description, metricsName)
        config.autoRetry(true)
        return PlaybackException(config)
    }

    protected open fun getPlaybackException(
        description: String?,
        metricsName: String?
    ): PlaybackException? {
        // Same as the overload above, but with no cause attached.
        val config = getBasePlaybackExceptionConfig(null, description, metricsName)
        config.autoRetry(true)
        return PlaybackException(config)
    }

    abstract val queueTitle: String?

    abstract fun hasInitTrackLoaded(): Boolean

    /**
     * Builds the collection info from the current metrics context and publishes it; call it
     * whenever the source or title may have changed.
     */
    protected fun updateMediaCollectionInfo() {
        val metricsContext = metricsContext
        // Without a metrics context there is nothing to describe the source, so the existing info
        // is left as it is.
        if (metricsContext != null) {
            // A null source type yields a null collection type instead of a lookup.
            val type: MediaCollectionType? =
                if (metricsContext.selectionSourceType == null) null else MediaCollectionType.getCollectionType(
                    metricsContext.selectionSourceType.metricValue
                )
            // Rebuilds only once the initial track has loaded; before that, the published
            // sequencer info is not touched.
            if (hasInitTrackLoaded()) {
                // The subtitle is taken from the current info, and only the collection info of
                // this copy is replaced before the copy is published with setSequencerInfo.
                val info = copySequencerInfo()
                val mediaCollectionInfo = MediaCollectionInfo(
                    queueTitle,
                    info.mediaCollectionInfo.subtitle,
                    MediaCollectionId(
                        collectionPrimaryIdType,
                        getMediaCollectionPrimaryId(metricsContext)
                    ),
                    type,
                    constructMediaAccessInfo()
                )
                // Extra ids are attached in this order: the image URL when present, the selection
                // source id when non-null, then the playback session id.
                addMediaCollectionImageUrl(mediaCollectionInfo)
                if (metricsContext.selectionSourceId != null) {
                    mediaCollectionInfo.addId(
                        MediaCollectionId(
                            MediaCollectionId.Type.SELECTION_SOURCE_ID,
                            metricsContext.selectionSourceId
                        )
                    )
                }
                mediaCollectionInfo.addId(playbackSessionId)
                info.mediaCollectionInfo = mediaCollectionInfo
                setSequencerInfo(info)
            } else {
                hasUpdatedMediaCollectionInfo = false
            }
        }
    }
}
