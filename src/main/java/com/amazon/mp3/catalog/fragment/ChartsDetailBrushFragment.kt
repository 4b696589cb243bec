/*
 * Runs a charts detail page built from brush views, with a filter action bar and refinement pills
 * that narrow the page's content. setupBrushViews builds the views and wires endless scrolling to
 * page fetches, then hands the refinement pill models to the action bar manager, which
 * onActivityCreated creates along with the refinement overflow manager; if those managers are
 * still null, the safe calls skip their work. Pill taps and overflow picks record one browse id
 * per collection id in refinementLists, show the overlay loading view, send a click metric and
 * re-fetch with the whole map. onFilterResponse hides the overlay and sends view metrics on
 * success, and the reset handlers clear all entries or one collection's entry before re-fetching.
 */
package com.amazon.mp3.catalog.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.mp3.actionbar.ActionBarProvider
import com.amazon.mp3.actionbar.BaseViewsFilterActionBarManager
import com.amazon.mp3.actionbar.view.ActionBarView
import com.amazon.mp3.actionbar.view.BauhausActionBarView
import com.amazon.mp3.catalog.fragment.adapter.FilteredPageCallback
import com.amazon.mp3.fragment.headerbar.OverflowMenuReceiver
import com.amazon.mp3.providers.DefaultContextMenuProvider
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp3.view.refinements.BaseViewsRefinementOverflowManager
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.binders.RefinementPillBinder
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.BaseDetailHeaderModel
import com.amazon.music.views.library.models.ExposedRefinementListModel
import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.FilterModel
import com.amazon.music.views.library.models.RefinementPillModel
import com.amazon.music.views.library.providers.EndlessScrollDataProvider
import com.amazon.music.views.library.providers.RefinementCallback
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter
import com.amazon.music.views.library.styles.StyleSheet

/**
 * The fragment is its own info provider for the action bar manager, its own callback for filtered
 * page responses, and its own refinement callback for pills and the overflow sheet.
 */
class ChartsDetailBrushFragment : DetailBrushFragment(), BaseViewsFilterActionBarManager.InfoProvider, FilteredPageCallback, OverflowMenuReceiver, RefinementCallback {
    /**
     * Built only inside the stylesheet observer, so it stays null until a stylesheet is emitted;
     * until then collection taps open nothing.
     */
    private var refinementOverflowManager: BaseViewsRefinementOverflowManager? = null
    private var actionBarManager: BaseViewsFilterActionBarManager? = null
    /**
     * Maps a refinement collection id to a one-element list holding the selected browse id, so a
     * new pick in the same collection replaces the old one; the whole map is sent with every
     * filtered fetch.
     */
    private val refinementLists: HashMap<String, List<String>> by lazy { java.util.HashMap<String, List<String>>() }
    /**
     * Refreshed from the current resources on activity creation and on every configuration change.
     */
    private var actionBarHeight = 0
    /**
     * Only read when initializeActionBarManager builds the manager, so it has to be set before
     * onActivityCreated to reach it.
     */
    private var actionBarProvider: ActionBarProvider? = null

    override fun setActionBarProvider(provider: ActionBarProvider?) {
        actionBarProvider = provider
    }

    override fun setupBrushViews() {
        // Built first because createBrowseViewsV2 takes it as an argument.
        mContextMenuProvider = DefaultContextMenuProvider(requireActivity(), this, mLibraryStateProvider, pageType, mPageDataModel.pageStateManager)

        brushViews = BrowseViewsFactory.createBrowseViewsV2(
            this,
            styleSheet,
            mContextMenuProvider,
            mSeeMoreProvider,
            mUriClickProvider,
            null, null,
            object : EndlessScrollDataProvider {
                // The page number from the scroll listener goes straight to fetchData;
                // totalItemsCount is not used.
                override fun loadMore(page: Int, totalItemsCount: Int) {
                    mPageDataModel.fetchData(page)
                }
            },
            mLibraryStateProvider,
            mContentViewManager,
            pageType,
            mPageDataModel.followStateUseCase,
            this
        )

        mLoadingView.setVisibility(View.GONE)
        createBrushRootView()
        val refinementPillBinder: RefinementPillBinder = RefinementPillBinder(styleSheet, this)
        val viewModelAdapterProvider = BaseViewModelAdapterProvider(requireActivity() as LifecycleOwner)
        // Falls back to an empty list when there is no refinement manager or no refinement list
        // model, so the action bar still gets an adapter provider.
        val pillBinderDisplayModel = mPageDataModel.getRefinementManager()?.retrieveRefinementListModel()?.getFilterModels() ?: ArrayList()

        actionBarManager?.setAdapterProviderForActionBarView(viewModelAdapterProvider, refinementPillBinder, pillBinderDisplayModel)
        actionBarManager?.let {
            // The page title goes into the action bar only when there is no grid list header;
            // otherwise null is passed.
            it.actionBarView?.setTitles(if (!isGridListHeaderViewPresent()) mPageModel?.title else null, null)
        }
    }

