/*
 * Turns a Brush entity into a track row view model; only Track entities are converted, and every
 * other entity yields null. The single-argument convert delegates to the two-argument overload,
 * which dispatches by type to convertTrack. convertTrack merges three sources into one
 * TrackMetadata: the track itself, the local library entry looked up by ASIN, and the content
 * metadata carried by the parent configuration. It then wraps that metadata, the encoding badge
 * labels and the display rules into a DescriptiveRowItemModel. The track configuration decides
 * slot numbering, the station icon and the row call to action.
 */
package com.amazon.mp3.brush.converters

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.baseviews.model.configuration.ModelConfiguration
import com.amazon.mp3.baseviews.model.configuration.TrackModelConfiguration
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.util.ContentEncodingDecoder
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp3.util.extensions.getContentMetadata
import com.amazon.music.find.converter.model.MusicSearchTrack
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.DescriptiveRowItemModel
import com.amazon.music.views.library.models.DisplayState
import com.amazon.music.views.library.models.SlotNumber
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.musicensembleservice.brush.Entity
import com.amazon.musicensembleservice.brush.Track
import java.util.concurrent.TimeUnit

/**
 * Converts Brush [Entity] to a track [DescriptiveRowItemModel]
 */
@Suppress("UNUSED_PARAMETER")
class BrushDescriptiveRowItemConverter(
    private val modelConfiguration: ModelConfiguration? = null,
    private val parentModelConfiguration: ModelConfiguration? = null
) : SingleBaseModelConverter<Entity> {
    /**
     * Delegates with a null metadata list, so the result depends only on the entity.
     */
    override fun convert(data: Entity): BaseViewModel? {
        return convert(data, null)
    }

    /**
     * Yields a DescriptiveRowItemModel for a Track, or null when the entity is another type or the
     * track has no ASIN; metadataList is not read.
     */
    fun convert(data: Entity, metadataList: List<ContentMetadata>?): BaseViewModel? {
        return when (data) {
            is Track -> convertTrack(data)
            else -> {
                // Any non-Track entity produces no row.
                return null
            }
        }
    }

    private fun convertTrack(item: Track): DescriptiveRowItemModel? {
        // The ASIN keys both the library lookup and the playback URI, so a track without one
        // yields null.
        val trackAsin = item.asin ?: return null
        val brushAlbum = item.album
        val brushArtist = item.artists?.firstOrNull()
        // Read below only when it is AlbumMetadata, as a fallback for the album asin and title; it
        // is null without a parent configuration.
        val dmuHydrationMetdata = parentModelConfiguration?.getContentMetadata()
        // Falls back to a default TrackModelConfiguration when the supplied configuration is null
        // or of another type, so the value is never null despite its nullable type.
        val goodTracksModelConfiguration: TrackModelConfiguration? =
            modelConfiguration as? TrackModelConfiguration
                ?: TrackModelConfiguration()
        // Content type id: 7 for video, 2 for audio tracks
        val contentType = if (item.assetType == "VIDEO")
            7
        else
            2

        // Only MusicSearchTrack instances carry a trackId; for any other track it stays null.
        val trackId = if (item is MusicSearchTrack) {
            (item as? MusicSearchTrack)?.trackId
        } else {
            null
        }
        // Local library entry for this track, if any
        val amznLibItem = CirrusSourceLibraryItemFactory(AmazonApplication.getContext()).getTrackForAsin(trackAsin)
        // Library flags default to false when there is no local entry for the ASIN or the entry
        // has no ownership status.
        val isInLibrary = amznLibItem?.ownershipStatus?.isInLibrary ?: false;
        // Used only at the end, where a Nightwing-only subscription makes the row ineligible for
        // explicit handling.
        val isNightwingOnly = UserSubscriptionUtil.isNightwingOnly()
        val isOwned = amznLibItem?.ownershipStatus?.isOwned ?: false
        // Decoded once and shared by both badge models below, which supply the programmatic and
        // authored badge labels.
        val contentEncodings = ContentEncodingDecoder.loadFrom(item.contentEncoding)
        val badgesModel =
            ContentEncodingDecoder.getEncodingBadgeModel(
                contentEncodings,
                AmazonApplication.getContext(),
                8
            )
        val immersivBadgesModel =
            ContentEncodingDecoder.getImmersiveContentBadgeModel(
                contentEncodings,
                AmazonApplication.getContext(),
                8
            )
        // The album asin and title are resolved in this order: local library entry, then the
        // parent's hydrated AlbumMetadata, then the album embedded in the track. Duration arrives
        // in seconds and is stored in millis, e.g. 215 s becomes 215000 ms; a missing duration
        // becomes 0.
        val metadata = TrackMetadata(
            item.blockRef,
            ContentPlaybackUtils.getTrackUri(trackAsin),
            tags = null,
            asin = trackAsin,
            title = item.title,
            albumAsin = amznLibItem?.albumAsin
                ?: (dmuHydrationMetdata as? AlbumMetadata)?.asin
                ?: brushAlbum?.asin,
            albumTitle = amznLibItem?.albumName
                ?: (dmuHydrationMetdata as? AlbumMetadata)?.title
                ?: brushAlbum?.title,
            artistTitle = brushArtist?.name,
            artistAsin = brushArtist?.asin,
            popularity = item.popularity,
            isInLibrary = isInLibrary,
            isOwned = isOwned,
            downloadState = amznLibItem?.downloadState,
            isExplicit = item.parentalControls?.isHasExplicitLanguage == true,
            trackPosition = item.trackNumber.toInt(),
            supportedTiers = BrushConverterUtils.convertTiers(item.contentTiers),
            assetType = item.assetType ?: "AUDIO",
            assetQuality = BrushConverterUtils.convertAssetQuality(item.assetQualities ?: emptyList()),
            duration = TimeUnit.SECONDS.toMillis(item.duration ?: 0L).toInt(),
            trackId = trackId,
            hasLyrics = item.isHasLyrics ?: false,
            contentEncodings = item.contentEncoding,
            playmodeEligibility = BrushConverterUtils.convertPlaymodeEligibility(item.playmodeEligibility),
            sortTitle = amznLibItem?.sortTitle ?: item.title,
            onDemandTiers = BrushConverterUtils.convertOnDemandTiers(
                item.contentTiers
            ),
            containerMetadata = BrushConverterUtils.getAlbumMetadata(brushAlbum, parentModelConfiguration)
        )

        // The slot is zero-based and appears only when the configuration allows album track
        // numbers, e.g. track number 5 gives slot 4; otherwise the slot is null.
        val descItemModel = DescriptiveRowItemModel(
            /* slotNumber = */ goodTracksModelConfiguration!!
                .shouldShowAlbumTrackNumber(metadata.parentEligibilities,)
                .takeIf { it }
                ?.let { item.trackNumber.toInt() - 1 },
            /* title = */ item.title,
            /* albumName = */ "",
            /* artistName = */ "",
            /* albumArtworkUrl = */ "",

            /* duration = */  "${item.duration}",
            /* isExplicit = */ item.parentalControls?.isHasExplicitLanguage == true,
            /* isStationContent = */ true,
            /* programmaticBadgesLabels = */ badgesModel.badgeText,
            /* authoredBadgesLabels = */ immersivBadgesModel.badgeText,
            /* showGoodTracksPlayback = */ false,
            /* displayState = */ if (item.contentTiers.isEmpty() && !isOwned) {
                // Empty content tiers disable the row unless the user owns the track; e.g. empty
                // tiers with isOwned false gives DISABLED, while any tier or ownership gives
                // NORMAL.
                DisplayState.DISABLED
            } else {
                DisplayState.NORMAL
            },
            /* itemStationKey = */ null,
            /* slotNumberViewStyle = */ SlotNumber.ONE,
            /* isOwned = */ goodTracksModelConfiguration.shouldShowRowStationIcon(isOwned),
            /* shouldShowRowCta = */ goodTracksModelConfiguration.shouldShowRowCta(metadata, metadata.parentEligibilities),
            /* miniBar = */ item.blockRef,
            /* contentType = */ contentType,
            /* contentMetadata = */ metadata,
            /* isInLibrary = */ isInLibrary,
            /* isExplicitEligible = */ !isNightwingOnly && item.contentTiers.isNotEmpty(),
            /* downloadStateModel = */TrackDownloadStateModelConverter().convert(amznLibItem?.downloadState),
        )
        // The result is never null at this point; null returns happen only on the missing-ASIN
        // path above.
        return descItemModel
    }

}
