/*
 * Narrows and reorders a list of row models by a set of refinement types, then updates each row's
 * SD card indicator in the background. applyFiltersToModels folds the chosen types over a lazy
 * sequence in the set's iteration order. Filter types chain a predicate on the element's
 * TrackMetadata, while sort types hand the current elements to a ListSource and replace the
 * sequence with its query result. After the loop, updateMissingSdCardIcon launches an IO coroutine
 * that walks the resulting sequence and sets the icon for each row, and the method returns the
 * sequence as a list.
 */
package com.amazon.mp3.view.refinements

import android.content.Context
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.library.refinement.datasource.ListSource
import com.amazon.mp3.library.refinement.sort.SortOrder
import com.amazon.mp3.library.refinement.sort.list.ListSort
import com.amazon.mp3.library.refinement.sort.list.ListSortAlphabetical
import com.amazon.mp3.library.refinement.sort.list.ListSortNumeric
import com.amazon.mp3.platform.providers.Coroutines
import com.amazon.mp3.prime.ContentUnavailableReason
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.DescriptiveRowItemModel
import com.amazon.music.views.library.models.VisualRowItemModel
import com.amazon.music.views.library.models.base.BaseViewContentModel
import com.amazon.music.views.library.models.base.BaseViewModel
import kotlinx.coroutines.launch

/**
 * This class applies filters and sorting to a list of [BaseViewModel]s based off of filter criteria.
 */
class BaseViewRefinementFilter {

    /**
     * Every filter here drops elements that are not BaseViewContentModel or whose metadata is not
     * TrackMetadata, because the safe cast yields null and null == true is false.
     */
    private fun applyMyMusicFilter(elementsToFilter: Sequence<BaseViewModel>): Sequence<BaseViewModel> =
        elementsToFilter.filter { element ->
            element is BaseViewContentModel &&
                (element.metadata as? TrackMetadata)?.isInLibrary == true
        }

    /**
     * Keeps only elements whose downloadState is exactly 0; any other value, or missing track
     * metadata, removes the element.
     */
    private fun applyDownloadedFilter(elementsToFilter: Sequence<BaseViewModel>): Sequence<BaseViewModel> =
        elementsToFilter.filter { element ->
            element is BaseViewContentModel &&
                (element.metadata as? TrackMetadata)?.downloadState == 0
        }

    /**
     * The UHD, Atmos and RA360 filters test contentEncodings for a fixed marker string; a null
     * contentEncodings makes the chained call null, so the element is dropped.
     */
    private fun applyUHDFilter(elementsToFilter: Sequence<BaseViewModel>): Sequence<BaseViewModel> =
        elementsToFilter.filter { element ->
            element is BaseViewContentModel &&
                (element.metadata as? TrackMetadata)?.contentEncodings?.contains("uhdAvailable") == true
        }

    private fun applyAtmosFilter(elementsToFilter: Sequence<BaseViewModel>): Sequence<BaseViewModel> =
        elementsToFilter.filter { element ->
            element is BaseViewContentModel &&
                (element.metadata as? TrackMetadata)?.contentEncodings?.contains("atmosAvailable") == true
        }

    private fun applyRA360Filter(elementsToFilter: Sequence<BaseViewModel>): Sequence<BaseViewModel> =
        elementsToFilter.filter { element ->
            element is BaseViewContentModel &&
                (element.metadata as? TrackMetadata)?.contentEncodings?.contains("ra360Available") == true
        }

    private fun applyLyricsFilter(elementsToFilter: Sequence<BaseViewModel>): Sequence<BaseViewModel> =
        elementsToFilter.filter { element ->
            element is BaseViewContentModel &&
                (element.metadata as? TrackMetadata)?.hasLyrics == true
        }

    private fun applyPurchasedFilter(elementsToFilter: Sequence<BaseViewModel>): Sequence<BaseViewModel> =
        elementsToFilter.filter { element ->
            element is BaseViewContentModel &&
                (element.metadata as? TrackMetadata)?.isOwned == true
        }

