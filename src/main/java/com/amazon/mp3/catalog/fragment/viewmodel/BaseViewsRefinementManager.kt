/*
 * Keeps a snapshot of a page's filterable models and the set of selected refinement types, and
 * uses them to refilter the page's live data. Filter item toggles update the selection and notify
 * the listener about the downloaded filter. applyRefinementFilters runs the filter over the
 * snapshot, renumbers track rows and hands the result to the data provider, which writes it back
 * into the page. observePageData and updateUnfilteredData must be called first: until then
 * filtering returns an empty list and every lookup in the page returns null.
 */
package com.amazon.mp3.catalog.fragment.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.amazon.mp3.fragment.viewmodel.OnFilterChangedListener
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.extensions.resetRefinementFilterModels
import com.amazon.mp3.view.refinements.BaseViewRefinementFilter
import com.amazon.mp3.view.refinements.RefinementFilterType
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.ExposedRefinementListModel
import com.amazon.music.views.library.models.FilterItemModel
import com.amazon.music.views.library.models.FilterModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.VisualRowItemModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel

class BaseViewsRefinementManager(private val dataProvider: RefinementDataProvider) {

    /**
     * Set only by updateUnfilteredData and null until then; filtering always starts from this
     * list, so earlier filter results never compound.
     */
    var unfilteredFilterableBaseViewModels: List<BaseViewModel>? = null
        private set
    /**
     * Null until observePageData runs, which makes both retrieve functions return null and leaves
     * the provider without a page to update.
     */
    private var pageData: MutableLiveData<PageGridViewModel>? = null
    /**
     * A set, so selecting the same refinement twice still counts once in selectedRefinementCount.
     */
    private val selectedRefinementFilters = mutableSetOf<RefinementFilterType>()

    var changedListener: OnFilterChangedListener? = null

    fun selectedRefinementCount() = selectedRefinementFilters.count()

    fun areFilterSelectionsEmpty() = selectedRefinementFilters.isEmpty()

    /** Keep the page data that holds the refinement and filterable models. */
    fun observePageData(pageData: MutableLiveData<PageGridViewModel>) {
        this.pageData = pageData
    }

    /** Update collection of selected filters when a refinement item is toggle selected. */
    fun updateSelectedFilterSet(filter: FilterItemModel) {
        // The item title is mapped to a refinement type by display name; a title with no matching
        // type changes nothing and notifies no one.
        RefinementFilterType.getRefinementTypeFromDisplayName(filter.title)?.let { refinement ->
            if (filter.selected) {
                selectedRefinementFilters.add(refinement)
            } else {
                selectedRefinementFilters.remove(refinement)
            }

            // Runs after the set changes, so a listener that reads the selection already sees the
            // new state.
            onFilterToggled(refinement, filter.selected)
        }
    }

    /** Apply selected refinement filters to provided model(s). If no filter are selected revert
     * to unfiltered models. */
    fun applyRefinementFilters(
        context: Context,
        pageDescriptorModels: List<BaseViewModel>? = null,
        appendedModels: List<BaseViewModel>? = null
    ):
            List<BaseViewModel> {
        // Stays empty when there is no snapshot, so callers then get an empty list and the page is
        // left as it is.
        val filteredModelsOrReset = mutableListOf<BaseViewModel>()
        val unfilteredModels = unfilteredFilterableBaseViewModels
        if (unfilteredModels == null) {
            Log.debug(TAG, "no models to filter")
        } else {
            if (selectedRefinementFilters.isEmpty()) {
                updatePageGridViewModelWithFilteredResults(
                    unfilteredModels, pageDescriptorModels, appendedModels
                )
                // With nothing selected, the snapshot object itself is returned and pushed back
                // into the page, which undoes any earlier filtering.
                return unfilteredModels
            }

            BaseViewRefinementFilter().applyFiltersToModels(
                unfilteredModels,
                selectedRefinementFilters,
                context,
            ).forEachIndexed { index, baseViewModel ->
                if (baseViewModel is VisualRowItemModel) {
                    // copy the model with its updated position so it is seen as changed
                    val copiedModel = baseViewModel.copy()
                    // The index is the row's place in the filtered list: if only the third and
                    // fifth tracks pass, they get positions 0 and 1.
                    updateFilteredModel(copiedModel, index)
                    filteredModelsOrReset.add(copiedModel)
                } else {
                    filteredModelsOrReset.add(baseViewModel)
                }
            }

            // update container of filterable models in lib-views page grid with filtered models
            updatePageGridViewModelWithFilteredResults(
                filteredModelsOrReset, pageDescriptorModels, appendedModels
            )
        }

        return filteredModelsOrReset
    }

    /**
     * Only TrackMetadata has a position written; other metadata types pass through unchanged.
     */
    private fun updateFilteredModel(baseViewModel: VisualRowItemModel, index: Int) {
        val metadata = baseViewModel.metadata
        if (metadata is TrackMetadata) {
            metadata.trackPosition = index
        }
    }

    private fun updatePageGridViewModelWithFilteredResults(
        filteredBaseViewModels: List<BaseViewModel>?,
        pageDescriptorModels: List<BaseViewModel>?,
        appendedModels: List<BaseViewModel>?
    ) {
        // The container is looked up again on each call, so it follows whatever page value is
        // current.
        dataProvider.updatePageGridViewModelWithFilteredResults(
            filteredBaseViewModels,
            retrieveFilterableBaseViewModelsContainer(),
            pageData,
            pageDescriptorModels,
            appendedModels
        )
    }

