/*
 * Turns a library track into a DescriptiveRowItemModel for a row view. convert first builds
 * ContentMetadata through LibraryContentMetadataConverter without a position. For a MusicTrack
 * only, it then reads badges, row index, duration and download state straight from the track and
 * bundles them with that metadata. Any other item, or an item whose metadata is null, yields null.
 */
package com.amazon.mp3.catalog.fragment.converter

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.baseviews.model.configuration.TrackModelConfiguration
import com.amazon.mp3.brush.converters.TrackDownloadStateModelConverter
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.prime.PrimePlaylistTracksTable
import com.amazon.mp3.util.ContentEncodingDecoder
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.DescriptiveRowItemModel
import com.amazon.music.views.library.models.SlotNumber

class LibraryDescriptiveRowItemConverter : SingleBaseModelConverter<AbstractItem> {
    /**
     * Metadata is built before the type check, so non-track items are converted and then
     * discarded.
     */
    override fun convert(data: AbstractItem) =
        LibraryContentMetadataConverter.convert(data)?.let { metadata ->
            when (data) {
                is MusicTrack -> convertTrack(data, metadata)
                else -> null
            }
        }

    private fun convertTrack(track: MusicTrack, metadata: ContentMetadata): DescriptiveRowItemModel {
        // Both badges are derived from the same contentEncodings with the same size argument, and
        // only their badgeText is kept.
        val contentEncodingBadge = ContentEncodingDecoder.getEncodingBadgeModel(
            track.contentEncodings,
            AmazonApplication.getContext(),
            8
        )
        val immersiveContentBadge = ContentEncodingDecoder.getImmersiveContentBadgeModel(
            track.contentEncodings,
            AmazonApplication.getContext(),
            8
        )
        // A fresh configuration is read on each call. When it allows track numbers, the row index
        // is trackNum minus one, so track 1 becomes 0; otherwise the index is null.
        val trackIndex = TrackModelConfiguration().let {
            if (it.shouldShowTrackNumber()) track.trackNum.toInt() - 1 else null }
        val trackTitle = track.title
        // Duration is passed as the raw number's string, with no time formatting.
        val trackDuration = track.duration.toString()
        val hasLyrics = track.hasLyrics()
        val encodingBadge = contentEncodingBadge.badgeText
        val imContentBadge = immersiveContentBadge.badgeText
        val slotNumber =SlotNumber.ONE
        // VIDEO tracks get one content type code, and all other asset types, including null, get
        // the other.
        val assetType = if (track.assetType == PrimePlaylistTracksTable.AssetType.VIDEO) 7 else 2
        val isInLibrary = track.isInLibrary
        // enableAdd is simply the inverse of isInLibrary.
        val isDownloadable = !track.isInLibrary
        val downloadModel = TrackDownloadStateModelConverter().convert(track.downloadState)
        val isLiked = track.isLiked

         return DescriptiveRowItemModel(
             rowNumber = trackIndex,
             primaryText = trackTitle,
             secondaryText1 = "",
             secondaryText2 = "",
             date = "",
             time = trackDuration,
             hasLyricsAvailable = hasLyrics,
             shouldShowBadging = true,
             stereoBadgeText =  encodingBadge,
             spatialBadgeText = imContentBadge,
             hasBadgeError = false,
             slotNumber = slotNumber,
             viewRefId = "",
             contentType = assetType,
             metadata = metadata,
             isInLibrary = isInLibrary,
             enableAdd = isDownloadable,
             downloadStateModel = downloadModel,
             isLiked = isLiked
         )
    }
}