    private fun applyUploadedFilter(elementsToFilter: Sequence<BaseViewModel>): Sequence<BaseViewModel> =
        elementsToFilter.filter { element ->
            element is BaseViewContentModel &&
                (element.metadata as? TrackMetadata)?.isSideLoaded == true
        }

    private fun applySortStrategy(
        elementsToSort: Sequence<BaseViewModel>,
        sort: ListSort<BaseViewContentModel>
    ): Sequence<BaseViewModel> {
        // Drops any element that is not BaseViewContentModel and then materializes the rest, so
        // the pipeline built so far runs here rather than at the final toList.
        val dataSource = ListSource(elementsToSort.filterIsInstance<BaseViewContentModel>().toList())
        dataSource.setSort(sort)
        // The returned sequence is backed by the sorted query result, and later filter steps in
        // applyFiltersToModels chain onto it lazily.
        return dataSource.query().asSequence()
    }

    /**
     * True only when the factory resolves the track's uri to a MusicTrack whose offline reason is
     * FILE_DOES_NOT_EXIST_ON_DISK; a null or non-MusicTrack item gives null, which compares
     * unequal, so the result is false. A new factory is built on every call.
     */
    private fun isTrackUnavailableOnDisk(trackMetadata: TrackMetadata, context: Context) =
        (CirrusSourceLibraryItemFactory(context).getItem(trackMetadata.uri) as? MusicTrack)
            ?.offlinePlaybackUnavailabilityReason == ContentUnavailableReason.FILE_DOES_NOT_EXIST_ON_DISK

    private fun updateMissingSdCardIcon(isDownloadedFilterApplied: Boolean,
                                        elements: Sequence<BaseViewModel>, context: Context) {
        // Runs off the calling thread, so this method returns before any row is updated; the lazy
        // sequence is iterated again inside the coroutine, running its remaining lazy filter
        // stages a second time.
        Coroutines.ioScope.launch {
            // Only VisualRowItemModel and DescriptiveRowItemModel rows are touched; other model
            // types fall through the when with no effect.
            elements.forEach { element ->
                when (element) {
                    is VisualRowItemModel -> {
                        updateSDCardVisibilityForVisualRowItemModel(element,
                                isDownloadedFilterApplied, context)
                    }
                    is DescriptiveRowItemModel -> {
                        updateSDCardVisibilityForDescriptiveRowItemModel(element,
                                isDownloadedFilterApplied, context)
                    }
                }
            }
        }
    }

    internal fun updateSDCardVisibilityForDescriptiveRowItemModel(
            element: DescriptiveRowItemModel, isDownloadedFilterApplied: Boolean,
            context: Context) {
        // With the downloaded filter on, the icon shows only when the track's file is missing on
        // disk, and rows without TrackMetadata keep their current visibility; with it off, the
        // icon is always hidden.
        if (isDownloadedFilterApplied) {
            (element.metadata as? TrackMetadata)?.let {
                element.updateSDCardVisibility(isTrackUnavailableOnDisk(it, context))
            }
        } else {
            element.updateSDCardVisibility(false)
        }
    }

    internal fun updateSDCardVisibilityForVisualRowItemModel(element: VisualRowItemModel,
                                                    isDownloadedFilterApplied: Boolean,
                                                    context: Context) {
        // Same rule as the descriptive variant: a disk check only under the downloaded filter,
        // otherwise the icon is hidden.
        if (isDownloadedFilterApplied) {
            (element.metadata as? TrackMetadata)?.let {
                element.updateSDCardVisibility(isTrackUnavailableOnDisk(it, context))
            }
        } else {
            element.updateSDCardVisibility(false)
        }
    }

