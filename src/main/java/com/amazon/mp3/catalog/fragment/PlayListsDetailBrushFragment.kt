/*
 * Runs the playlists detail page on brush views, with an exposed refinement list of filter pills.
 * Tapping a pill or child filter stores the chosen browse id per collection id in refinementLists,
 * shows the overlay loader and refetches filtered page data with that map. onFilterResponse then
 * hides the loader and sends view metrics on success. As the list scrolls,
 * shouldDisplayPageComponentsInTopAppBar hides the in-page refinement row and shows the action bar
 * title once the row is under the action bar. setupBrushViews hands the pills to actionBarManager,
 * which exists only after onActivityCreated; before that, the safe calls skip this.
 */
package com.amazon.mp3.catalog.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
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

/**
 * Detail brush Fragment for playlists detail pages. Inherit DetailBrushFragment and supports the
 * filter action bar.
 */
class PlayListsDetailBrushFragment : DetailBrushFragment(), BaseViewsFilterActionBarManager.InfoProvider, FilteredPageCallback, OverflowMenuReceiver, RefinementCallback {
    /**
     * No artwork is ever supplied for this page.
     */
    override val artworkUrl: String? get() = null
    override val title: String? get() {
        return super.title
    }

    /**
     * Read from the page model rather than the adapter, and rebuilt on every access. A page with
     * no ExposedRefinementListModel yields a new empty list after a logged warning.
     */
    override val refinementFilterModels: List<FilterModel> get() {
        val refinementListModel = retrieveRefinementListModel()
        if (refinementListModel == null) {
            Log.warning(TAG, "refinement list model is null, returning empty list")
            return arrayListOf()
        }
        return refinementListModel.getFilterModels()
    }

    override fun doesHaveRefinement(): Boolean {
        return super.doesHaveRefinement()
    }

    /**
     * Content that is a collection opens the overflow sheet anchored at the tapped pill. An item
     * sends a metric and refetches the page. A pill with null content does nothing.
     */
    override fun onClick(model: RefinementPillModel, view: View?) {
        val content = model.content
        if (content != null) {
            if (content.isCollection()) {
                val collectionModel = content.collectionModel ?: return
                refinementOverflowManager?.showRefinementOverflow(collectionModel, view)
            } else {
                val itemModel = content.itemModel ?: return
                // Stays visible until onFilterResponse hides it.
                overlayLoadingView.visibility = View.VISIBLE

                // containerIndex is the item's position in its parent's filter list. It becomes
                // "-1" when the item is not in that list, and "null" when the parent or its
                // filters are missing, because the safe-call chain yields a null Int.
                val filter = object : HashMap<String, String>() {
                    init {
                        put("contentSrc", "client")
                        put("contentName", itemModel.title)
                        put("containerIndex", itemModel.parentCollection?.filters?.indexOf(itemModel).toString())
                    }
                }

                sendUiClickMetric(
                    itemModel.blockRef,
                    ActionType.SELECT_REFINEMENT,
                    InteractionType.TAP,
                    filter,
                    itemModel.browseId,
                    EntityIdType.REFINEMENT_ID,
                    EntityType.REFINEMENT
                )

                // As in onChildFilterClick, the selection is recorded in refinementLists and that
                // map is passed to the fetch.
                val refinementCollectionId = itemModel.collectionId
                // Each collection keeps exactly one selection, so picking a second item in the
                // same collection replaces the first. For example, after b1 then b2 in collection
                // c, the entry for c is [b2]. If either id is null, the map is left as is but the
                // fetch still runs.
                if (refinementCollectionId != null && itemModel.browseId != null) {
                    refinementLists[refinementCollectionId] = listOf(itemModel.browseId)
                }
                mPageDataModel.fetchFilteredPageDataBrushV3(this, refinementLists)
            }
        }
    }

