/*
 * Builds the ordered list of action icons for an album page header. The catalog and downloaded
 * entry points work out ownership and addability. They then pass these to one of two builders,
 * chosen by the SR_page_headers flag, with isOffline false for catalog and true for downloaded.
 * Each builder runs a fixed order of checks (no ASIN, then the subscription check, then the
 * general case) and returns icons in display order. shouldShowAddIcon checks tracks against the
 * local library.
 */
package com.amazon.mp3.detailpages.album.util

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.baseviews.model.configuration.AlbumModelConfiguration
import com.amazon.mp3.baseviews.model.configuration.ModelConfiguration
import com.amazon.mp3.brush.converters.BrushConverterUtils
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp3.util.extensions.getContentMetadata
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.models.PageHeaderActionIconModel
import com.amazon.musicensembleservice.brush.Album
import com.amazon.musicensembleservice.brush.Track

object AlbumDetailPageHeaderUtil {
    /**
     * Built once, on first use by generateVRAlbumDetailHeaderIcons, and shared by all later calls.
     */
    private val configuration by lazy { AlbumModelConfiguration() }

    fun generateAlbumDetailHeaderIcons(
        asin: String?,
        isOwned: Boolean,
        isAddable: Boolean,
        isOffline: Boolean,
    ): List<PageHeaderActionIconModel> {
        return mutableListOf<PageHeaderActionIconModel>().apply {
            when {
                // Without an ASIN only play and shuffle are offered; return@apply ends the block
                // early and the list is still returned.
                asin.isNullOrEmpty() -> {
                    add(PageHeaderActionIconModel(PageHeaderActionIconModel.ActionType.PLAY))
                    add(PageHeaderActionIconModel(PageHeaderActionIconModel.ActionType.SHUFFLE))
                    return@apply
                }
                // Only the subscription check and ownership decide this branch; isAddable and
                // isOffline are ignored here.
                UserSubscriptionUtil.isNightwingOnly() && !isOwned -> {
                    add(PageHeaderActionIconModel(PageHeaderActionIconModel.ActionType.STATION,
                        isLargeIcon = true))
                    add(PageHeaderActionIconModel(PageHeaderActionIconModel.ActionType.OVERFLOW))
                }
                else -> {
                    val isLikesDataAvailabilityFeatureEnabled =
                        AmazonApplication.getCapabilities().isLikesEverywhereEnabled
                    val favoriteAction = PageHeaderActionIconModel(PageHeaderActionIconModel.ActionType.FAVORITE)
                    val addToPlaylistAction = PageHeaderActionIconModel(PageHeaderActionIconModel.ActionType.ADD)
                    add(PageHeaderActionIconModel(PageHeaderActionIconModel.ActionType.PLAY))
                    add(PageHeaderActionIconModel(PageHeaderActionIconModel.ActionType.SHUFFLE))
                    // Favorite and add are exclusive: with the likes capability on, add is never
                    // shown, and when offline nothing fills that slot. Example: likes off and
                    // isAddable true gives PLAY, SHUFFLE, ADD, DOWNLOAD, OVERFLOW.
                    when {
                        isLikesDataAvailabilityFeatureEnabled -> if (!isOffline) {
                            add(favoriteAction)
                        }
                        isAddable -> add(addToPlaylistAction)
                    }
                    add(PageHeaderActionIconModel(PageHeaderActionIconModel.ActionType.DOWNLOAD))
                    add(PageHeaderActionIconModel(PageHeaderActionIconModel.ActionType.OVERFLOW))
                }
            }
        }
    }

    fun generateCatalogAlbumDetailHeaderIcons(album: Album, modelConfiguration: ModelConfiguration?): List<PageHeaderActionIconModel> {
        val metadata = modelConfiguration?.getContentMetadata()
        // Computed before the flag check, so the library lookups in shouldShowAddIcon run on both
        // paths.
        val isAddable = shouldShowAddIcon(album.tracks)
        // An AlbumMetadata from the configuration wins even when its isOwned is null, which counts
        // as not owned; album.isIsOwned is used only when no AlbumMetadata is present.
        val isOwned = if (metadata is AlbumMetadata) metadata.isOwned == true else album.isIsOwned
        return if (Feature.SR_page_headers.isEnabled()) {
            val albumMetadata = BrushConverterUtils.getAlbumMetadata(album, modelConfiguration)
            generateVRAlbumDetailHeaderIcons(albumMetadata, isOwned, isAddable, false)
        } else {
            generateAlbumDetailHeaderIcons(album.asin, isOwned, isAddable, false)
        }
    }