    /**
     * Applies a set of transformations to a list of [BaseViewModel]s. This method is intended
     * for pure [BaseViewModel]s and operates on the metadata associated with the [BaseViewModel]s
     *
     * @param elementsToFilter   The list of [BaseViewModel]s we are filtering
     * @param filtersToApply     The list of filters we want applied
     * @param context            Context required to create a CirrusSourceLibraryItemFactory.
     * @return The filtered list of elements
     */
    fun applyFiltersToModels(
        elementsToFilter: List<BaseViewModel>,
        filtersToApply: Set<RefinementFilterType>,
        context: Context
    ): List<BaseViewModel> {
        // Each type replaces filteredElements with a new stage, so steps compose in the iteration
        // order of filtersToApply. For example, {LIBRARY, TITLE} on [trackB (in library, sortTitle
        // "b"), trackX (not in library), trackA (in library, "a")] first removes trackX, then
        // TITLE orders trackA and trackB by sortTitle.
        var filteredElements = elementsToFilter.asSequence()

        filtersToApply.forEach { filterType ->
            filteredElements = when (filterType) {
                RefinementFilterType.LIBRARY -> applyMyMusicFilter(filteredElements)
                RefinementFilterType.DOWNLOADED -> applyDownloadedFilter(filteredElements)
                RefinementFilterType.ULTRA_HD -> applyUHDFilter(filteredElements)
                RefinementFilterType.ATMOS -> applyAtmosFilter(filteredElements)
                RefinementFilterType.RA360 -> applyRA360Filter(filteredElements)
                RefinementFilterType.LYRICS -> applyLyricsFilter(filteredElements)
                RefinementFilterType.PURCHASED -> applyPurchasedFilter(filteredElements)
                RefinementFilterType.UPLOADED -> applyUploadedFilter(filteredElements)
                // Sort types order the current elements by a key read from the track metadata;
                // when several sort types are in the set, each later one reorders the output of
                // the one before it.
                RefinementFilterType.ALBUM_NAME -> applySortStrategy(
                        filteredElements,
                        ListSortAlphabetical(sortString = { element: BaseViewContentModel ->
                            (element.metadata as? TrackMetadata)?.albumTitle
                        })
                )
                RefinementFilterType.ARTIST_NAME -> applySortStrategy(
                        filteredElements,
                        ListSortAlphabetical(sortString = { element: BaseViewContentModel ->
                            (element.metadata as? TrackMetadata)?.artistTitle
                        })
                )
                // Elements without TrackMetadata sort with a key of 0. DATE_ADDED takes its order
                // from the filter type, DURATION uses ListSortNumeric's default order, and
                // POPULARITY forces descending.
                RefinementFilterType.DATE_ADDED -> applySortStrategy(
                        filteredElements,
                        ListSortNumeric(
                                sortOrder = filterType.defaultSortOrder(),
                                sortNumber = { element: BaseViewContentModel ->
                                    (element.metadata as? TrackMetadata)?.dateCreated ?: 0L
                                }
                        )
                )
                RefinementFilterType.DURATION -> applySortStrategy(
                    filteredElements,
                    ListSortNumeric(sortNumber = { element: BaseViewContentModel ->
                        (element.metadata as? TrackMetadata)?.duration ?: 0
                    })
                )
                RefinementFilterType.POPULARITY -> applySortStrategy(
                    filteredElements,
                    ListSortNumeric(sortOrder = SortOrder.DESCENDING, sortNumber = { element: BaseViewContentModel ->
                        (element.metadata as? TrackMetadata)?.popularity ?: 0.0
                    })
                )
                RefinementFilterType.TITLE -> applySortStrategy(
                        filteredElements,
                        ListSortAlphabetical(sortString = { element: BaseViewContentModel ->
                            (element.metadata as? TrackMetadata)?.sortTitle
                        })
                )
                else -> {
                    // Types with no case here leave the sequence unchanged.
                    filteredElements
                }
            }
        }
        // Passes the same lazy sequence that the caller receives as a list; the icon update
        // consults the disk only when DOWNLOADED is among the filters.
        updateMissingSdCardIcon(filtersToApply.contains(RefinementFilterType.DOWNLOADED), filteredElements, context)
        return filteredElements.toList()
    }
}