    /**
     * Same flow as onClick, except the sheet is anchored at the fragment's root view, and the
     * selection is recorded before the metric is sent.
     */
    override fun onChildFilterClick(filterModel: FilterModel) {
        if (filterModel.isCollection()) {
            val collectionModel = filterModel.collectionModel ?: return
            refinementOverflowManager?.showRefinementOverflow(collectionModel, view)
            Log.debug(TAG, "onChildFilterClick ${collectionModel.title} has been clicked")
        } else {
            val itemModel = filterModel.itemModel ?: return
            val refinementCollectionId = itemModel.collectionId
            overlayLoadingView.visibility = View.VISIBLE

            val filter = object : HashMap<String, String>() {
                init {
                    put("contentSrc", "client")
                    put("contentName", itemModel.title)
                    put("containerIndex", itemModel.parentCollection?.filters?.indexOf(itemModel).toString())
                }
            }

            if (refinementCollectionId != null && itemModel.browseId != null) {
                refinementLists[refinementCollectionId] = listOf(itemModel.browseId)
            }

            sendUiClickMetric(
                itemModel.blockRef,
                ActionType.SELECT_REFINEMENT,
                InteractionType.TAP,
                filter,
                itemModel.browseId,
                EntityIdType.REFINEMENT_ID,
                EntityType.REFINEMENT
            )

            mPageDataModel.fetchFilteredPageDataBrushV3(this, refinementLists)
            Log.debug(TAG, "onChildFilterClick ${itemModel.title} has been clicked")
        }
    }

    /**
     * Closes the overflow sheet once the filter request has been applied.
     */
    override fun onFilterRequestApplied() {
        refinementOverflowManager?.dismissActionSheet()
    }

    /**
     * Clears one collection's selection. The collection id is taken from the first filter, so the
     * model must contain at least one filter. The other collections' selections stay in the map
     * for the refetch.
     */
    override fun onFiltersReset(model: FilterCollectionModel) {
        val filterItem = model.filters[0].collectionId

        if (filterItem != null) {
            refinementLists.remove(filterItem)
        }

        overlayLoadingView.visibility = View.VISIBLE
        mPageDataModel.fetchFilteredPageDataBrushV3(this, refinementLists)
    }

    /**
     * Clears every selection and fetches without a refinement map.
     */
    override fun onFiltersReset() {
        overlayLoadingView.visibility = View.VISIBLE
        refinementLists.clear()
        mPageDataModel.fetchFilteredPageDataBrushV3(this)
    }

    /**
     * The overlay change is posted to the UI thread, so this callback may arrive on any thread. If
     * the fragment has no activity, the overlay is not hidden. Metrics are sent only for a
     * successful request.
     */
    override fun onFilterResponse(successfulRequest: Boolean) {
        activity?.runOnUiThread {
            overlayLoadingView.visibility = View.GONE
        }
        if (successfulRequest) {
            mContentViewManager.sendUiContentViewEvent()
            // The page view metric carries the identifier without its uri prefix.
            sendUiPageViewMetric(
                removeUriPrefix(identifier)
            )
        }
    }

    /**
     * The in-page title is off; the action bar title is toggled in
     * shouldDisplayPageComponentsInTopAppBar instead.
     */
    override fun shouldDisplayTitle() = false

    override fun shouldDisplayContextMenuOverflowButton() = super.shouldDisplayContextMenuOverflowButton()

    override fun shouldDisplayFilterAndContextButtons() = false

    override fun shouldHideRefinementsOnLoad() = super.shouldHideRefinementsOnLoad()

    override fun shouldDisplayFilterButton(view: RecyclerView?, position: Int) = super.shouldDisplayFilterButton(view, position)

    /**
     * Reads the model from the adapter's current items at the located position, unlike
     * retrieveRefinementListModel, which searches the page model.
     */
    override val refinementListModel: ExposedRefinementListModel? get() {
        val index = findPositionOfRefinementList() ?: return null
        return (mRecyclerView?.adapter as? UniversalAdapter)?.items?.get(index) as? ExposedRefinementListModel
    }

    /**
     * Gives -1 when no refinement list is in the adapter, and null when the adapter is not a
     * UniversalAdapter.
     */
    override val filterButtonClickDestination: Int? get() {
        return (mRecyclerView?.adapter as? UniversalAdapter)?.items?.indexOfFirst { it is ExposedRefinementListModel }
    }

