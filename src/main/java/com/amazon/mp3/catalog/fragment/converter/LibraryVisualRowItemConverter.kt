/*
 * Turns library items into VisualRowItemModel rows for list display, choosing a builder by the
 * item's runtime type: track placeholder, track, playlist, catalog playlist, album or artist. Each
 * conversion first asks getContentMetadata, which subclasses may override, and builds no row when
 * that returns null. Mutable fields such as playlist, containerMetadata, titleId, artworkId and
 * isOnDemandGoldenPlaylist are read at conversion time, so callers set them before converting and
 * they apply to every row built afterwards. Subscription flags are read once at construction and
 * change only through refreshUserSubscriptionValues.
 */
package com.amazon.mp3.catalog.fragment.converter

import android.content.Context
import android.net.Uri
import android.view.View
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.baseviews.model.configuration.TrackModelConfiguration
import com.amazon.mp3.brush.converters.TrackDownloadStateModelConverter
import com.amazon.mp3.eligibility.CachedCapabilityActionProviderImpl
import com.amazon.mp3.featuregate.FeatureFlagCache
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.Artist
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.library.item.TrackPlaceHolder
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.prime.PrimePlaylistTracksTable
import com.amazon.mp3.util.ContentEncodingDecoder
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.platform.providers.EntityEligibilitiesProvider
import com.amazon.music.views.library.converter.SingleModelMetadataListConverter
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.models.DownloadStateModel
import com.amazon.music.views.library.models.VisualRowItemModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.mp4.R

/**
 * canDrag and displayRowNumber are nullable and count as false unless exactly true.
 * displaysDownloadState only affects track rows, and needHorizontalMargin sets insetHorizontally
 * on every row. presetPlayState and cachedActionProviderImpl are used only on the track path.
 */
@Suppress("LongParameterList")
/**
 * Converter that converts data AbstractItems into one of the VisualRowItem types
 */
