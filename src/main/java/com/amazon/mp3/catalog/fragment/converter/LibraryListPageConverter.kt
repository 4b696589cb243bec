/*
 * Turns a page of library items (albums, artists, playlists or songs) into the row view models of
 * a list page. A typed entry point picks a representative item, either the first in the list or a
 * new blank instance of that type. Its runtime type selects the header, the refinement bar and the
 * empty state. Only page 0 gets those rows, and an empty page 0 stops after the empty state. All
 * other rows come from contentConverter and are numbered across pages with pageSize. convert only
 * wraps children already built by those entry points into a PageGridViewModel.
 */
package com.amazon.mp3.catalog.fragment.converter

import android.content.Context

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.catalog.fragment.viewmodel.RefinementsModelBuilder
import com.amazon.mp3.library.cache.likes.LikesStateCacheManager
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.Artist
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.likes.LikesHelper
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.extensions.areRefinementsApplied
import com.amazon.mp3.view.refinements.RefinementFilterType
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.ExposedRefinementListModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.base.BaseViewContentModel
import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * This converter parses library list page (containing list of albums|artists|playlists|songs)
 * into a list of rows (using PageGridViewModel)
 */
class LibraryListPageConverter(
    private val context: Context?,
    private val contentConverter: SingleBaseModelConverter<AbstractItem>?,
    private val withRefinements: Boolean = false,
    private val defaultFilters: Set<RefinementFilterType>? = null,
    private val pageSize: Int? = null
) :
    BaseContainerModelConverter<List<AbstractItem>> {

    /**
     * Each refinement model is built from defaultFilters on first access, then reused for every
     * later page and call on this converter. So the empty-state check in getChildrenModels reads
     * the same instance that was added to the list.
     */
    private val librarySongsRefinementsModel: ExposedRefinementListModel by lazy {
        RefinementsModelBuilder(defaultFilters = defaultFilters)
            .build(RefinementsModelBuilder.RefinementType.LIBRARY_SONGS)
    }

    private val libraryPlaylistsRefinementsModel: ExposedRefinementListModel by lazy {
        RefinementsModelBuilder(defaultFilters = defaultFilters)
            .build(RefinementsModelBuilder.RefinementType.LIBRARY_PLAYLISTS)
    }

    private val libraryAlbumsRefinementListModel: ExposedRefinementListModel by lazy {
        RefinementsModelBuilder(defaultFilters = defaultFilters)
            .build(RefinementsModelBuilder.RefinementType.LIBRARY_ALBUMS)
    }

    private val libraryArtistRefinementListModel: ExposedRefinementListModel by lazy {
        RefinementsModelBuilder(defaultFilters = defaultFilters)
            .build(RefinementsModelBuilder.RefinementType.LIBRARY_ARTISTS)
    }

    /**
     * data is not read: rows must already be built by one of the get*ChildrenModels methods and
     * passed in as children, and null gives an empty grid. The page index is always 0 and the
     * token empty, whatever page the children came from.
     */
    override fun convert(data: List<AbstractItem>, children: List<BaseViewModel>?): PageGridViewModel {
        return PageGridViewModel(
            models = children ?: emptyList(),
            tileType = LibraryLayoutTypeUtil.getLayoutType(contentConverter),
            pageIndex = 0,
            nextPageToken = ""
        )
    }

    /**
     * Only LibraryVisualRowItemConverter receives the absolute position; any other converter sees
     * just the item. Results that are null or not a BaseViewContentModel are dropped, so the list
     * can be shorter than data and positions can skip.
     */
    private fun convertToBaseViewContentModel(
        data: List<AbstractItem>,
        pageIndex: Int
    ): List<BaseViewModel> {
        val list = mutableListOf<BaseViewModel>()
        data.forEachIndexed { index, dataItem ->
            val modelPosition = getModelPosition(index, pageIndex)
            val contentModel: BaseViewContentModel? = if (contentConverter is LibraryVisualRowItemConverter) {
                contentConverter.convert(dataItem, modelPosition) as? BaseViewContentModel
            } else {
                contentConverter?.convert(dataItem) as? BaseViewContentModel
            }
            contentModel?.let {
                list.add(contentModel)
            }
        }
        return list
    }

    /**
     * Always null, so the interface path builds no rows; the typed methods below are the ones that
     * produce children.
     */
    override fun getChildrenModels(data: List<AbstractItem>): List<BaseViewModel>? {
        return null
    }

    /**
     * item decides only which header, refinement model and empty state apply, while data supplies
     * the content rows. On page 0 the rows go in this order: header, refinements, then either the
     * empty state or the content.
     */
    private fun getChildrenModels(
        data: List<AbstractItem>,
        item: AbstractItem,
        pageIndex: Int,
        isDataEmpty: Boolean
    ): List<BaseViewModel> {
        val list = mutableListOf<BaseViewModel>()
        if (pageIndex == 0) {
            LibraryListPageHeaderConverter(context).convert(item)?.let {
                list.add(it)
            }

            // The empty state is only reached through a non-null refinement model, so an item type
            // without one never gets an empty state. This lookup runs even when withRefinements is
            // false.
            getRefinementListModel(item)?.let { refinementList ->
                if (withRefinements) {
                    list.add(refinementList)
                }
                // data is empty || refinements applied but returns empty result
                if (isDataEmpty) {
                    // With no context the empty state is skipped, but the early return below still
                    // applies, leaving only the header and refinements.
                    context?.let { context ->
                        LibraryListPageEmptyStateConverter(
                            resources = context.resources,
                            areRefinementsApplied = { refinementList.areRefinementsApplied() }
                        ).convert(item)?.let {
                            list.add(it)
                        }
                    }
                    return list
                }
            }
        }
        list.addAll(convertToBaseViewContentModel(data, pageIndex))
        return list
    }

    fun getPlaylistChildrenModels(
        data: List<Playlist>,
        pageIndex: Int
    ): List<BaseViewModel> {
        val isDataEmpty = data.isEmpty()
        // When data is empty, a new Playlist is passed only so the type dispatch still picks the
        // playlist header, refinements and empty state; it never becomes a content row.
        return getChildrenModels(data, data.firstOrNull() ?: Playlist(), pageIndex, isDataEmpty)
    }

    /**
     * When the likes capability is on, like state for every track asin is fetched and cached, then
     * copied onto the passed tracks, which are changed in place before rows are built. A failing
     * fetch is logged by its message only, and the copy loop still runs on whatever the cache
     * already holds.
     */
    fun getTracksChildrenModels(data: List<MusicTrack>, pageIndex: Int): List<BaseViewModel> {
        val likesStateCacheManager = LikesStateCacheManager.getInstance()
        val isDataEmpty = data.isEmpty()
        if (AmazonApplication.getCapabilities().isLikesEverywhereEnabled()) {
            try {
                LikesHelper.getLikesStateForTrackAsinsAndCache(
                    context,
                    data.map { it.asin })
            } catch (e: Exception) {
                e.message?.let { Log.error("com.amazon.mp3.util.extensions.Context", it) }
            }
            data.forEach {
                likesStateCacheManager?.let { likesStateCacheManager ->
                    if (!it.asin.isNullOrEmpty()) {
                        // A track with no cached entry keeps its current like flag; return@forEach
                        // skips only that track.
                        val isLiked = likesStateCacheManager.get(it.asin) ?: return@forEach
                        it.setIsLiked(isLiked)
                    }
                }
            }
        }
        return getChildrenModels(data, data.firstOrNull() ?: MusicTrack(), pageIndex, isDataEmpty)
    }

    fun getAlbumsChildrenModels(data: List<Album>, pageIndex: Int): List<BaseViewModel> {
        val isDataEmpty = data.isEmpty()
        return getChildrenModels(data, data.firstOrNull() ?: Album(), pageIndex, isDataEmpty)
    }

    fun getArtistsChildrenModels(data: List<Artist>, pageIndex: Int): List<BaseViewModel> {
        val isDataEmpty = data.isEmpty()
        return getChildrenModels(data, data.firstOrNull() ?: Artist(), pageIndex, isDataEmpty)
    }

    /**
     * Positions continue across pages when pageSize is set: pageSize 50, pageIndex 2 and index 3
     * give 103. Without pageSize every page restarts at 0.
     */
    private fun getModelPosition(index: Int, pageIndex: Int): Int {
        // using pageIndex and pageSize to calculate position in the whole list
        return if (pageSize == null) {
            index
        } else {
            pageIndex * pageSize + index
        }
    }

    /**
     * Any other item type gets null, which turns off both the refinement row and the empty state
     * in getChildrenModels.
     */
    private fun getRefinementListModel(item: AbstractItem): ExposedRefinementListModel? =
        when (item) {
            is Playlist -> libraryPlaylistsRefinementsModel
            is MusicTrack -> librarySongsRefinementsModel
            is Artist -> libraryArtistRefinementListModel
            is Album -> libraryAlbumsRefinementListModel
            else -> null
        }
}
