/*
 * Represents one cloud-queue track as a playback MediaItem, built from the queue's track fields.
 * The constructor registers the artist and album collections, the track's ASIN, LUID and PID ids,
 * optional cue points, the album art URI and the metrics context. After that, the item answers
 * control queries from its fixed QueueEntityCapability and keeps a local rating. Ratings move
 * between three forms: the Int used by MediaItem, the queue's RatingEnum, and the service Rating
 * sent through RateTrackManager when setRating runs.
 */
package com.amazon.mp3.cloudqueue.sequencer

import android.net.Uri
import android.text.TextUtils

import com.amazon.digitalmusicxp.enums.RatingEnum
import com.amazon.digitalmusicxp.types.ActionStrategy
import com.amazon.digitalmusicxp.types.CuePoints
import com.amazon.digitalmusicxp.types.QueueEntityCapability
import com.amazon.mp3.cloudqueue.CloudQueueDigitalXPUtil
import com.amazon.mp3.cloudqueue.QueueEntityCapabilityTranslator
import com.amazon.mp3.cloudqueue.RateTrackManager
import com.amazon.mp3.cloudqueue.Rating
import com.amazon.mp3.util.Log
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.media.playback.MediaCollectionInfo
import com.amazon.music.media.playback.MediaCollectionType
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.MediaItemId
import com.amazon.music.media.playback.MediaLinkProvider
import com.amazon.music.media.playback.access.MediaAccessInfo
import com.amazon.music.media.playback.util.StringUtils
import com.amazon.music.metrics.mts.event.types.PlaybackPageType

/**
 * playbackPageType must be non-null, because the !! throws a NullPointerException during
 * construction otherwise. The capability passed in is kept for the item's lifetime and drives
 * canDisplay, canRate and canSeek.
 */
