package com.amazon.mp3.cloudqueue

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.collection.LruCache
import com.amazon.digitalmusicxp.enums.PlaybackAssetSourceTypeEnum
import com.amazon.digitalmusicxp.enums.QueueEntityIdTypeEnum
import com.amazon.digitalmusicxp.models.Queue
import com.amazon.digitalmusicxp.models.QueueEntityMetadata
import com.amazon.digitalmusicxp.types.CuePoints
import com.amazon.digitalmusicxp.types.GenericQueueEntity
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.cloudqueue.metrics.CloudQueueFlexMetricsManager
import com.amazon.mp3.cloudqueue.model.MetricsContext
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer
import com.amazon.mp3.cloudqueue.sequencer.StormTrackMediaItem
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.prime.CTAPrimeCache
import com.amazon.mp3.util.ContentEncodingDecoder
import com.amazon.mp3.view.model.BadgeModel
import com.amazon.music.ContentAccessType
import com.amazon.music.connect.firefly.LikesService
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.media.playback.MediaCollectionInfo
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.access.MediaAccessInfo
import com.amazon.music.media.playback.util.ThreadUtils
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.models.SimpleHorizontalTileModel
import com.amazon.music.views.library.models.VisualRowItemModel
import com.amazon.music.views.library.models.base.BaseViewModel

@Suppress("TooManyFunctions")
class CloudQueuePlaybackUtil {