    fun generateDownloadedAlbumDetailHeaderIcons(album: com.amazon.mp3.library.item.Album): List<PageHeaderActionIconModel> {
        return if (Feature.SR_page_headers.isEnabled()) {
            val albumMetadata = BrushConverterUtils.getAlbumMetadata(album)
            // Falls back to isAllOwned only when the metadata leaves isOwned null; downloaded
            // albums are never addable and always treated as offline.
            val isOwned = albumMetadata.isOwned ?: album.isAllOwned
            generateVRAlbumDetailHeaderIcons(albumMetadata, isOwned, false, true)
        } else {
            generateAlbumDetailHeaderIcons(album.asin, album.isAllOwned, false, true)
        }

    }

    fun generateVRAlbumDetailHeaderIcons(albumMetadata: AlbumMetadata?, isOwned: Boolean, isAddable: Boolean, isOffline: Boolean): List<PageHeaderActionIconModel> {
        return mutableListOf<PageHeaderActionIconModel>().apply {
            // Null metadata gives not playable, and also a null ASIN, so the early return below is
            // taken.
            val isPlayable = albumMetadata?.let { configuration.shouldShowOnDemandCapability(it) } ?: false
            val asin = albumMetadata?.asin
            val isPrimeUser: Boolean = UserSubscriptionUtil.getUserSubscription().isNightwingOnly
            val isDownloadTextButtonEnabled = Feature.supports_download_text_button.isEnabled()
            val favoriteIconModel = PageHeaderActionIconModel(PageHeaderActionIconModel.ActionType.FAVORITE)
            val addIconModel = PageHeaderActionIconModel(PageHeaderActionIconModel.ActionType.ADD)
            val overflowIconModel = PageHeaderActionIconModel(PageHeaderActionIconModel.ActionType.OVERFLOW)
            val playIconModel = PageHeaderActionIconModel(PageHeaderActionIconModel.ActionType.PLAY)
            val textDownloadIconModel = PageHeaderActionIconModel(PageHeaderActionIconModel.ActionType.DOWNLOAD, isLargeIcon = true)
            val downloadIconModel = PageHeaderActionIconModel(PageHeaderActionIconModel.ActionType.DOWNLOAD)
            val shuffleIconModel = PageHeaderActionIconModel(PageHeaderActionIconModel.ActionType.SHUFFLE)
            val disabledShuffleIconModel = PageHeaderActionIconModel(PageHeaderActionIconModel.ActionType.SHUFFLE, isLargeIcon = true)
            when {
                asin.isNullOrEmpty() -> {
                    add(playIconModel)
                    add(shuffleIconModel)
                    // Returns the list from the whole function through the inline apply, so none
                    // of the later checks run.
                    return this
                }
                // Owned albums get play, a large download, shuffle and overflow; unowned ones get
                // only a large shuffle and overflow, whatever isPlayable, isAddable or isOffline
                // are.
                isPrimeUser -> {
                    if(isOwned) {
                        add(playIconModel)
                        add(textDownloadIconModel)
                        add(shuffleIconModel)
                        add(overflowIconModel)
                    }
                    else {
                        add(disabledShuffleIconModel)
                        add(overflowIconModel)
                    }
                    return this
                }
                else -> {
                    val isLikesDataAvailabilityFeatureEnabled =
                        AmazonApplication.getCapabilities().isLikesEverywhereEnabled
                    // When the album is not playable, a large shuffle model takes the first slot
                    // and the plain shuffle below is skipped.
                    if (isPlayable) {
                        add(playIconModel)
                    } else {
                        val disabledPlayIconModel = PageHeaderActionIconModel(PageHeaderActionIconModel.ActionType.SHUFFLE, isLargeIcon = true)
                        add(disabledPlayIconModel)
                    }
                    if (isOwned && isDownloadTextButtonEnabled) {
                        add(textDownloadIconModel)
                    }
                    if(isPlayable) {
                        add(shuffleIconModel)
                    }
                    when {
                        isLikesDataAvailabilityFeatureEnabled -> if (!isOffline) {
                            add(favoriteIconModel)
                        }
                        isAddable -> add(addIconModel)
                    }
                    // The small download icon needs a playable album and the text button flag off,
                    // so the two download icons never appear together. Example: playable, owned,
                    // flag on, likes off, not addable gives PLAY, large DOWNLOAD, SHUFFLE,
                    // OVERFLOW.
                    if (isPlayable) {
                        if (!isDownloadTextButtonEnabled) {
                            add(downloadIconModel)
                        }
                    }
                    add(overflowIconModel)
                }
            }
        }
    }

    /**
     * True when any track with an ASIN and at least one content tier is absent from the library or
     * not marked in library. Other tracks are skipped, so an empty or fully filtered list gives
     * false. Each call makes a new factory and does one lookup per remaining track.
     */
    fun shouldShowAddIcon(tracks: List<Track>): Boolean {
        val factory = CirrusSourceLibraryItemFactory(AmazonApplication.getContext())
        return tracks.filter { it.asin != null && it.contentTiers.isNotEmpty() }
            .map { factory.getTrackForAsin(it.asin) }
            .any { !(it?.ownershipStatus?.isInLibrary ?: false) }
    }
}