open class StormTrackMediaItem(
    collectionInfo: MediaCollectionInfo?,
    mediaLinkProvider: MediaLinkProvider?,
    imageUriProvider: MediaItem.ImageUriProvider?,
    playbackPageType: PlaybackPageType?,
    trackAsin: String,
    trackTitle: String,
    albumTitle: String?,
    albumAsin: String?,
    albumId: String? = "",
    metricsContext: Map<String, String>,
    artistName: String?,
    artistAsin: String?,
    durationInMilli: Long,
    isExplicit: Boolean,
    albumArtImageUrl: String?,
    trackLuid: String,
    cuePoints: CuePoints?,
    rateTrackManager: RateTrackManager?,
    originalRating: RatingEnum?,
    trackPid: String?,
    mediaAccessInfo: MediaAccessInfo,
    queueId: String,
    queueEntityCapability: QueueEntityCapability
) : MediaItem(MediaItemId(MediaItemId.Type.ASIN, trackAsin),
    trackTitle,
    durationInMilli,
    MediaItem.Type.PRIME_CONTENT,
    mediaAccessInfo,
    null,
    mediaLinkProvider,
    imageUriProvider,
    playbackPageType!!,
    false,
    collectionInfo), PlaybackControlVisibilityQueryable, QueueEntityCapabilityQueryable {

    private val queueId: String
    private val capability: QueueEntityCapability
    /**
     * Parsed once from albumArtImageUrl and returned for album, artist and item image requests
     * alike; it stays null when no URL was given.
     */
    private var albumArtUri: Uri? = null
    private var rateTrackManager: RateTrackManager?
    private var rating: RatingEnum?
    private var trackId: String

    init {
        this.queueId = queueId
        capability = queueEntityCapability
        // An artist collection is added only when both the name and the ASIN are non-empty; the
        // album check below follows the same rule.
        if (!StringUtils.isEmpty(artistName) && !StringUtils.isEmpty(artistAsin)) {
            addMediaCollectionInfo(
                MediaCollectionInfo(artistName,
                    null,
                    MediaCollectionId(MediaCollectionId.Type.ASIN, artistAsin),
                    MediaCollectionType.ARTIST,
                    mediaAccessInfo
                )
            )
        }
        if (!StringUtils.isEmpty(albumTitle) && !StringUtils.isEmpty(albumAsin)) {
            addMediaCollectionInfo(
                MediaCollectionInfo(albumTitle,
                    null,
                    MediaCollectionId(MediaCollectionId.Type.ASIN, albumAsin),
                    MediaCollectionType.ALBUM,
                    mediaAccessInfo
                )
            )
        }
        if (!TextUtils.isEmpty(trackAsin)) {
            addMediaItemId(MediaItemId(MediaItemId.Type.ASIN, trackAsin))
        }
        if (!TextUtils.isEmpty(trackLuid)) {
            addMediaItemId(MediaItemId(MediaItemId.Type.LUID, trackLuid))
        }
        if ((trackPid != null) && !TextUtils.isEmpty(trackPid)) {
            addMediaItemId(MediaItemId(MediaItemId.Type.PID, trackPid))
        }
        // Cue points are applied only when a rate manager is also present. The service type is
        // converted to the playback library's CuePoints with the same start and end offsets.
        if ((rateTrackManager != null) && (cuePoints != null)) {
            setOffSetPlaybackCuePoints(
                com.amazon.music.media.playback.CuePoints(cuePoints.startOffsetInMs, cuePoints.endOffsetInMs))
        }

        // Must run after the album collection is added, because the album art id is attached to
        // that entry.
        addAlbumId(albumId)

        if (albumArtImageUrl != null) {
            albumArtUri = Uri.parse(albumArtImageUrl)
        }

        this.rateTrackManager = rateTrackManager
        this.rating = originalRating
        // Ratings are sent to the service under the LUID, not the ASIN.
        trackId = trackLuid
        setMetricsContext(metricsContext)
    }

    private fun addAlbumId(albumId: String?) {
        if (!StringUtils.isEmpty(albumId)) {
            val mediaCollectionId = MediaCollectionId(MediaCollectionId.Type.ALBUM_ART_ID, albumId)
            // When no album collection info is found, mc is null and the ALBUM_ART_ID is dropped.
            val mc = getMediaCollectionInfo(
                MediaCollectionType.ALBUM,
                null)
            mc?.addId(mediaCollectionId)
        }
    }

    /**
     * Maps to the Int used by getRating: THUMBS_UP is 1, THUMBS_DOWN is 2, NEUTRAL is 0, and null
     * or any other value is -1.
     */
    fun fromCloudQueueRating(rating: RatingEnum?): Int {
        when (rating) {
            RatingEnum.THUMBS_UP -> return 1
            RatingEnum.THUMBS_DOWN -> return 2
            RatingEnum.NEUTRAL -> return 0
            else -> return -1
        }
    }

    /**
     * Each recognised action selects its own strategy, but the answer for every one of them comes
     * from capability.displayable; the selected strategy is only compared with it and logged. A
     * null or unrecognised action returns false.
     */
    override fun canDisplay(action: String?): Boolean {
        val enumAction: ActionStrategy?
        when {
            action == "PREVIOUS" -> enumAction = capability.previous

            action == "NEXT" -> enumAction = capability.next

            action == "SCRUB_BACKWARD" -> enumAction = capability.scrubBackward

            action == "SCRUB_FORWARD" -> enumAction = capability.scrubForward

            action == "RATE_TRACK" -> enumAction = capability.rate

            action == "LOOP_ONE" -> enumAction = capability.loopOne

            action == "SHUFFLE" || action == "LOOP" || action == "CASTING" -> {
                Log.warning(TAG, "displayable state should get from $action at queue level, fallback to capability.displayable")
                enumAction = capability.displayable
            }
            action == QueueEntityCapabilityTranslator.QueueEntityCapability.DISPLAYABLE.name -> {
                enumAction = capability.displayable
            }
            else -> {
                Log.warning(TAG, "unhandled $action, set canDisplay to false")
                return false
            }
        }

        if (enumAction != capability.displayable) {
            Log.error(TAG, "FIXME: $action canDisplay is computed wrongly, temporarily use displayable=${capability.displayable}, it should be $enumAction")
        }
        return CloudQueueDigitalXPUtil.canPerformActionStrategy(capability.displayable)
    }

    override fun canRate(): Boolean {
        return CloudQueueDigitalXPUtil.canPerformActionStrategy(capability.rate)
    }

    /**
     * Seeking is allowed only when both scrub directions are allowed.
     */
    override fun canSeek(): Boolean {
        val scrubForward = CloudQueueDigitalXPUtil.canPerformActionStrategy(capability.scrubForward)
        val scrubBackward = CloudQueueDigitalXPUtil.canPerformActionStrategy(capability.scrubBackward)
        return scrubForward && scrubBackward
    }

    /**
     * The size arguments are ignored here and in the two image methods below.
     */
    override fun getAlbumImageUri(imageWidthInPx: Int, imageHeightInPx: Int): Uri? {
        return albumArtUri
    }

    override fun getArtistImageUri(imageWidthInPx: Int, imageHeightInPx: Int): Uri? {
        return albumArtUri
    }

    override fun getMediaItemImageUri(imageWidthInPx: Int, imageHeightInPx: Int): Uri? {
        return albumArtUri
    }

    override fun getQueueEntityCapabilities(): QueueEntityCapability? {
        return capability
    }

    override fun getRating(): Int {
        return fromCloudQueueRating(rating)
    }

    /**
     * Stores the rating first, so getRating reflects it even when there is no rate manager. For
     * example, setRating(5, pos) stores NEUTRAL, so getRating then returns 0, and NEUTRAL is what
     * gets sent. The position is narrowed with toInt, which keeps only the low 32 bits of values
     * outside the Int range.
     */
    override fun setRating(rating: Int, movieTimePosition: Long) {
        this.rating = toCloudQueueRating(rating)
        updateLikeStateFromRating(rating)
        val rateTrackManager = rateTrackManager
        if (rateTrackManager != null) {
            rateTrackManager.rateTrack(trackId, queueId,
                toServiceRating(this.rating),
                movieTimePosition.toInt()
            )
        }
    }

    /**
     * Anything other than 1 or 2, including 0 and -1, becomes NEUTRAL, so the -1 that getRating
     * returns for a null rating does not survive a round trip.
     */
    fun toCloudQueueRating(rating: Int): RatingEnum? {
        when (rating) {
            1 -> return RatingEnum.THUMBS_UP
            2 -> return RatingEnum.THUMBS_DOWN
            else -> return RatingEnum.NEUTRAL
        }
    }

    /**
     * Null and NEUTRAL both become the service's NEUTRAL.
     */
    fun toServiceRating(rating: RatingEnum?): com.amazon.mp3.cloudqueue.Rating {
        when (rating) {
            RatingEnum.THUMBS_UP -> return Rating.THUMBS_UP
            RatingEnum.THUMBS_DOWN -> return Rating.THUMBS_DOWN
            else -> return Rating.NEUTRAL
        }
    }

    companion object {
        private val TAG: String = StormTrackMediaItem::class.java.simpleName
    }
}