    /** Update collection of unfiltered data. */
    fun updateUnfilteredData(pageGridViewModel: PageGridViewModel?) {
        // Replaces the whole snapshot; the provider decides which page models count as filterable.
        unfilteredFilterableBaseViewModels = dataProvider.createUnfilteredData(pageGridViewModel)
    }

    /** True when there is unfiltered data available to filter. */
    fun hasFilterableData() = unfilteredFilterableBaseViewModels?.isNotEmpty() == true

    /**
     * Same filtering as applyRefinementFilters, but no row is renumbered and the page is not
     * touched; with no snapshot it returns an empty list.
     */
    fun getFilteredDataList(context: Context) = unfilteredFilterableBaseViewModels?.let {
        BaseViewRefinementFilter().applyFiltersToModels(
            it,
            selectedRefinementFilters,
            context
        )
    } ?: emptyList()

    /** Reset refinement list selections back to defaults. */
    fun resetRefinementFilters() {
        retrieveRefinementListModel()?.let {
            it.resetRefinementFilterModels()
        }
        selectedRefinementFilters.clear()
        // Listeners are told that the downloaded filter is off even when it was never selected.
        onFilterToggled(RefinementFilterType.DOWNLOADED, false)

        val targetContainer = retrieveFilterableBaseViewModelsContainer()
        // Restores the full snapshot into the page with no descriptor or appended models; with no
        // snapshot the page is left as it is.
        unfilteredFilterableBaseViewModels?.let {
            dataProvider.updatePageGridViewModelWithFilteredResults(
                it,
                targetContainer,
                pageData,
                null,
                null
            )
        }
    }

    /** Find a filter that matches the title.
     * @return FilterModel that matches title or null if none found. */
    fun retrieveFilterModelByTitle(title: String): FilterModel? {
        // Returns the first collection or item model whose title matches, checking in list order;
        // null when there is no refinement list or no match.
        retrieveRefinementListModel()?.let { refinementModel ->

            refinementModel.getFilterModels().forEach { filterModel ->
                if (filterModel.isCollection()) {
                    if (filterModel.collectionModel?.title == title) {
                        return filterModel.collectionModel
                    }
                } else {
                    if (filterModel.itemModel?.title == title) {
                        return filterModel.itemModel
                    }
                }
            }
        }
        return null
    }

    /** Container collection models is identified via a tag.
     * @return the model, else null if container tag is not found. */
    fun retrieveFilterableBaseViewModelsContainer() =
        pageData?.value?.models?.find { baseViewModel ->
            baseViewModel is BaseViewContainerModel<*> &&
                    baseViewModel.tags?.contains("FILTERABLE_MODELS_CONTAINER_TAG") == true
        } as? BaseViewContainerModel<BaseViewModel>
            ?: run {
                // Reached both when no page data is observed and when no container model carries
                // the tag.
                Log.warning(TAG, "Unable to container model for filterable BaseView models")
                null
            }

    /** Retrieve refinement list model containing configured filters.
     * @return the model, else null if model is not present in list. */
    fun retrieveRefinementListModel() =
        pageData?.value?.models?.find { baseViewModel ->
            baseViewModel is ExposedRefinementListModel
        } as? ExposedRefinementListModel ?: run {
            // Reached when no page data is observed or the page has no refinement list model.
            Log.warning(TAG, "Unable to find ExposedRefinementListModel in page model")
            null
        }

    /** Download filter selection state for filtering cycle. */
    protected fun onFilterToggled(refinementChanged: RefinementFilterType, isEnabled: Boolean) {
        // notify listeners
        when (refinementChanged) {
            // Only the downloaded refinement is forwarded; toggling any other type notifies no
            // listener.
            RefinementFilterType.DOWNLOADED -> {
                changedListener?.downloadSelectionChanged(isEnabled)
            }

            else -> {}
        }
    }

    /**
     * Lets an owner expose its manager; a null result means no refinement support.
     */
    interface Provider {
        fun getRefinementManager(): BaseViewsRefinementManager?
    }

    companion object {
        private val TAG = BaseViewsRefinementManager::class.java.simpleName

        /**
         * Sends a tap event for a refinement selection; a collection filter, or an item that is
         * not a FilterItemModel, sends an empty content info list.
         */
        fun sendRefinementUiClickMetric(filterModel: FilterModel, pageType: PageType) {
            val contentInfo = mutableListOf<Map<String, String>>()
            if (!filterModel.isCollection()) {
                val itemFilterModel = filterModel.itemModel as? FilterItemModel
                val contentMap: MutableMap<String, String> = mutableMapOf()
                itemFilterModel?.let {
                    contentMap["filters"] = it.title
                    // Records the state after the toggle, for example "true" when the filter was
                    // just turned on.
                    contentMap["selected"] = it.selected.toString()
                    contentInfo.add(contentMap)
                }
            }

            val event = UiClickEvent.builder(ActionType.SELECT_REFINEMENT)
                .withInteractionType(InteractionType.TAP)
                .withEventTime(System.currentTimeMillis())
                .withPageType(pageType)
                .withContentInfo(contentInfo)
                .build()

            MetricsHolder.getManager().handleEvent(event)
        }
    }
}
