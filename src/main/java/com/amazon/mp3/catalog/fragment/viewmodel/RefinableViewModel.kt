package com.amazon.mp3.catalog.fragment.viewmodel

import android.app.Application
import android.view.View
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtilFactory
import com.amazon.mp3.catalog.fragment.datasource.repository.RefinablePageDataRepository
import com.amazon.mp3.fragment.viewmodel.OnFilterChangedListener
import com.amazon.mp3.library.refinement.Refinable
import com.amazon.mp3.library.refinement.datasource.RefinableDataSource
import com.amazon.mp3.library.refinement.filter.Filter
import com.amazon.mp3.library.refinement.sort.Sort
import com.amazon.mp3.view.refinements.BaseViewsRefinementOverflowManager
import com.amazon.mp3.view.refinements.RefinementFilterType
import com.amazon.mp3.view.refinements.SingleSelectRefinementOverflowSession
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.FilterItemModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.RefinementPillModel
import com.amazon.music.views.library.models.TableRowItemModel
import com.amazon.music.views.library.models.VisualRowItemModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import kotlin.ranges.IntRange
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Type of the filter, looked up from the [FilterItemModel.title].
 */
internal val FilterItemModel.type: RefinementFilterType?
    get() = RefinementFilterType.getRefinementTypeFromDisplayName(title)


/**
 * Provide base view modelling for views with clickable and refinable UI.
 *
 * @param application   The application context.
 * @param pageDataRepo  The repository responsible for handling the data.
 * @param usePagination Whether the page data is loaded in pages.
 */
