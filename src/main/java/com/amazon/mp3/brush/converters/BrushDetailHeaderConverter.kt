/*
 * Builds the page header model for a Brush detail page. An Album becomes a
 * CollectionDetailHeaderModel and an Artist becomes an ArtistDetailHeaderModel, while any other
 * entity yields null. Both paths read display strings from the injected context, assemble playback
 * metadata for the entity and choose the header's action icons. The album path also passes the
 * model configuration to the shared converter utilities and the header icon util. Results also
 * depend on global state read at call time: the application capabilities and the account's
 * territory of residence.
 */
package com.amazon.mp3.brush.converters

import android.content.Context
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.baseviews.model.configuration.ModelConfiguration
import com.amazon.mp3.catalog.fragment.converter.BauhausDetailHeaderTextUtil
import com.amazon.mp3.detailpages.album.util.AlbumDetailPageHeaderUtil
import com.amazon.mp3.environment.MusicTerritory
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp4.R
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.models.ArtistDetailHeaderModel
import com.amazon.music.views.library.models.CollectionDetailHeaderModel
import com.amazon.music.views.library.models.DownloadStateModel
import com.amazon.music.views.library.models.PageHeaderActionIconModel
import com.amazon.music.views.library.models.PageHeaderActionIconModel.ActionType.PLAY
import com.amazon.music.views.library.models.PageHeaderActionIconModel.ActionType.SHUFFLE
import com.amazon.music.views.library.models.PageHeaderModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.musicensembleservice.brush.Album
import com.amazon.musicensembleservice.brush.Artist
import com.amazon.musicensembleservice.brush.Entity

/**
 * Converts Brush [Entity] to a detail page [PageHeaderModel]
 */
class BrushDetailHeaderConverter(
    private val context: Context,
    private val modelConfiguration: ModelConfiguration?
) : SingleBaseModelConverter<Entity> {

    /**
     * Dispatch is by runtime type only; no fields beyond the entity itself decide which header is
     * built.
     */
    override fun convert(data: Entity): BaseViewModel? {
        return when (data) {
            is Album -> convertAlbum(data)
            is Artist -> convertArtist(data)
            else -> null
        }
    }

    /**
     * Album headers are always built: fields are passed through as they are, and the download
     * state is a fixed NO_STATE model rather than one read from the library.
     */
    private fun convertAlbum(data: Album): PageHeaderModel {
        val name = context.getString(R.string.dmusic_library_item_name_album)
        val title = data.title
        val concatenatedArtistName = data.concatenatedArtistName
        val secondaryText = BauhausDetailHeaderTextUtil.getSecondaryText(data)
        val actionIconModels =
            AlbumDetailPageHeaderUtil.generateCatalogAlbumDetailHeaderIcons(
                data,
                modelConfiguration,
            )
        val albumMetadata = BrushConverterUtils.getAlbumMetadata(data, modelConfiguration)
        val albumArtworkUrl = data.image.url
        // The header resource ids for album and artist name are paired with their texts in the
        // constructor call below.
        val downloadStateModel = DownloadStateModel(DownloadStateModel.DownloadState.NO_STATE, 0)

        val detailHeaderModel = CollectionDetailHeaderModel(
            data.blockRef,
            name,
            title,
            R.id.AlbumName,
            concatenatedArtistName,
            R.id.ArtistName,
            secondaryText,
            null,
            actionIconModels,
            albumMetadata,
            downloadStateModel,
            albumArtworkUrl
        )

        // The SonicRush flag is a mutable property, set after construction from the capabilities
        // read at conversion time.
        detailHeaderModel.isSonicRushEnabled = AmazonApplication.getCapabilities().shouldShowSRPageHeaders()
        return detailHeaderModel
    }

    /**
     * Returns null when the artist has no ASIN, since the ASIN identifies the artist in its
     * metadata.
     */
    private fun convertArtist(data: Artist): PageHeaderModel? {
        val artistAsin = data.asin ?: return null
        val name = context.resources.getString(R.string.dmusic_library_item_name_artist)
        val primaryTitle = data.primaryTitle
        val shouldOverrideTitleCaps = shouldOverrideTitleCaps()
        val followerText = data.followerCountText
        val headerImageWrapperViewId = R.id.follower_count_text
        val heroArtUrl = data.heroImage?.url
        val backgroundArtUrl = data.image?.url
        // The header's station key is the artist name, while the metadata below receives
        // artistStationKey.
        val artistStationKey = data.name
        // A missing following flag counts as not followed; the metadata below applies the same
        // default.
        val isFollowed = data.isIsFollowing ?: false
        val stationKey = data.artistStationKey
        val artistMetadata = ArtistMetadata(
            data.blockRef,
            ContentPlaybackUtils.getArtistUri(data.asin),
            null,
            stationKey,
            artistAsin,
            data.primaryTitle,
            data.name,
            null,
            null,
            null,
            null,
            data.isIsFollowing ?: false
        )
        // Play and shuffle icons are requested explicitly only when entity playlists are
        // supported; otherwise the util's default icon set is used.
        val actionIconModels =
            if (AmazonApplication.getCapabilities().isEntityPlaylistSupported) {
                PageHeaderActionIconModel.generateArtistActionIconModels(
                    arrayOf(PLAY,
                    SHUFFLE)
                )
            } else {
                PageHeaderActionIconModel.generateArtistActionIconModels()
            }
        return ArtistDetailHeaderModel(
            data.blockRef,
            name,
            primaryTitle,
            shouldOverrideTitleCaps,
            followerText,
            headerImageWrapperViewId,
            heroArtUrl,
            backgroundArtUrl,
            artistStationKey,
            isFollowed,
            artistMetadata,
            actionIconModels
        )
    }

    /**
     * True only when the account's territory of residence matches Japan, compared ignoring case.
     */
    private fun shouldOverrideTitleCaps() =
        MusicTerritory.JAPAN.equalsIgnoreCase(AccountDetailUtil.getMusicTerritoryOfResidence())
}