    /**
     * Show filter pills in action bar instead of page once the refinement list is under the action bar
     * @return true/false depending if showing filter pills
     */
    override fun shouldDisplayPageComponentsInTopAppBar(actionBarHeight: Int): Boolean {
        // With no refinement list in the adapter, nothing moves to the top app bar.
        val refinementListPagerPosition = findPositionOfRefinementList() ?: return false
        val layoutManager = mRecyclerView?.layoutManager as? LinearLayoutManager
        val isVisible = layoutManager?.let {
            BaseViewsFilterActionBarManager.isTargetViewUnderActionBarView(refinementListPagerPosition, actionBarHeight, it)
        } ?: false
        var title: TextView? = null
        // INVISIBLE keeps the row's layout space, so the items below it do not shift while the
        // pills are shown in the action bar.
        mRecyclerView?.layoutManager?.findViewByPosition(refinementListPagerPosition)?.apply {
            visibility = if (isVisible) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        }
        // The action bar title is shown only while the row is under the action bar, and is removed
        // from layout otherwise.
        title = actionBarManager?.actionBarView?.getTitle()
        title?.visibility = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        return isVisible
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputed because the resources, and therefore the action bar height, can change with
        // the configuration.
        actionBarHeight = BauhausActionBarView.getActionBarHeight(resources)
    }