abstract class RefinableViewModel<R : Refinable, D : RefinableDataSource<R, *>>(
    application: Application,
    pageDataRepo: RefinablePageDataRepository<R, D>,
    usePagination: Boolean = false
) :
    BaseAndroidViewModel(application, pageDataRepo, usePagination) {
    /** Listener responsible for when a download filter is toggled.  */
    private var filterListener: OnFilterChangedListener? = null

    /** Listener responsible for when we want to display the refinement pill loading view.  */
    var loadingListener: RefinementLoadingListener? = null
    private var contentEnabilityProvider: ContentEnabilityProvider? = null

    /** Last executed fetch type with the size to expect to update.  */
    private var lastFetchedPageInfo: PageFetchInfo? = null

    /**
     * Number of items requested on each refinement refetch. Subclasses may override it.
     */
    open val pageSize: Int
        get() = 20

    fun setFilterListener(filterListener: OnFilterChangedListener?) {
        this.filterListener = filterListener
    }

    fun setContentEnabilityProvider(contentEnabilityProvider: ContentEnabilityProvider) {
        this.contentEnabilityProvider = contentEnabilityProvider
    }

    /**
     * @return Get the last page fetch info
     */
    fun checkLastPageFetchInfo(): PageFetchInfo? {
        return lastFetchedPageInfo
    }

    /**
     * Used to specify which sorts an [RefinableViewModel] should support
     *
     * @return A map of mapping factories used to transform a [RefinementFilterType] to a [Sort]
     */
    abstract val sortMapping: Map<RefinementFilterType, Sort<R, D>>

    /**
     * Used to specify which filter an [RefinableViewModel] should support
     *
     * @return A map of mapping factories used to transform a [RefinementFilterType] to a [Filter]
     */
    abstract val filterMapping: Map<RefinementFilterType, Filter<R, *, D>>

    /**
     * Handle an initialization page response. The [PageGridViewModel] represents the grid
     * view to decode and load when and where it's applicable.
     *
     * @param pageModel - The data source that handles the decoding.
     */
    override fun handleInitPageResponse(pageModel: PageGridViewModel?) {
        // The fetch info is recorded before the super call, so anything the super handling
        // triggers can already read it through checkLastPageFetchInfo.
        lastFetchedPageInfo = PageFetchInfo(FetchType.INIT)
        super.handleInitPageResponse(pageModel)
    }

    /**
     * Handle an update paginated response. The [PageGridViewModel] represents the additional
     * grid view data to append to the current list and update appropriately with the adapter.
     *
     * @param pageModel - The data source that handles the page update decoding.
     */
    override fun handlePaginatedResponse(pageModel: PageGridViewModel?) {
        // As with the init response, the info is set first so it is current while the super call
        // runs.
        lastFetchedPageInfo = PageFetchInfo(FetchType.MORE)
        super.handlePaginatedResponse(pageModel)
    }

    /**
     * Handle a data response. The [PageGridViewModel] represents the object containing data to
     * observe and decode accordingly.
     *
     * @param pageModel   - The data source that handles the decoding.
     * @param fetchType - The type of fetch to retrieve new models.
     */
    override fun handleUpdatedPageResponse(
        pageModel: PageGridViewModel?, diffUtilFactory: BaseViewsDiffUtilFactory, fetchType: FetchType?
    ) {
        // A null fetch type is recorded as UPDATE with no range. Only SORT gets a range, and only
        // when pageModel is non-null.
        lastFetchedPageInfo = if (fetchType != null) PageFetchInfo(
            fetchType, getRangeChangedForFetchType(
                fetchType, pageModel
            )
        ) else PageFetchInfo(FetchType.UPDATE)
        // Runs after lastFetchedPageInfo is set, so observers of the update see the matching
        // range.
        super.handleUpdatedPageResponse(pageModel, diffUtilFactory, fetchType)
    }

    /**
     * Get the size to expect to update for a given [FetchType]
     *
     * @param fetchType Fetch type to get updated size for
     * @param pageModel Model used to determine updated size.
     * @return Expected size to update for a given [FetchType]
     */
    fun getRangeChangedForFetchType(fetchType: FetchType, pageModel: PageGridViewModel?): IntRange? {
        return if (pageModel != null && FetchType.SORT == fetchType) {
            getRangeChangedForSort(pageModel)
        } else {
            null
        }
    }

    /**
     * Get the range of models that changed due to sorting
     *
     * Note: Should be defined in subclasses if this is needed for a given page
     *
     * @param pageModel Model used to determine updated size.
     * @return Range of models to update when sort is used
     */
    protected open fun getRangeChangedForSort(pageModel: PageGridViewModel): IntRange? {
        var index = -1
        // Finds the first VisualRowItemModel. Everything from that item to the end counts as
        // changed. For example, with 12 models where the first visual row is at index 2, the range
        // is 2..11. Throws if getModels() returns null.
        for (i in pageModel.models!!.indices) {
            if (pageModel.models!![i] is VisualRowItemModel) {
                index = i
                break
            }
        }
        // if an index was found we found rows with new sort rules
        return if (index >= 0) {
            IntRange(index, pageModel.models!!.size - 1)
        } else {
            null
        }
    }

    /**
     * Applies the enabled sort/filters to the data source
     *
     * @param refinements The enabled sort/filter
     */
    protected fun enableFilters(refinements: Set<RefinementFilterType>?) {
        if (refinements != null) {
            // Sorts are applied before filters. A type that is a key in both maps is processed
            // twice and toggled twice.
            for (filter in refinements.filter { type -> sortMapping.containsKey(type) }) {
                val sort: Sort<R, D>? = sortMapping[filter]
                // runBlocking makes each sort apply before the matching onFilterToggled runs, and
                // before any filter is added below. It also blocks the calling thread until the
                // repository call returns.
                runBlocking {
                    sort?.let { sort1 -> (pageDataRepository as RefinablePageDataRepository<R, D>).setSort(sort1) }
                }
                onFilterToggled(filter, true)
            }
        }
        if (refinements != null) {
            for (filter in refinements.filter { type -> filterMapping.containsKey(type) }) {
                val appFilter: Filter<R, *, D>? = filterMapping[filter]
                if (appFilter != null) {
                    // Unlike the sort loop, a filter with a null mapping value is skipped here,
                    // but onFilterToggled is still reported for it.
                    runBlocking {
                        (pageDataRepository as RefinablePageDataRepository<R, D>).addFilter(appFilter)
                    }
                }
                onFilterToggled(filter, true)
            }
        }
    }

    /**
     * @param filter       The [FilterItemModel] to check.
     * @param selectState True or false to representing the selected state value.
     * @return The list of filter items selected on the card model
     */
    private fun filters(filter: FilterCollectionModel, selectState: Boolean): List<FilterItemModel> {
        return filter.filters.filterNotNull()
            .filter { filterItem -> filterItem.selected == selectState }
    }

    /**
     * @param filter       The [FilterCollectionModel] to check.
     * @param selectState True or false to representing the selected state value.
     * @return The list of filter models from a [FilterCollectionModel] info and add a
     * potential [Filter] to the [FilterItemModel] based on a selected state.
     */
    private fun dbFilters(filter: FilterCollectionModel, selectState: Boolean): List<Filter<R, *, D>?> {
        return filters(filter, selectState).mapNotNull { filterItem -> filterMapping[filterItem.type] }
    }

    /**
     * Fetch the new page data based on the provider filters.
     *
     * @param refinementType The [FilterItemModel]'s [RefinementFilterType]
     * @param selectState    True or false to determine if the filter is selected or not.
     */
    private fun fetchUpdatesForRefinement(
        refinementType: RefinementFilterType?, selectState: Boolean, diffutilFactory: BaseViewsDiffUtilFactory
    ) {
        if (refinementType == RefinementFilterType.DOWNLOADED) {
            (pageDataRepository as RefinablePageDataRepository<R, D>).shouldUseOfflineSource(selectState)
            fetchUpdates(pageSize, diffutilFactory, FetchType.FILTER)
        } else {
            // A non-DOWNLOADED type must be a key of filterMapping. An unmapped type throws here
            // on the caller's thread, before any coroutine starts.
            val currentFilter: Filter<R, *, D> = filterMapping[refinementType]!!
            // The repository change and the fetch run in one coroutine, so the fetch always sees
            // the added or removed filter. The caller goes on to onFilterToggled without waiting
            // for either.
            GlobalScope.launch {
                if (selectState) {
                    (pageDataRepository as RefinablePageDataRepository<R, D>).addFilter(currentFilter)
                } else {
                    (pageDataRepository as RefinablePageDataRepository<R, D>).removeFilter(currentFilter)
                }
                fetchUpdates(pageSize, diffutilFactory, FetchType.FILTER)
            }
        }
    }

    /**
     * Handle the audio quality button click listener action.
     */
    private fun handleAudioQualityClick(
        model: FilterCollectionModel, pageGridViewModel: BaseViewsDiffUtilFactory, pageType: PageType
    ) {
        // Send metrics for audio quality as these come from collections and not
        // RefinementPillModel so onRefinementClicked won't send metrics.
        val selectedFilters = filters(model, true)
        // Only the first selected item is reported. For an audio quality collection, which is
        // single select, that is the choice that was just made.
        val firstSelectedFilter = selectedFilters.firstOrNull()
        if (firstSelectedFilter != null) {
            BaseViewsRefinementManager.sendRefinementUiClickMetric(firstSelectedFilter, pageType)
        }

        // Removals run before additions, so a filter that was deselected cannot outlast the new
        // selection. fetchUpdates runs only after both loops, so it sees the final filter set.
        GlobalScope.launch {
            val filtersToRemove: List<Filter<R, *, D>?> = dbFilters(model, false)
            val filtersToAdd: List<Filter<R, *, D>?> = dbFilters(model, true)
            for (filter in filtersToRemove) {
                filter?.let { filter1 -> (pageDataRepository as RefinablePageDataRepository<R, D>).removeFilter(filter1) }
            }
            for (filter in filtersToAdd) {
                filter?.let { filter1 -> (pageDataRepository as RefinablePageDataRepository<R, D>).addFilter(filter1) }
            }
            fetchUpdates(pageSize, pageGridViewModel, FetchType.FILTER)
        }
    }

    /**
     * Used when we want to reset any filters a user may have selected on the card model.
     */
    open fun onFilterReset(diffUtilFactory: BaseViewsDiffUtilFactory) {
        loadingListener?.displayRefinementLoading()

        // Reset all refinements.
        GlobalScope.launch {
            (pageDataRepository as RefinablePageDataRepository<R, D>).reset()
            // The fetch runs only after reset() returns, so it loads unrefined data. The
            // DOWNLOADED listener is told afterwards, from the background coroutine.
            fetchUpdates(pageSize, diffUtilFactory, FetchType.FILTER)
            onFilterToggled(RefinementFilterType.DOWNLOADED, false)
        }
    }

    /**
     * Used when we want to reset any filters a user may have selected on the card model.
     */
    open fun onFilterReset(model: FilterCollectionModel) {}
    protected open fun onFilterClicked(model: RefinementPillModel, diffUtilFactory: BaseViewsDiffUtilFactory) {
        val filterModelCollectionData = model.content
        if (filterModelCollectionData != null) {
            if (filterModelCollectionData.isCollection()) {
                val collectionModel = filterModelCollectionData.collectionModel
                val selectedFilters =
                    collectionModel?.filters?.filter { item -> item?.selected == true }
                // When the sort collection has nothing selected, the sort is cleared. If the
                // collection model or its list is null, selectedFilters is null, this branch is
                // skipped and the else branch does nothing.
                if (selectedFilters != null && selectedFilters.isEmpty()) {
                    // Reset the sorting based on the provider sort filter type.
                    GlobalScope.launch {
                        (pageDataRepository as RefinablePageDataRepository<R, D>).clearSort()
                        fetchUpdates(pageSize, diffUtilFactory, FetchType.SORT)
                    }
                    // Called right away, not after the launched clearSort, so listeners may hear
                    // of the change before the data is refetched.
                    onFilterToggled(RefinementFilterType.SORT, false)
                } else {
                    // Update the sorting based on the provider sort filter type.
                    selectedFilters?.let {
                        // Re-filters a list that the code above already limited to selected items,
                        // so this filter never drops anything. One coroutine with its own setSort
                        // and fetch is launched per selected item. Launches are not ordered, so if
                        // several items were selected, the sort applied last is not fixed.
                        selectedFilters.filter { item -> item?.selected == true }.forEach { filterItem ->
                            val refinable: Sort<R, D>? = sortMapping[filterItem?.type]
                            refinable?.let { appSort ->
                                GlobalScope.launch {
                                    (pageDataRepository as RefinablePageDataRepository<R, D>).setSort(appSort!!)
                                    fetchUpdates(pageSize, diffUtilFactory, FetchType.SORT)
                                }
                                filterItem?.type?.let { filterType -> onFilterToggled(filterType, true) }
                            }
                        }
                    }
                }
            } else {
                val itemModel: FilterItemModel? = filterModelCollectionData.itemModel
                itemModel?.let {
                    // Selection is flipped on the model before the fetch starts, so
                    // fetchUpdatesForRefinement and onFilterToggled both receive the new state.
                    itemModel.selected = !(itemModel.selected)
                    model.updateFilterModel(filterModelCollectionData)

                    // Apply the refinement if we have a filterType.
                    itemModel.type?.let { filterType ->
                        fetchUpdatesForRefinement(
                            filterType, itemModel.selected, diffUtilFactory
                        )
                        onFilterToggled(filterType, itemModel.selected)
                    }
                }
            }
        }
    }

    /**
     * Updates UI and data.
     */
    protected override suspend fun checkModelsForUpdates(oldModels: List<BaseViewModel>, newModels: List<BaseViewModel>) {
        super.checkModelsForUpdates(oldModels, newModels)

        // This will allow for a page to update the UI accordingly.
        withContext(Dispatchers.Main) { loadingListener?.displayRefinementLoading(false) }
    }

    /**
     * @param isEnabled whether the downloads filter is enabled.
     */
    protected open fun onFilterToggled(refinementChanged: RefinementFilterType, isEnabled: Boolean) {
        if (refinementChanged == RefinementFilterType.DOWNLOADED) {
            if (filterListener != null) {
                filterListener!!.downloadSelectionChanged(isEnabled)
            }
        }
    }

    fun updateAvailabilityState() {
        GlobalScope.launch {
            // Works on a snapshot of the current page models. Nothing happens while
            // contentEnabilityProvider is unset or pageData has no value.
            pageData.value?.models?.filterIsInstance<TableRowItemModel>()?.forEach{ tableRowItemModel ->
                contentEnabilityProvider?.let { contentEnability ->
                    tableRowItemModel.updateAvailabilityState(contentEnability.getAvailabilityState(tableRowItemModel.metadata))
                }
            }
        }
    }

    /**
     * Listens for when a page refinement/filter is clicked.
     *
     * @param refinementOverflowManager The context responsible for rendering the overflow.
     * @param refinementPillModel       The refinement pill model to data object.
     * @param view                      The anchor location when to place the overflow menu.
     */
    fun onRefinementClicked(
        refinementOverflowManager: BaseViewsRefinementOverflowManager?,
        diffUtilFactory: BaseViewsDiffUtilFactory,
        pageType: PageType, refinementPillModel: RefinementPillModel, view: View?
    ) {
        val filterModelCollectionData = refinementPillModel.content
        if (filterModelCollectionData != null) {
            if (filterModelCollectionData.isCollection()) {
                val collectionModel = filterModelCollectionData.collectionModel
                collectionModel?.let { model ->
                    // Single select only. We want to validate the title.
                    if (model.title == RefinementFilterType.getDisplayName(RefinementFilterType.SORT)
                        || model.title == RefinementFilterType.getDisplayName(RefinementFilterType.AUDIO_QUALITY)
                    ) {
                        if (refinementOverflowManager != null) {
                            refinementOverflowManager.showRefinementOverflow(
                                model,
                                view,
                                SingleSelectRefinementOverflowSession(model)
                            ) { path ->
                                loadingListener?.displayRefinementLoading()

                                // Apply filter and add loading indicator.
                                if (model.title == RefinementFilterType.getDisplayName(RefinementFilterType.AUDIO_QUALITY)) {
                                    handleAudioQualityClick(model, diffUtilFactory, pageType)
                                } else {
                                    onFilterClicked(refinementPillModel, diffUtilFactory)

                                    //This is the metrics check for the SORT refinement metrics
                                    for (filter in model.filters.filterNotNull()) {
                                        BaseViewsRefinementManager.sendRefinementUiClickMetric(filter, pageType)
                                    }
                                }
                                // The pill is refreshed with the collection after the selection
                                // has been applied, so its display matches the chosen item.
                                refinementPillModel.updateFilterModel(model)
                            }
                        }
                    }
                }
            } else if (!filterModelCollectionData.isCollection()) {
                loadingListener?.displayRefinementLoading()
                // We want to apply the filter instantly.
                onFilterClicked(refinementPillModel, diffUtilFactory)
                val filter = filterModelCollectionData.itemModel
                // The metric is sent after onFilterClicked has toggled the item, so it reports the
                // new selected state.
                filter?.let { filterModel -> BaseViewsRefinementManager.sendRefinementUiClickMetric(filterModel, pageType) }
            }
        }
    }

    fun clearListeners() {
        loadingListener = null
        filterListener = null
        val repository = pageDataRepository
        // The repository is checked by type here, unlike the unchecked casts elsewhere, so
        // clearing listeners never throws on another repository type.
        if (repository is RefinablePageDataRepository<*, *>) {
            repository.clearListeners()
        }
    }
}