    companion object {

        private val albumIdCache: LruCache<String, Long>

        private fun convertGenericSongEntityToMediaItem(
            song: GenericQueueEntity,
            queue: Queue,
            playbackPageType: PlaybackPageType?,
            contentUri: Uri,
        ): MediaItem {
            val playbackAssetSource = song.playbackAssetSource
            // Starts as audio access and is replaced only when the entity turns out to be a video.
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
            // An empty concatenated name counts as absent, so the first artist's name is used
            // instead; with no artists the name is null.
            val artistName = if (!song.concatenatedArtistName.isNullOrEmpty()) {
                song.concatenatedArtistName
            } else {
                song.artists?.firstOrNull()?.name
            }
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
                metricsContextMap = metricsContextMap,
                artistName = artistName,
                artistAsin = artists?.firstOrNull()?.asin,
                durationMs = song.durationInMs?.toLong() ?: 0L,
                isVideo = isVideo,
                artworkUrl = song.imageMetadata.fixedSizeImage?.imageUrl,
                entityReferenceId = song.entityReferenceId,
                cuePoints = cuePoints,
                rateTrackManager = CloudQueueClientSingleton.rateTrackManager,
                rating = song.rating,
                videoPid = videoPid,
                mediaAccessInfo = mediaAccessInfo,
                queueId = queue.id,
                capabilities = song.capabilities,
            )
            // Encodings are set after construction because they are not a constructor argument of
            // the item.
            mediaItem.contentEncodings =
                CloudQueueDigitalXPUtil.contentEncodingListConverter(song.availableContentEncodings)
            return mediaItem
        }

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
            val isInterlude = entity.identifierType == QueueEntityIdTypeEnum.INTERLUDE_ID
            val identifier = entity.identifier
            // The supplied map is tried first; only ASINs missing from it are resolved from the
            // entity id and type.
            val trackUri = asinToUriMap[identifier]
                ?: retrieveTrackUriFromEntityId(identifier, entity.identifierType)
            val track = cirrusSourceLibraryItemFactory.getTrackIncludingPrimePlaylistTrack(trackUri)
            // Interludes use their own image, since no library track holds their art; other
            // entities prefer the library track's album art and then the cached artwork for the
            // album ASIN.
            val imageUrl = when {
                isInterlude -> entity.imageMetadata?.fixedSizeImage?.imageUrl
                track?.albumArtUrl != null -> track.albumArtUrl
                else -> ctaPrimeCache.getArtworkUrlForAsin(entity.album?.asin)
            }
            // A missing image URL becomes an empty string, as the frame model takes a non-null
            // URL.
            val artworkFrameModel = ArtworkFrameModel("", imageUrl ?: "", 2)
            val isVideo = isTrackVideo(track?.assetQualities)
            val contentEncodings =
                CloudQueueDigitalXPUtil.contentEncodingListConverter(entity.availableContentEncodings)
            val encodingBadgeModel = ContentEncodingDecoder.getEncodingBadgeModel(contentEncodings, context, View.GONE)
            // With spatial audio off, a hidden empty badge stands in, so no immersive badge text
            // is shown.
            val immersiveBadgeModel = if (isSpatialAudioEnabled) {
                ContentEncodingDecoder.getImmersiveContentBadgeModel(contentEncodings, context, View.GONE)
            } else {
                BadgeModel("", "", View.GONE)
            }
            val trackMetadata = TrackMetadata(
                contentUri = trackUri,
                asin = entity.identifier,
                title = entity.title,
                artworkUrl = imageUrl,
                albumAsin = entity.album?.asin,
                albumName = entity.album?.name,
                artistName = entity.artists?.firstOrNull()?.name,
                artistAsin = entity.artists?.firstOrNull()?.asin,
                pid = entity.playbackAssetSource?.value,
                isInLibrary = track?.isInLibrary ?: false,
                isAllOwned = track?.isAllOwned ?: false,
                downloadState = track?.downloadState,
                isExplicit = entity.parentalControls?.hasExplicitLanguage ?: false,
                position = rowNumber,
                contentAccessTypes = getCacheAllContentAccessTypes(),
                contentType = if (isVideo) "VIDEO" else "AUDIO",
                assetQualities = track?.assetQualities,
                playmodeEligibility = track?.playmodeEligibility,
                onDemandTiers = track?.onDemandTiers,
            )
            // Car mode pages get a simple tile; every other page gets a full row item.
            return if (isCarModePage) {
                SimpleHorizontalTileModel(
                    null,
                    entity.title,
                    entity.artists?.firstOrNull()?.name,
                    artworkFrameModel = artworkFrameModel,
                    maxLines = 2,
                    metadata = trackMetadata,
                )
            } else {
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
                    artworkFrameModel = artworkFrameModel,
                    asin = identifier,
                    isReorderable = !CloudQueueSequencer.blockQueueMutation(),
                    isVideo = isVideo,
                    isClickable = !isInterlude,
                    contentDescription = "",
                    titleMaxLines = 2,
                    metadata = trackMetadata,
                    isInLibrary = track?.isInLibrary ?: false,
                    isAddToLibraryEnabled = !isInterlude && !isVideo,
                )
            }
        }

        //region Metrics Helper Functions
        private fun emitPlaybackErrorMetrics(tag: String, msg: String) {
            // The metric is sent only when its feature gate is on; otherwise the error is dropped
            // silently.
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
            // The like lookup runs off the calling thread, so like states appear on the items some
            // time after this returns.
            ThreadUtils.postInBackground {
                val asins = mutableListOf<String>()
                for (mediaItem in mediaItems) {
                    val asin = MediaItemHelper.getAsin(mediaItem) ?: continue
                    asins.add(asin)
                }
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

        private fun getAdvertisementMediaCollectionInfo(ad: GenericQueueEntity, contentUri: Uri): MediaCollectionInfo {
            val mediaCollectionTitle = ad.title
            val mediaCollectionSubTitle = ad.subTitle
            val mediaCollectionId = MediaCollectionId(MediaCollectionId.Type.ADVERTISEMENT, ad.identifier)
            // Unlike audio, the ad collection type is derived from the content URI alone, without
            // a metrics context.
            val mediaCollectionType = getMediaCollectionType(contentUri)
            // Ads are marked online only, not offline, not castable, explicit, and under their own
            // content access type, whatever the ad entity says.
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
            val baseUri = MediaProvider.Albums.getContentUri("cirrus")

            // A null asin returns null without touching the cache or the provider; an id the
            // provider cannot find is not cached, so the lookup is retried on the next call.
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

        private fun getAudioMediaCollectionInfo(
            song: QueueEntityMetadata,
            contentUri: Uri,
            queueTitle: String?,
            collectionMetricsContext: MetricsContext?,
        ): MediaCollectionInfo {
            val mediaCollectionType = getMediaCollectionType(contentUri, collectionMetricsContext)
            val mediaCollectionId = getMediaCollectionId(mediaCollectionType, song, contentUri)
            // Only an empty queue title falls back to the album name; a null title is kept as
            // null.
            val mediaCollectionTitle = if (queueTitle == "") { song.album?.name } else { queueTitle }
            // Audio collections are given full access regardless of the song's own access data.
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
    }
}