    override fun initActionBarView() {
        // Created only once. It stays null if the fragment has no activity yet.
        if (mActionBarView == null) {
            mActionBarView = activity?.let { ActionBarView(it) }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Removing the previous manager first means a repeated onActivityCreated does not leave a
        // stale observer registered.
        actionBarManager?.let { lifecycle.removeObserver(it) }
        initializeActionBarManager()
        // The manager is added as an observer to the fragment lifecycle here and removed before
        // it is replaced or in onDetach, so only the current manager is registered.
        actionBarManager?.let { lifecycle.addObserver(it) }

        // The overflow manager is created only when the style sheet emits, so until then
        // collection taps do nothing. Each later emission replaces it.
        initializeRefinementOverflowManager()
        actionBarHeight = BauhausActionBarView.getActionBarHeight(resources)
    }

    /**
     * Instantiates and initializes the ActionBarManager
     */
    private fun initializeActionBarManager() {
        // The manager receives the current values of mRecyclerView and actionBarProvider at
        // construction. A provider set after this call does not reach the manager.
        actionBarManager =
            BaseViewsFilterActionBarManager(this, this, mRecyclerView, actionBarProvider)
        actionBarManager?.shouldShowFilterButton()
        actionBarManager?.shouldShowExposedRefinementList()
        actionBarManager?.shouldShowPageComponentInTopAppBar()
        actionBarManager?.hideFilterAndContextButtons()
    }

    /**
     * Instantiates and initializes for the RefinementOverflowManager
     */
    private fun initializeRefinementOverflowManager() {
        // observe uses viewLifecycleOwner, which requires the fragment's view to exist at this
        // point.
        if (context != null) {
            StyleSheetProvider.getStyleSheet().observe(
                viewLifecycleOwner
            ) { styleSheet ->
                refinementOverflowManager =
                    BaseViewsRefinementOverflowManager(this, styleSheet, this)
            }
        }
    }

    /**
     * Matches the registration in onActivityCreated, so the manager does not keep observing after
     * the fragment is detached.
     */
    override fun onDetach() {
        super.onDetach()
        actionBarManager?.let { lifecycle.removeObserver(it) }
    }

    // Strips the "uri://" prefix from the page identifier before it is sent with metrics
    private fun removeUriPrefix(uri: String?): String? {
        return uri?.replace("uri://", "")
    }

    /**
     * Evaluated once, when the fragment is constructed, so later assignments to mActionBarView are
     * not reflected here.
     */
    private val actionBarView = mActionBarView as View?

    private var actionBarHeight = 0

    private var actionBarManager: BaseViewsFilterActionBarManager? = null

    private var actionBarProvider: ActionBarProvider? = null

    private var refinementOverflowManager: BaseViewsRefinementOverflowManager? = null

    /**
     * Maps a refinement collection id to its selected browse ids. Selections persist across
     * fetches until they are reset.
     */
    private val refinementLists: HashMap<String, List<String>> by lazy {
        hashMapOf<String, List<String>>()
    }

    /**
     * Helper method to find the position of [ExposedRefinementListModel]
     */
    private fun findPositionOfRefinementList(): Int? {
        // Turns indexOfFirst's -1 into null, so callers only need to handle one "not found" case.
        val items = (mRecyclerView?.adapter as? UniversalAdapter)?.items ?: return null
        val refinementListPagerPosition =
            items.indexOfFirst { it is ExposedRefinementListModel }
                .takeIf { it != -1 }
        return refinementListPagerPosition
    }

    override fun getBackgroundImageUrl(): String? {
        // Uses the image of the first header model, or null if the page has none.
        return (mPageModel.models.firstOrNull { it is BaseDetailHeaderModel } as? BaseDetailHeaderModel)?.imageUrl
    }

    override fun createBrushRootView() {
        // Position 0 is excluded from padding only when a grid list header is present.
        val paddingExcludedPositions = if (isGridListHeaderViewPresent()) setOf(0) else null
        brushViews.createRootView(
            UserSubscriptionUtil.getUserSubscription(),
            mPageModel.models,
            mPageModel.tileType,
            mRecyclerView,
            swipeRefreshLayout as ViewGroup,
            paddingExcludedPositions
        )

        setBrushViewsTopOffsetIfNeed()

        setupLayoutAndScrollPosition()

        // Only load background image to first item when it is the last page.
        if (mPageModel.nextPageToken == null) {
            bindBackgroundImageToFirstItem()
        }
    }

    private fun retrieveRefinementListModel(): ExposedRefinementListModel? {
        // Finds the first ExposedRefinementListModel, casts it, and logs a warning when none
        // exists.
        return mPageModel?.models?.find { model -> model is ExposedRefinementListModel }
            ?.let { model -> model as ExposedRefinementListModel }
            ?: run {
                Log.warning(TAG, "Unable to find ExposedRefinementListModel in page model")
                null
            }
    }

    override fun getPageType(): PageType {
        return PageType.BROWSE_PLAYLISTS
    }

    override val contentMetadata: ContentMetadata? get() {
        return null
    }

    /**
     * Builds the context menu provider, the endless scroll provider and the brush views, in that
     * order. It then creates the root view and finally pushes the refinement pills to the action
     * bar.
     */
    override fun setupBrushViews() {
        mContextMenuProvider = DefaultContextMenuProvider(
            requireActivity(),
            this,
            mLibraryStateProvider,
            pageType,
            mPageDataModel.pageStateManager
        )

        val dataProvider: EndlessScrollDataProvider = object : EndlessScrollDataProvider {
            override fun loadMore(
                nextPageToken: Int,
                currentLastPosition: Int
            ) {
                // Only the page token is forwarded; currentLastPosition is not used.
                mPageDataModel.fetchData(nextPageToken)
            }
        }

        brushViews = BrowseViewsFactory.createBrowseViewsV2(
            this,
            styleSheet,
            mContextMenuProvider,
            mSeeMoreProvider,
            mUriClickProvider,
            null,
            null,
            dataProvider,
            mLibraryStateProvider,
            mContentViewManager,
            pageType,
            mPageDataModel.followStateUseCase,
            this
        )

        // The loading view is hidden before the root view is built.
        mLoadingView.visibility = View.GONE
        createBrushRootView()

        val refinementPillBinder = RefinementPillBinder(styleSheet, this)
        val adapterProvider = BaseViewModelAdapterProvider(requireActivity() as LifecycleOwner)
        // The pills come from the refinement manager's list, or an empty list when there is no
        // manager or no list.
        actionBarManager?.setAdapterProviderForActionBarView(
            adapterProvider,
            refinementPillBinder,
            mPageDataModel.getRefinementManager()?.retrieveRefinementListModel()?.getFilterModels()
                ?: arrayListOf()
        )

        // The action bar shows the page title only when no grid list header is present, since such
        // a header carries its own. No subtitle is set.
        val title = if (!isGridListHeaderViewPresent()) mPageModel?.title else null
        val subtitle = null
        actionBarManager?.actionBarView?.setTitles(title, subtitle)
    }

    override fun setActionBarProvider(provider: ActionBarProvider?) {
        // Must be called before onActivityCreated for the action bar manager to receive this
        // provider.
        actionBarProvider = provider
    }

    companion object {
        private val TAG: String = PlayListsDetailBrushFragment::class.java.simpleName
    }
}
