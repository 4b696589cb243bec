/*
 * Maps a library item to the refinements row shown on its detail page. Albums get a model built
 * from their content encodings, the default filters and the offline flag. Artists get a fixed
 * artist model. User and catalog playlists each get a lazily built model, returned only when the
 * playlist configuration allows refinements. Any other item type yields null.
 */
package com.amazon.mp3.catalog.fragment.converter

import com.amazon.mp3.baseviews.model.configuration.ContainerModelConfiguration
import com.amazon.mp3.baseviews.model.configuration.PlaylistModelConfiguration
import com.amazon.mp3.catalog.fragment.viewmodel.AudioQualityRefinementEvaluator
import com.amazon.mp3.catalog.fragment.viewmodel.RefinementsModelBuilder
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.Artist
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.util.ContentEncodingDecoder
import com.amazon.mp3.view.refinements.RefinementFilterType
import com.amazon.music.platform.providers.EntityEligibilitiesProvider
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.ExposedRefinementListModel
import com.amazon.music.views.library.models.base.BaseViewModel

class LibraryDetailRefinementsConverter @JvmOverloads constructor(
    private val isOffline: Boolean = false,
    private val defaultFilters: Set<RefinementFilterType>? = null,
    private val configuration: ContainerModelConfiguration? = null
) : SingleBaseModelConverter<AbstractItem> {

    /**
     * This is built once per converter instance and reused, so every qualifying playlist
     * conversion returns the same object.
     */
    private val userPlaylistRefinementModel: ExposedRefinementListModel by lazy {
        RefinementsModelBuilder()
            .useOfflineState(isOffline)
            .build(RefinementsModelBuilder.RefinementType.USER_PLAYLIST_DP)
    }

    private val catalogPlaylistRefinementModel: ExposedRefinementListModel by lazy {
        RefinementsModelBuilder()
            .useOfflineState(isOffline)
            .build(RefinementsModelBuilder.RefinementType.CATALOG_PLAYLIST_DP)
    }

    /**
     * The checks run in this order: Album, Artist, Playlist, CatalogPlaylist; the first match
     * wins.
     */
    override fun convert(data: AbstractItem): BaseViewModel? {
        (data as? Album)?.let {
            return convertAlbum(it)
        }

        (data as? Artist)?.let {
            return convertArtist()
        }

        (data as? Playlist)?.let {
            return convertPlaylist(it)
        }

        (data as? CatalogPlaylist)?.let {
            return convertCatalogPlaylist(it)
        }
        return null
    }

    private fun convertAlbum(data: Album): ExposedRefinementListModel {
        // Parsed encodings are collapsed into a set, so duplicates reach the evaluator only once.
        val encodings = ContentEncodingDecoder.parseFrom(data.contentEncodings).toSet()
        val evaluator = AudioQualityRefinementEvaluator(encodings)
        return RefinementsModelBuilder(evaluator, defaultFilters = defaultFilters).useOfflineState(isOffline).build(RefinementsModelBuilder.RefinementType.ALBUM_DP)
    }

    private fun convertArtist(): ExposedRefinementListModel {
        // Unlike the album model, this ignores isOffline and defaultFilters and is rebuilt on
        // every call.
        return RefinementsModelBuilder().build(RefinementsModelBuilder.RefinementType.ARTIST_DP)
    }

    private fun convertPlaylist(data: Playlist): ExposedRefinementListModel? {
        // Falls back to a fresh PlaylistModelConfiguration when none was injected. data must
        // implement EntityEligibilitiesProvider or the cast throws.
        return if ((configuration
                ?: PlaylistModelConfiguration()).shouldShowRefinementsOption(data as EntityEligibilitiesProvider)) userPlaylistRefinementModel else null
    }

    private fun convertCatalogPlaylist(data: CatalogPlaylist): ExposedRefinementListModel? {
        // This follows the same rule as user playlists but returns the catalog playlist model.
        return if ((configuration
                ?: PlaylistModelConfiguration()).shouldShowRefinementsOption(data as EntityEligibilitiesProvider)) catalogPlaylistRefinementModel else null
    }
}
