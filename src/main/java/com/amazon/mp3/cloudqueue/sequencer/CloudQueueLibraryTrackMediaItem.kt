/*
 * Builds a playback MediaItem for an owned cloud queue track from its queue entity metadata. The
 * superclass gets no primary ID, and its access info allows online, offline and casting with OWNED
 * access. The init block then adds the first artist and the album as collections, an album art ID
 * and, for library track IDs, the entity ID as an owned ID. It also adds the playable ASIN and a
 * local URI. Each helper skips input that is empty or invalid, so a sparse entity yields an item
 * with fewer IDs rather than failing.
 */
package com.amazon.mp3.cloudqueue.sequencer

import android.net.Uri
import com.amazon.digitalmusicxp.enums.QueueEntityIdTypeEnum
import com.amazon.digitalmusicxp.models.QueueEntityMetadata
import com.amazon.mp3.cloudqueue.model.MetricsContext
import com.amazon.mp3.library.util.EntityValidatorUtil
import com.amazon.music.ContentAccessType
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.media.playback.MediaCollectionInfo
import com.amazon.music.media.playback.MediaCollectionType
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.MediaItemId
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.access.MediaAccessInfo
import com.amazon.music.media.playback.util.StringUtils
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import java.io.File

class CloudQueueLibraryTrackMediaItem(
    queueEntity: QueueEntityMetadata, playbackPageType: PlaybackPageType,
    sourceCollection: MediaCollectionInfo?, metricsContext: MetricsContext
) : MediaItem(
    null,
    queueEntity.title,
    queueEntity.durationInMs?.toLong() ?: 0, MediaItem.Type.OWNED_CONTENT, MediaAccessInfo.Builder()
        .withAllowedOnline(true)
        .withAvailableOffline(true)
        .withCastable(true)
        .withExplicit(queueEntity.parentalControls?.hasExplicitLanguage ?: false)
        .withContentAccessType(
            ContentAccessType.OWNED
        ).build(), null,
    Playback.getInstance().playbackConfig.mediaLinkProvider,
    Playback.getInstance().playbackConfig.mediaItemImageUriProvider,
    playbackPageType,
    false,
    sourceCollection
) {
    /**
     * This is read inside addCollectionId, and the init block sets it before both collection
     * calls run, so library tracks add OWNED to those collections.
     */
    private var mTrackType: QueueEntityIdTypeEnum? = null

    init {
        setMetricsContext(metricsContext.toMap())
        mTrackType = queueEntity.identifierType
        // Only the first artist is used; an empty artist list adds no artist collection.
        val mediaCollectionInfo = queueEntity.artists?.firstOrNull()
        val album = queueEntity.album
        addCollectionId(
            mediaCollectionInfo?.name ?: "",
            mediaCollectionInfo?.asin ?: "",
            MediaCollectionType.ARTIST,
            this
        )
        addCollectionId(album?.name ?: "", album?.asin ?: "", MediaCollectionType.ALBUM, this)
        // Attaches to the ALBUM collection added just above, so it must follow that call; if the
        // album had no name and the lookup returns null, nothing is added.
        addAlbumId("0", this)
        // Only library track IDs are stored as owned IDs; other identifier types rely on the ASIN
        // and local URI alone.
        if (mTrackType == QueueEntityIdTypeEnum.LIBRARY_TRACK_ID) {
            addLuid(queueEntity.id, this)
        }
        addAsin(queueEntity.playableAsin, this)
        configureOffline(this, queueEntity)
    }

    private fun addAlbumId(albumId: String?, mediaItem: MediaItem) {
        if (!StringUtils.isEmpty(albumId)) {
            val id = MediaCollectionId(MediaCollectionId.Type.ALBUM_ART_ID, albumId)
            val mediaCollectionInfo =
                mediaItem.getMediaCollectionInfo(MediaCollectionType.ALBUM, null)
            mediaCollectionInfo?.addId(id)
        }
    }

    private fun addAsin(asin: String?, mediaItem: MediaItem) {
        // Values that fail the strict ASIN check add no ASIN ID.
        if (!EntityValidatorUtil.isStrictAsin(asin)) {
            return
        }
        val mediaItemId = MediaItemId(MediaItemId.Type.ASIN, asin)
        mediaItem.addMediaItemId(mediaItemId)
    }

    /**
     * Adds a named collection to the item. An empty name skips it entirely, while an empty ASIN
     * still adds the collection, just without an ID. Its access info copies the item's offline and
     * online flags into full access, and library tracks also get OWNED.
     */
    private fun addCollectionId(
        name: String?,
        asin: String?,
        collectionType: MediaCollectionType,
        mediaItem: MediaItem
    ) {
        if (StringUtils.isEmpty(name)) {
            return
        }
        val collectionId =
            if (StringUtils.isEmpty(asin)) null else MediaCollectionId(
                MediaCollectionId.Type.ASIN,
                asin
            )
        val mediaAccessInfo = mediaItem.mediaAccessInfo
        val accessInfo = MediaAccessInfo.fullAccess(
            mediaAccessInfo.isAvailableOffline,
            mediaAccessInfo.isAllowedOnline
        )
        if (mTrackType == QueueEntityIdTypeEnum.LIBRARY_TRACK_ID) {
            accessInfo.contentAccessTypes.add(ContentAccessType.OWNED)
        }
        val artistCollectionInfo =
            MediaCollectionInfo(name, null, collectionId, collectionType, accessInfo)
        mediaItem.addMediaCollectionInfo(artistCollectionInfo)
    }

    private fun addLuid(luid: String?, mediaItem: MediaItem) {
        // An empty LUID adds no owned ID.
        if (StringUtils.isEmpty(luid)) {
            return
        }
        val mediaItemId = MediaItemId(MediaItemId.Type.OWNED, luid)
        mediaItem.addMediaItemId(mediaItemId)
    }

    private fun configureOffline(
        mediaItem: MediaItem,
        queueEntityMetadata: QueueEntityMetadata
    ) {
        val playbackAssetSource = queueEntityMetadata.playbackAssetSource
        var localUri = playbackAssetSource?.value ?: ""
        if (StringUtils.isEmpty(localUri)) {
            return
        }
        if (localUri.startsWith(File.separator)) {
            localUri = Uri.fromFile(File(localUri)).toString()
        }
        val itemId = MediaItemId(MediaItemId.Type.LOCAL_URI, localUri)
        mediaItem.addMediaItemId(itemId)
    }
}