    override fun createBrushRootView() {
        // With a grid list header, position 0 is passed as the one static header position;
        // otherwise null is passed.
        var staticHeaderPositions: Set<Int>? = null
        if (isGridListHeaderViewPresent()) {
            staticHeaderPositions = setOf<Int>(0)
        }
        // Both brushViews and mPageModel are force-unwrapped, so setupBrushViews must have built
        // the views and a page model must be loaded, or this throws.
        brushViews!!.createRootView(UserSubscriptionUtil.getUserSubscription(), mPageModel!!.models, mPageModel!!.tileType, mRecyclerView, swipeRefreshLayout as ViewGroup, staticHeaderPositions)
        setBrushViewsTopOffsetIfNeed()
        setupLayoutAndScrollPosition()
        // The background image is bound only when there is no next page token, that is, no further
        // page is pending.
        if (mPageModel!!.nextPageToken == null) {
            bindBackgroundImageToFirstItem()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Removing any earlier manager first keeps exactly one registered observer if this runs
        // again for the same fragment.
        actionBarManager?.let { lifecycle.removeObserver(it as LifecycleObserver) }
        initializeActionBarManager()
        actionBarManager?.let {
            lifecycle.addObserver(it as LifecycleObserver)
        }
        initializeRefinementOverflowManager()
        actionBarHeight = BauhausActionBarView.getActionBarHeight(getResources())
    }

    override fun onDestroy() {
        super.onDestroy()
        actionBarManager?.let {
            lifecycle.removeObserver(it as LifecycleObserver)
        }
    }

    private fun initializeActionBarManager() {
        actionBarManager = BaseViewsFilterActionBarManager(this, this, mRecyclerView, actionBarProvider)
        // These four calls run right after construction and before the manager is added as a
        // lifecycle observer.
        actionBarManager?.shouldShowFilterButton()
        actionBarManager?.shouldShowExposedRefinementList()
        actionBarManager?.shouldShowPageComponentInTopAppBar()
        actionBarManager?.hideFilterAndContextButtons()
    }

    private fun initializeRefinementOverflowManager() {
        getContext()?.let {
            // Each stylesheet emission replaces the overflow manager with one built on the new
            // stylesheet; the observer is tied to the view lifecycle, which exists by the time
            // onActivityCreated runs.
            StyleSheetProvider.getStyleSheet().observe(getViewLifecycleOwner(), Observer { styleSheet: StyleSheet ->
                refinementOverflowManager = BaseViewsRefinementOverflowManager(this, styleSheet, this)
            })
        }
    }

    override fun initActionBarView() {
        // Created once and reused; stays null when the fragment has no activity.
        if (mActionBarView == null) {
            val activity = getActivity()
            mActionBarView = if (activity != null) ActionBarView(activity) else null
        }
    }

    override fun shouldDisplayPageComponentsInTopAppBar(actionBarHeight: Int): Boolean {
        // With no refinement list on the page this returns false without touching any view.
        val firstLocation = findPositionOfRefinementList() ?: return false
        // A layout manager that is not a LinearLayoutManager makes the result false.
        val layoutManager = mRecyclerView?.layoutManager as? LinearLayoutManager
        val isUnderActionbarView = layoutManager?.let {
            BaseViewsFilterActionBarManager.isTargetViewUnderActionBarView(firstLocation, actionBarHeight, it)
        } ?: false

        // When the refinement row has scrolled under the action bar, the row becomes INVISIBLE,
        // keeping its space so the list does not shift, and the bar's title is shown; otherwise
        // the row is visible and the title is GONE.
        mRecyclerView?.layoutManager?.findViewByPosition(firstLocation)?.visibility = if (isUnderActionbarView) View.INVISIBLE else View.VISIBLE
        actionBarManager?.actionBarView?.getTitle()?.visibility = if (isUnderActionbarView) View.VISIBLE else View.GONE

        return isUnderActionbarView
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        actionBarHeight = BauhausActionBarView.getActionBarHeight(getResources())
    }

    override fun shouldDisplayTitle(): Boolean {
        return false
    }

    override val filterButtonClickDestination: Int? get() {
        val adapter = mRecyclerView?.adapter as? UniversalAdapter
        // Unlike findPositionOfRefinementList, this gives -1 rather than null when the adapter has
        // items but no refinement list, and null only when there is no UniversalAdapter.
        return adapter?.items?.indexOfFirst { it is ExposedRefinementListModel }
    }

    override fun getPageType(): PageType {
        return PageType.BROWSE_POPULAR
    }

    override fun onChildFilterClick(filterModel: FilterModel) {
        // A collection opens the overflow sheet; a single item applies its refinement at once and
        // re-fetches.
        if (filterModel.isCollection()) {
            // Handle refinementCollectionModel click
            filterModel.collectionModel?.let {
                refinementOverflowManager?.showRefinementOverflow(it, view)
                Log.debug(TAG, "onChildFilterClick ${it.title} has been clicked")
            }
        } else {
            filterModel.itemModel?.let {
                val refinementCollectionId = it.collectionId

                overlayLoadingView.visibility = View.VISIBLE

                // Index of the item among its siblings, for example 2 for the third filter; null
                // without a parent collection, which toString below turns into the text "null".
                val position = it.parentCollection?.filters?.indexOf(it);

                // An anonymous HashMap subclass whose init block fills in the click metadata.
                val metadata: HashMap<String, String> = object : HashMap<String, String>() {
                    init {
                        put("contentSrc", "client")
                        put("contentName", it.title)
                        put("containerIndex", position.toString())
                    }
                }
                sendUiClickMetric(it.blockRef, ActionType.SELECT_REFINEMENT, InteractionType.TAP, metadata,
                        it.browseId, EntityIdType.REFINEMENT_ID, EntityType.REFINEMENT)

                // If either id is missing the map is left as it was, and the fetch below still
                // runs with the earlier selections.
                if (refinementCollectionId != null) {
                    val refinementBrowseId = it.browseId
                    if (refinementBrowseId != null) {
                        refinementLists.put(refinementCollectionId, listOf(refinementBrowseId))
                    }
                }
                // The fragment is passed as the FilteredPageCallback, so the result returns
                // through onFilterResponse.
                mPageDataModel.fetchFilteredPageDataBrushV3(this, refinementLists)
                Log.debug(TAG, "onChildFilterClick ${it.title} has been clicked")
            }
        }
    }

    /**
     * Same flow as onChildFilterClick for taps on a pill; a pill with no content does nothing.
     */
    override fun onClick(model: RefinementPillModel, view: View?) {
        model.content?.let {
            if (it.isCollection()) {
                // Handle collectionModel click
                it.collectionModel?.let { collectionModel ->
                    refinementOverflowManager?.showRefinementOverflow(collectionModel, view)
                }
            } else {
                // Handle refinementItem Click
                it.itemModel?.let { refinementItem ->
                    overlayLoadingView.visibility = View.VISIBLE

                    // Same derivation as in onChildFilterClick: sibling index, or null without a
                    // parent collection.
                    val position = refinementItem.parentCollection?.filters?.indexOf(refinementItem);

                    val metadata: HashMap<String, String> = object : HashMap<String, String>() {
                        init {
                            put("contentSrc", "client")
                            put("contentName", refinementItem.title)
                            put("containerIndex", position.toString())
                        }
                    }
                    sendUiClickMetric(refinementItem.blockRef, ActionType.SELECT_REFINEMENT, InteractionType.TAP, metadata,
                            refinementItem.browseId, EntityIdType.REFINEMENT_ID, EntityType.REFINEMENT)

                    // As in onChildFilterClick, the selection is recorded in refinementLists and
                    // that map is passed to the fetch.
                    val refinementCollectionId = refinementItem.collectionId
                    val refinementBrowseId = refinementItem.browseId
                    if (refinementCollectionId != null && refinementBrowseId != null) {
                        refinementLists[refinementCollectionId] = listOf(refinementBrowseId)
                    }
                    mPageDataModel.fetchFilteredPageDataBrushV3(this, refinementLists)
                }
            }
        }
    }

    override fun doesHaveRefinement(): Boolean {
        // The qualified super call selects the InfoProvider default implementation, as do the
        // other super<...> calls below.
        return super<BaseViewsFilterActionBarManager.InfoProvider>.doesHaveRefinement()
    }

    override val artworkUrl: String? get() {
        return null
    }

    override fun getBackgroundImageUrl(): String? {
        // Image of the first detail header model on the page, or null when there is none.
        return mPageModel.models.filterIsInstance<BaseDetailHeaderModel>().firstOrNull()?.imageUrl
    }

    override val contentMetadata: ContentMetadata? get() {
        return null
    }

    override val refinementListModel: ExposedRefinementListModel? get() {
        // Reads the adapter's current items, whereas refinementFilterModels reads the page model.
        return findPositionOfRefinementList()?.let { position ->
            (mRecyclerView?.adapter as? UniversalAdapter)?.items?.get(position) as? ExposedRefinementListModel
        }
    }

    override val refinementFilterModels: List<FilterModel> get() {
        val refinementListModel = retrieveRefinementListModel()
        if (refinementListModel == null) {
            Log.warning(TAG, "refinement list model is null, returning empty list")
            // An empty list lets callers iterate without a null check.
            return java.util.ArrayList()
        }
        return refinementListModel.getFilterModels()
    }

    override val title: String? get() {
        return super<BaseViewsFilterActionBarManager.InfoProvider>.title
    }

    override fun shouldDisplayFilterButton(view: RecyclerView?, filterButtonHeight: Int): Boolean {
        return super<BaseViewsFilterActionBarManager.InfoProvider>.shouldDisplayFilterButton(view, filterButtonHeight)
    }

    override fun shouldDisplayFilterAndContextButtons(): Boolean {
        return false
    }

    override fun shouldDisplayContextMenuOverflowButton(): Boolean {
        return super<BaseViewsFilterActionBarManager.InfoProvider>.shouldDisplayContextMenuOverflowButton()
    }

    override fun shouldHideRefinementsOnLoad(): Boolean {
        return super<BaseViewsFilterActionBarManager.InfoProvider>.shouldHideRefinementsOnLoad()
    }

    /**
     * Traverse through the current recyclerview and finds the first occurrence of a ExposedRefinementListModel
     *
     * @return The position of the first occurrence of a ExposedRefinementListModel in the page, or null if it couldn't be found
     */
    private fun findPositionOfRefinementList(): Int? {
        // indexOfFirst gives -1 when nothing matches and takeIf turns that into null; with items
        // [header, refinement list, …] the result is 1.
        return (mRecyclerView?.adapter as? UniversalAdapter)?.items?.indexOfFirst {
            it is ExposedRefinementListModel
        }.takeIf { it != -1 }
    }

    private fun removeUriPrefix(uri: String?): String? {
        return uri?.replace("uri://", "")
    }

    /**
     * Scans the PageModel data for the first occurrence of ExposedRefinementListModel.
     */
    private fun retrieveRefinementListModel(): ExposedRefinementListModel? {
        // The return inside forEach leaves the whole function with the first match.
        mPageModel?.models?.forEach {
            if (it is ExposedRefinementListModel) {
                return it
            }
        }
        Log.warning(TAG, "Unable to find ExposedRefinementListModel in page model")
        return null
    }

    companion object {
        private val TAG = ChartsDetailBrushFragment::class.java.simpleName
    }

    override fun onFilterResponse(successfulRequest: Boolean) {
        // The overlay is hidden on the UI thread and on both success and failure.
        activity?.runOnUiThread { overlayLoadingView.visibility = View.GONE }
        if (successfulRequest) {
            // mContentViewManager is force-unwrapped, so it must be set before a filter response
            // arrives.
            mContentViewManager!!.sendUiContentViewEvent()
            sendUiPageViewMetric(removeUriPrefix(identifier))
        }
    }

    /**
     * Clears every selection and fetches without a map, unlike the per-collection reset below.
     */
    override fun onFiltersReset() {
        overlayLoadingView.visibility = View.VISIBLE
        refinementLists.clear()
        mPageDataModel.fetchFilteredPageDataBrushV3(this)
    }

    override fun onFiltersReset(filterModel: FilterCollectionModel) {
        // The collection id comes from the first filter, and an empty filters list makes the index
        // throw.
        val refinementBrowseLabel = filterModel.filters[0]?.collectionId
        if (refinementBrowseLabel != null && refinementLists.containsKey(refinementBrowseLabel)) {
            refinementLists.remove(refinementBrowseLabel)
        }
        overlayLoadingView.visibility = View.VISIBLE
        // The fetch is sent with the remaining selections, which may be none.
        mPageDataModel.fetchFilteredPageDataBrushV3(this, refinementLists)
    }

    override fun onFilterRequestApplied() {
        // Closes the overflow action sheet once a filter request has been applied; does nothing
        // while the manager is null.
        refinementOverflowManager?.dismissActionSheet()
    }

}
