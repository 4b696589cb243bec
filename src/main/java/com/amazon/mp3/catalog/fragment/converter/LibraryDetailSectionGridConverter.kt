/*
 * Builds the section grid that holds an album's or playlist's rows. getChildrenModels turns an
 * album's tracks, ordered by disc number, into row models through the injected content converter
 * and the album adapter. convert then wraps whatever children it is given in a
 * SectionGridViewModel tagged as a filterable track list. The tile type is derived from the
 * injected content converter, so the grid's layout matches the rows it holds.
 */
package com.amazon.mp3.catalog.fragment.converter

import com.amazon.mp3.detailpages.album.util.LibraryAlbumDetailSectionGridConverterAdapter
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.SectionGridViewModel
import com.amazon.music.views.library.models.base.BaseViewModel

class LibraryDetailSectionGridConverter(
    private val contentConverter: SingleBaseModelConverter<AbstractItem>,
) : BaseContainerModelConverter<AbstractItem> {

    /**
     * Only Album, CatalogPlaylist and Playlist get a grid, and any other item type returns null.
     * Playlists get no children from getChildrenModels here, so for them a null children list
     * yields an empty grid.
     */
    override fun convert(data: AbstractItem, children: List<BaseViewModel>?): SectionGridViewModel? {
        when (data) {
            is Album -> return convertTrackGroup(children)
            is CatalogPlaylist -> return convertTrackGroup(children)
            is Playlist -> return convertTrackGroup(children)
        }
        return null
    }

    private fun convertTrackGroup(
        children: List<BaseViewModel>?,
    ): SectionGridViewModel {
        return SectionGridViewModel(
            models = children ?: emptyList(),
            tileType = LibraryLayoutTypeUtil.getLayoutType(contentConverter),
            tags = mutableListOf(
                "TRACK_LIST_TAG",
                "FILTERABLE_MODELS_CONTAINER_TAG",
            ),
        )
    }

    /**
     * Only albums produce children here, with their tracks in disc-number order; playlists and
     * every other type return null.
     */
    override fun getChildrenModels(data: AbstractItem): List<BaseViewModel>? {
        return when (data) {
            is Album -> {
                val modelList: List<BaseViewModel> =
                    getAlbumChildrenModels(data.tracksWithDiscNumberSortOrder)
                modelList
            }

            else -> null
        }
    }

    private fun getAlbumChildrenModels(trackItems: Collection<MusicTrack>): List<BaseViewModel> {
        return LibraryAlbumDetailSectionGridConverterAdapter.getChildrenModels(
            contentConverter,
            trackItems,
        )
    }

    /**
     * Builds the same row models as the album path, from whatever track list the caller passes.
     */
    fun getChildrenModelsWithTracks(tracks: List<MusicTrack>): List<BaseViewModel> {
        return getAlbumChildrenModels(tracks)
    }

    fun getSectionChildrenModels(list: List<AbstractItem>): List<BaseViewModel> {
        return getContentModels(list)
    }

    /**
     * Items that the content converter maps to null are dropped, so the result can be shorter than
     * the input. An empty input gives an empty list.
     */
    private fun getContentModels(contentItems: Collection<AbstractItem>): List<BaseViewModel> {
        return mutableListOf<BaseViewModel>().also { results ->
            contentItems.forEach { content ->
                contentConverter.convert(content)?.let { model ->
                    results.add(model)
                }
            }
        }
    }
}