open class LibraryVisualRowItemConverter(
    private val context: Context,
    var canDrag: Boolean? = false,
    private val displayRowNumber: Boolean? = false,
    private val displaysDownloadState: Boolean = true,
    private val needHorizontalMargin: Boolean = true,
    private val presetPlayState: Int? = null,
    private val cachedActionProviderImpl: CachedCapabilityActionProviderImpl? = null
    ) : SingleModelMetadataListConverter<AbstractItem> {
    /**
     * Captured from the current subscription when the converter is created and not re-read
     * afterwards. isIvy feeds the immersive badges, and isNightwingOnly feeds the track add button
     * and ownership checks.
     */
    private var isIvy: Boolean = UserSubscriptionUtil.getUserSubscription().isIvy
    private var isNightwingOnly: Boolean = UserSubscriptionUtil.getUserSubscription().isNightwingOnly()

    /**
     * Attached to each TrackMetadata built for a track row, so all track rows from this converter
     * share one container; other row types ignore it.
     */
    var containerMetadata: ContentMetadata? = null
    /**
     * Parent of the track rows being built. When it is set, track rows omit the date and receive
     * its eligibilities. It is assigned to an EntityEligibilitiesProvider in convertTrack, so
     * AbstractItem must be usable as one.
     */
    var playlist: AbstractItem? = null

    /**
     * Optional view ids applied to the image and title of album, artist and playlist rows; track
     * rows leave them unset.
     */
    var titleId: Int? = null
    var artworkId: Int? = null

    /**
     * When true, convertTrack skips the purchase and VAT branches whatever the track's ownership.
     */
    var isOnDemandGoldenPlaylist = false

    /**
     * Built on first use and returned for every TrackPlaceHolder, so all placeholder rows share
     * one model with ellipsis text, placeholder artwork and empty metadata. needHorizontalMargin
     * is read only at that first use.
     */
    val trackPlaceHolder: VisualRowItemModel by lazy {
        VisualRowItemModel(
            primaryText = "...",
            rowImage = ArtworkFrameModel(resourceId = R.drawable.song_placeholder),
            is16x9Tile = false,
            contentType = 2,
            insetHorizontally = needHorizontalMargin,
            metadata = object : ContentMetadata {
                override val uri: Uri = Uri.EMPTY
                override val viewId: String = ""
                override val tags: List<String> = emptyList()
            },
            isInLibrary = false,
            enableAdd = false,
            downloadStateModel = null
        )
    }

    /**
     * Interface entry point; passing no position means metadata is built without one.
     */
    override fun convert(data: AbstractItem): BaseViewModel? {
        return convert(data, position = null)
    }

    /**
     * Metadata is computed before the type dispatch, and a null result gives a null row even for a
     * recognised type.
     */
    fun convert(data: AbstractItem, position: Int?): BaseViewModel? {
        val metadata = getContentMetadata(data, position)
        var viewModel: VisualRowItemModel? = null

        if (metadata != null) {
            viewModel = when (data) {
                is TrackPlaceHolder -> convertTrackPlaceHolder(metadata)
                is MusicTrack -> convertTrack(data, metadata)
                is Playlist -> convertPlaylist(data, metadata)
                is CatalogPlaylist -> convertCatalogPlaylist(data, metadata)
                is Album -> convertAlbum(data, metadata)
                is Artist -> convertArtist(data, metadata)
                else -> null
            }
        }
        return viewModel
    }

    /**
     * Ignores the metadata and returns the shared lazy placeholder instance.
     */
    private fun convertTrackPlaceHolder(metadata: ContentMetadata): VisualRowItemModel {
        return trackPlaceHolder
    }

    /**
     * Override point for subclasses that derive metadata differently; the default passes the item
     * and row position to LibraryContentMetadataConverter.
     */
    protected open fun getContentMetadata(data: AbstractItem, position: Int?): ContentMetadata? {
        return LibraryContentMetadataConverter.convert(data, position)
    }

    private fun convertTrack(track: MusicTrack, metadata: ContentMetadata): VisualRowItemModel {
        // Both badges are built from the track's encodings with View.GONE passed in. The stereo
        // badge also depends on the Katana flag and the immersive one on isIvy, and only their
        // badgeText reaches the row.
        val encodingBadgeModel = ContentEncodingDecoder.getEncodingBadgeModel(
            track.contentEncodings,
            context,
            View.GONE,
            FeatureFlagCache.isKatanaEnabled
        )
        val immersiveBadgeModel = ContentEncodingDecoder.getImmersiveContentBadgeModel(
            track.contentEncodings, context, View.GONE,
            isIvy
        )
        // A VIDEO asset gets content type 7 and uses its album art URL as video art; any other
        // asset gets 2 and no video art. So a VIDEO track yields rowType 7, is16x9Tile true and
        // enableAdd false.
        val rowType = if (track.assetType == PrimePlaylistTracksTable.AssetType.VIDEO) 7 else 2;
        val videoArtUrl = if (track.assetType == PrimePlaylistTracksTable.AssetType.VIDEO) track.albumArtUrl else null;

        // A null parent playlist passes through as null.
        val playlistAsEntityEligible: EntityEligibilitiesProvider? = playlist
        // Done before shouldShowRowCta and before the row is built, so the track already carries
        // its parent's eligibilities when the CTA is decided.
        track.setParentEligibilities(playlistAsEntityEligible)
        // Only TrackMetadata has a container slot; other metadata kinds are left as they are.
        if (metadata is TrackMetadata) {
            metadata.containerMetadata = containerMetadata
        }
        val rowCta = TrackModelConfiguration(cachedActionProviderImpl).shouldShowRowCta(track, playlistAsEntityEligible)

        var purchaseButtonVisible = false
        var vatTaxInfoVisible = false
        // Both flags stay false if the track is owned, SonicRush is enabled, the user is not
        // isNightwingOnly, or the playlist is on-demand golden. Otherwise a parent playlist that
        // is both free and free-on-demand picks the purchase button, and anything else, including
        // no playlist, picks VAT info.
        if (!track.isNotOwned || FeatureFlagCache.isSonicRushEnabled || !isNightwingOnly || isOnDemandGoldenPlaylist) {
            // neither flag is set
        } else if (playlist != null && playlist!!.isFree && playlist!!.isFreeOnDemand) {
            purchaseButtonVisible = true
        } else {
            vatTaxInfoVisible = true
        }

        // A track can be liked only when the likes-everywhere capability is on and its asin is
        // neither null nor empty.
        val canLikeTrack = if (AmazonApplication.getCapabilities().isLikesEverywhereEnabled()) { // show only for LE user
            !track.asin.isNullOrEmpty()
        } else false
        // rowNumber comes from trackNum only when displayRowNumber is exactly true, and the date
        // appears only when no parent playlist is set. enableAdd needs a non-video asset and
        // either a user who is not isNightwingOnly or a likeable track.
        return VisualRowItemModel(
            rowNumber = if (displayRowNumber == true) track.trackNum.toInt() else null,
            primaryText = track.title,
            secondaryText1 = track.artistName,
            secondaryText2 = track.albumName,
            date = if (playlist == null) track.dateUpdated.toString() else null,
            time = track.duration.toString(),
            hasLyricsAvailable = track.hasLyrics(),
            shouldShowBadging = true,
            stereoBadgeText = encodingBadgeModel.badgeText,
            spatialBadgeText = immersiveBadgeModel.badgeText,
            showExplicitBadge = false,
            rowImage = LibraryArtworkFrameConverter.convert(track, metadata, videoArtUrl, presetPlayState, rowCta),
            canDrag = canDrag == true,
            is16x9Tile = track.assetType == PrimePlaylistTracksTable.AssetType.VIDEO,
            insetHorizontally = needHorizontalMargin,
            contentType = rowType,
            metadata = metadata,
            isInLibrary = isTrackInLibrary(track),
            enableAdd = (!isNightwingOnly || canLikeTrack) && track.assetType != PrimePlaylistTracksTable.AssetType.VIDEO,
            downloadStateModel = if (displaysDownloadState) TrackDownloadStateModelConverter().convert(track.downloadState) else null,
            isLiked = track.isLiked
        )
    }

    /**
     * Artist, catalog playlist, playlist and album rows take their library flag from the item and
     * get a DOWNLOADED state with 0 only when the item is downloaded, otherwise no download model,
     * regardless of displaysDownloadState.
     */
    private fun convertArtist(artist: Artist, metadata: ContentMetadata): VisualRowItemModel {
        return VisualRowItemModel(
            primaryText = artist.name,
            rowImage = LibraryArtworkFrameConverter.convert(artist, metadata),
            rowImageId = artworkId,
            primaryTextId = titleId,
            insetHorizontally = needHorizontalMargin,
            contentType = 4,
            metadata = metadata,
            isInLibrary = artist.isInLibrary,
            downloadStateModel = if (artist.isDownloaded) {
                DownloadStateModel(DownloadStateModel.DownloadState.DOWNLOADED, 0)
            } else {
                null
            })
    }

    /**
     * Catalog playlists show the raw track count as plain text, while convertPlaylist formats the
     * count through a string resource.
     */
    private fun convertCatalogPlaylist(playlist: CatalogPlaylist, metadata: ContentMetadata): VisualRowItemModel {
        return VisualRowItemModel(
            primaryText = playlist.title,
            secondaryText1 = playlist.trackCount.toString(),
            rowImage = LibraryArtworkFrameConverter.convert(playlist, metadata),
            rowImageId = artworkId,
            primaryTextId = titleId,
            insetHorizontally = needHorizontalMargin,
            contentType = 1,
            metadata = metadata,
            isInLibrary = playlist.isInLibrary,
            downloadStateModel = if (playlist.isDownloaded) {
                DownloadStateModel(DownloadStateModel.DownloadState.DOWNLOADED, 0)
            } else {
                null
            })
    }

    private fun convertPlaylist(playlist: Playlist, metadata: ContentMetadata): VisualRowItemModel {
        return VisualRowItemModel(
            primaryText = playlist.name,
            secondaryText1 = context.resources.getString(R.string.dmusic_library_playlists_songs_count, playlist.trackCount),
            rowImage = LibraryArtworkFrameConverter.convert(playlist, metadata),
            rowImageId = artworkId,
            primaryTextId = titleId,
            insetHorizontally = needHorizontalMargin,
            contentType = 1,
            metadata = metadata,
            isInLibrary = playlist.isInLibrary,
            downloadStateModel = if (playlist.isDownloaded) {
                DownloadStateModel(DownloadStateModel.DownloadState.DOWNLOADED, 0)
            } else {
                null
            })
    }

    /**
     * Unlike the track path, this stereo badge call passes no Katana flag.
     */
    private fun convertAlbum(album: Album, metadata: ContentMetadata): VisualRowItemModel {
        val encodingBadgeModel = ContentEncodingDecoder.getEncodingBadgeModel(
            album.contentEncodings,
            context,
            View.GONE
        )
        val immersiveBadgeModel = ContentEncodingDecoder.getImmersiveContentBadgeModel(
            album.contentEncodings, context, View.GONE,
            isIvy
        )
        return VisualRowItemModel(
            primaryText = album.title,
            secondaryText1 = album.artistName,
            shouldShowBadging = true,
            stereoBadgeText = encodingBadgeModel.badgeText,
            spatialBadgeText = immersiveBadgeModel.badgeText,
            showExplicitBadge = false,
            hasBadgeError = false,
            rowImage = LibraryArtworkFrameConverter.convert(album, metadata),
            rowImageId = artworkId,
            primaryTextId = titleId,
            insetHorizontally = needHorizontalMargin,
            contentType = 0,
            metadata = metadata,
            isInLibrary = album.isInLibrary,
            downloadStateModel = if (album.isDownloaded) {
                DownloadStateModel(DownloadStateModel.DownloadState.DOWNLOADED, 0)
            } else {
                null
            })
    }

    /**
     * A track counts as in the library when it is already there or cannot be added. For example,
     * isInLibrary false with isAddableToLibrary false gives true.
     */
    private fun isTrackInLibrary(track: MusicTrack): Boolean {
        return (track.isInLibrary || !track.isAddableToLibrary)
    }

    /**
     * Only conversions made after this call see the new values; rows already built keep the flags
     * they were made with.
     */
    fun refreshUserSubscriptionValues(isIvy: Boolean, isNightwingOnly: Boolean) {
        this.isIvy = isIvy;
        this.isNightwingOnly = isNightwingOnly
    }


}
