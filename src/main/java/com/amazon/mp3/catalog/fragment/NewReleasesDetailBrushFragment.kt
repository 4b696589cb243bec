/*
 * Shows a browse detail page whose refinement pills filter its content, and an action bar that
 * takes over the refinement row once that row scrolls beneath it. onActivityCreated builds the
 * action bar manager and registers it as a lifecycle observer, then builds the refinement overflow
 * manager when the style sheet arrives. setupBrushViews creates the views and passes the
 * refinement filter models to the action bar. Tapping a filter item records it in refinementLists,
 * shows the loading overlay, sends a click metric and fetches a filtered page; onFilterResponse
 * hides the overlay again, and the reset callbacks shrink or clear the map before fetching again.
 */
package com.amazon.mp3.catalog.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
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
import com.amazon.music.views.library.models.FilterItemModel
import com.amazon.music.views.library.models.FilterModel
import com.amazon.music.views.library.models.RefinementPillModel
import com.amazon.music.views.library.providers.EndlessScrollDataProvider
import com.amazon.music.views.library.providers.MetadataContextMenuProvider
import com.amazon.music.views.library.providers.RefinementCallback
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter

class NewReleasesDetailBrushFragment : DetailBrushFragment(),
    BaseViewsFilterActionBarManager.InfoProvider,
    FilteredPageCallback,
    OverflowMenuReceiver,
    RefinementCallback {

    /**
     * Current selections keyed by collection id, each holding a one-element list with the chosen
     * browse id, so picking a second item in the same collection replaces the first: choosing "b1"
     * and then "b2" in collection "c1" leaves {"c1": ["b2"]}. The whole map is sent with every
     * filtered fetch.
     */
    private val refinementLists: HashMap<String, List<String>> by lazy {
       HashMap()
    }
    /**
     * Recomputed from resources when the activity is created and on every configuration change, so
     * it follows rotations.
     */
    private var actionBarHeight = 0
    /**
     * Read only when initializeActionBarManager runs, so it must be set before onActivityCreated
     * to reach the manager.
     */
    private var actionBarProvider: ActionBarProvider? = null
    private var actionBarManager: BaseViewsFilterActionBarManager? = null
    /**
     * Stays null until the style sheet observer first fires; until then taps on collection filters
     * open no sheet, because every call goes through a safe call.
     */
    private var refinementOverflowManager: BaseViewsRefinementOverflowManager? = null

    override fun shouldDisplayFilterAndContextButtons(): Boolean = false

    /**
     * Runs from onActivityCreated, once mRecyclerView exists, and applies the manager's show and
     * hide settings right after constructing it.
     */
    private fun initializeActionBarManager() {
        actionBarManager = BaseViewsFilterActionBarManager(this,this, mRecyclerView,actionBarProvider)
        actionBarManager?.shouldShowFilterButton()
        actionBarManager?.shouldShowExposedRefinementList()
        actionBarManager?.shouldShowPageComponentInTopAppBar()
        actionBarManager?.hideFilterAndContextButtons()
    }

    private fun initializeRefinementOverflowManager() {
        if(context != null) {
            // Observed with viewLifecycleOwner, so observation ends when the view is destroyed;
            // each new style sheet replaces the manager with a fresh one. Setup is skipped when
            // the fragment has no context.
            StyleSheetProvider.getStyleSheet().observe(
                viewLifecycleOwner,
                Observer { styleSheet -> refinementOverflowManager = BaseViewsRefinementOverflowManager(this, styleSheet, this) })
        }
    }

    /**
     * No content metadata or artwork is supplied; the background image comes from the header model
     * instead.
     */
    override val contentMetadata: ContentMetadata?
        get() = null

    /**
     * The refinement list model currently bound in the adapter, if there is one.
     */
    public override val refinementListModel: ExposedRefinementListModel?
        get() = findPositionOfRefinementList()?.let { refinementListPosition ->
            (mRecyclerView?.adapter as? UniversalAdapter)?.let { adapter ->
                adapter.items.getOrNull(refinementListPosition) as? ExposedRefinementListModel
            }
        }

    /**
     * Uses the first BaseDetailHeaderModel in the page model, giving null when there is none or
     * its imageUrl is null.
     */
    override fun getBackgroundImageUrl(): String? =
        mPageModel.models.firstOrNull { it is BaseDetailHeaderModel }
            ?.let { it as? BaseDetailHeaderModel }
            ?.imageUrl

    override val artworkUrl: String?
        get() = null

    override fun getPageType(): PageType? = PageType.BROWSE_NEW_TO_PRIME

    /**
     * Searches the page model rather than the adapter and returns the first match, logging a
     * warning when none exists.
     */
    private fun retrieveRefinementListModel(): ExposedRefinementListModel?{
        mPageModel?.models?.forEach {
            if(it is ExposedRefinementListModel){
                return it
            }
        }
        Log.warning(TAG, "Unable to find ExposedRefinementListModel in page model")
        return null
    }

    /**
     * Returns an empty list instead of null when the page has no refinement list, so callers can
     * iterate without checks.
     */
    override val refinementFilterModels: List<FilterModel> get() {
        val refinementListModel = retrieveRefinementListModel()

        if(refinementListModel == null){
            Log.warning(TAG, "refinement list model is null, returning empty list")
            return ArrayList()
        }
        else {
            return refinementListModel.getFilterModels()
        }
    }

    // Index of the refinement list in the adapter, or null when it is absent.
    private fun findPositionOfRefinementList(): Int? {
        (mRecyclerView?.adapter as? UniversalAdapter)?.let { universalAdapter ->
            universalAdapter.items.isNullOrEmpty().takeIf { !it }?.let {
                // indexOfFirst yields -1 when nothing matches, which becomes null; an empty or
                // null item list also ends at null.
                universalAdapter.items.indexOfFirst { it is ExposedRefinementListModel }.let {
                    return if (it == -1) { null } else {it}
                }
            }
        }
        return null
    }


    /**
     * Unlike findPositionOfRefinementList, this returns -1 when there is no refinement list, and
     * null only when the adapter is not a UniversalAdapter or has no items.
     */
    override val filterButtonClickDestination: Int? get() =
        (mRecyclerView?.adapter as? UniversalAdapter)?.items?.indexOfFirst { it is ExposedRefinementListModel }


    override fun createBrushRootView() {
        // When the grid list header is present it sits at adapter position 0, which is passed on
        // as the header position set.
        val headerViewPosition = when {
            isGridListHeaderViewPresent() -> setOf(0)
            else -> null
        }
        // The top offset and the layout and scroll setup run after the root view exists, since
        // they act on the views it creates.
        brushViews.createRootView(
            UserSubscriptionUtil.getUserSubscription(), mPageModel.models,
            mPageModel.tileType, mRecyclerView,
            swipeRefreshLayout,
            headerViewPosition,
        )
        //Set offset for Grid list view header view
        setBrushViewsTopOffsetIfNeed()
        // Set layout depending on view type and scroll to the last position.
        setupLayoutAndScrollPosition()

        // The background image is bound only once no further page token remains, that is, once the
        // last page has loaded.
        if (mPageModel.nextPageToken == null) {
            bindBackgroundImageToFirstItem()
        }
    }


    /**
     * Moves the refinement list into the action bar once it has scrolled under it:
     * the list row is hidden and the action bar title is shown, and the other way round.
     */
    override fun shouldDisplayPageComponentsInTopAppBar(currentActionBarHeight: Int): Boolean {
        // Example: with the refinement list at position 2 lying under the action bar, that row
        // becomes INVISIBLE, keeping its space so the list does not jump, and the title becomes
        // VISIBLE; otherwise the row is shown and the title is GONE. With no refinement list
        // nothing changes and false is returned.
        findPositionOfRefinementList()?.let { refinementListPosition ->
            val shouldSqueezeActionBar = (mRecyclerView?.layoutManager as? LinearLayoutManager)?.let { linearLayoutManager ->
                BaseViewsFilterActionBarManager
                    .isTargetViewUnderActionBarView(
                        refinementListPosition,
                        currentActionBarHeight,
                        linearLayoutManager
                    )
            } ?: false
            // findViewByPosition returns null while the row is off-screen, and its visibility is
            // then left untouched.
            val refinementPillListView = mRecyclerView?.layoutManager?.findViewByPosition(refinementListPosition)
            val actionBarTitle = actionBarManager?.actionBarView?.getTitle()

            if (shouldSqueezeActionBar) refinementPillListView?.visibility = View.INVISIBLE
            else refinementPillListView?.visibility = View.VISIBLE

            if (shouldSqueezeActionBar) actionBarTitle?.visibility = View.VISIBLE
            else actionBarTitle?.visibility = View.GONE

            return shouldSqueezeActionBar
        }
        return false
    }




    override fun onFilterResponse(successfulRequest: Boolean) {
        // The overlay is switched on the UI thread because this callback may arrive on another
        // thread; it is hidden whether or not the request succeeded.
        activity?.runOnUiThread {
            overlayLoadingView.visibility = View.GONE
        }

        if(successfulRequest) {
            //send updated metrics for filters
            sendUiPageViewMetric(removeUriPrefix(identifier))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        actionBarManager?.let {
            lifecycle.removeObserver(it)
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Removing any earlier manager before creating a new one keeps a repeated
        // onActivityCreated from leaving two observers registered.
        actionBarManager?.let { lifecycle.removeObserver(it) }
        initializeActionBarManager()
        actionBarManager?.let { lifecycle.addObserver(it) }
        initializeRefinementOverflowManager()
        actionBarHeight = BauhausActionBarView.getActionBarHeight(
            resources
        )
    }

    private fun removeUriPrefix(uri: String?): String? = uri?.replace("uri://", "")



    /**
     * The action sheet is dismissed once the filter request has been applied.
     */
    override fun onFilterRequestApplied() {
        refinementOverflowManager?.dismissActionSheet()
    }


    override fun initActionBarView() {
        // The action bar view is created only once and needs an attached activity.
        if (mActionBarView == null) {
            mActionBarView = activity?.let {
                ActionBarView(it)
            }
        }
    }

    /**
     * The context menu provider must exist before the views factory, which receives it; brushViews
     * must exist before createBrushRootView; and the endless scroll provider forwards only the
     * page number to fetchData, ignoring the item count.
     */
    override fun setupBrushViews() {

        // Create the context menu provider to handle clicking on the flyout for a block
        mContextMenuProvider = DefaultContextMenuProvider(
            requireActivity(),
            this,
            mLibraryStateProvider,
            pageType,
            mPageDataModel.pageStateManager
        )

        // Loads the next page when the list is scrolled to its end.
        val endlessScrollProvider =
            EndlessScrollDataProvider { page, totalItemsCount -> mPageDataModel.fetchData(page) }

        // Create the base views used in the app
        brushViews = BrowseViewsFactory.createBrowseViewsV2(
            this, styleSheet, mContextMenuProvider as MetadataContextMenuProvider,
            mSeeMoreProvider, mUriClickProvider,
            null, null, endlessScrollProvider,
            mLibraryStateProvider,
            mContentViewManager,
            pageType,
            mPageDataModel.followStateUseCase,
            this
        )

        // Page was loaded, don't display the loading indicator
        mLoadingView.visibility = View.GONE

        // Create the view that will present the Brush view to the screen.
        createBrushRootView()

        // Filter models for the action bar come from the refinement manager, not the page model,
        // with an empty list when it has none.
        val refinementModel = mPageDataModel.getRefinementManager()?.retrieveRefinementListModel()?.getFilterModels() ?: mutableListOf()
        actionBarManager?.setAdapterProviderForActionBarView(
            BaseViewModelAdapterProvider(
                requireActivity() as LifecycleOwner
            ),
            RefinementPillBinder(styleSheet, this),
            refinementModel
        )
        val pageModel = mPageModel
        val actionBarView = actionBarManager?.actionBarView
        //set title
        val titleText = if(!isGridListHeaderViewPresent() && pageModel != null) pageModel.title else null
        actionBarView?.setTitles(titleText, null)

    }

    override fun setActionBarProvider(actionBarProvider: ActionBarProvider?) {
        this.actionBarProvider = actionBarProvider
    }

    override fun shouldDisplayFilterButton(recyclerView: RecyclerView?, currentActionBarHeight: Int): Boolean {
        return super.shouldDisplayFilterButton(recyclerView, currentActionBarHeight)
    }

    /**
     * Clears every selection and fetches the page with no refinement map.
     */
    override fun onFiltersReset() {
        overlayLoadingView.visibility = View.VISIBLE
        refinementLists.clear()
        mPageDataModel.fetchFilteredPageDataBrushV3(this)
    }

    override fun onChildFilterClick(filterModel: FilterModel) {
        // A collection opens the overflow sheet anchored at the fragment's root view, while a
        // single item triggers a filtered fetch; a model missing the matching part is ignored.
        if (filterModel.isCollection()) {
            val collectionModel = filterModel.collectionModel
                ?: return
            refinementOverflowManager?.showRefinementOverflow(collectionModel, view)
            Log.debug(TAG, "onChildFilterClick " + collectionModel.title + " has been clicked")
        } else {
            val filter: FilterItemModel = filterModel.itemModel
                ?: return
            overlayLoadingView.visibility = View.VISIBLE
            val collectionId = filter.collectionId
            val parentCollection = filter.parentCollection
            // This is the filter's index within its parent collection, or -1 when absent from it;
            // with no parent it is null, and toString writes "null" into containerIndex.
            val refinementIndex = parentCollection?.filters?.indexOf(filter)
            // The anonymous HashMap subclass fills in the metric's content info in its init block.
            val contentInfo: HashMap<String, String> = object : HashMap<String, String>() {
                init {
                    put("contentSrc", "client")
                    put("contentName", filter.title)
                    put("containerIndex", refinementIndex.toString())
                }
            }
            // The selection is recorded only when both the collection id and the browse id are
            // present; otherwise the fetch reuses the earlier selections.
            if (collectionId != null) {
                val browseId = filter.browseId
                if (browseId != null) {
                    refinementLists[collectionId] = listOf(browseId)
                }
            }
            sendUiClickMetric(
                filter.blockRef,
                ActionType.SELECT_REFINEMENT,
                InteractionType.TAP,
                contentInfo,
                filter.browseId,
                EntityIdType.REFINEMENT_ID,
                EntityType.REFINEMENT
            )
            mPageDataModel.fetchFilteredPageDataBrushV3(this, refinementLists as Map<String, List<String>>)
            Log.debug(TAG, "onChildFilterClick " + filter.title + " has been clicked")
        }
    }

    override fun onFiltersReset(model: FilterCollectionModel) {
        // remove reference for filter collection id that is being reset.
        val refinementItemModel = model.filters[0]
        val refinementId = refinementItemModel?.collectionId
        if (refinementId != null) {
            if (refinementLists.containsKey(refinementId)) {
                refinementLists.remove(refinementId)
            }
        }
        overlayLoadingView.visibility = View.VISIBLE
        // Refetches with the selections left in the other collections.
        mPageDataModel.fetchFilteredPageDataBrushV3(this, refinementLists as Map<String, List<String>>)
    }

    /**
     * Matches onChildFilterClick, except that the overflow sheet is anchored at the tapped view,
     * no debug line is logged, and a pill with no content does nothing.
     */
    override fun onClick(model: RefinementPillModel, view: View?) {
        val filterModel = model.content
        if (filterModel != null) {
            if (filterModel.isCollection()) {
                val collectionModel = filterModel.collectionModel
                    ?: return
                refinementOverflowManager?.showRefinementOverflow(collectionModel, view)
            } else {
                val filter: FilterItemModel = filterModel.itemModel
                    ?: return
                overlayLoadingView.visibility = View.VISIBLE
                val parentCollection = filter.parentCollection
                val refinementIndex = parentCollection?.filters?.indexOf(filter)
                val collectionId = filter.collectionId
                val browseId = filter.browseId
                if (collectionId != null && browseId != null) {
                    refinementLists[collectionId] = listOf(browseId)
                }
                val contentInfo: HashMap<String, String> = object : HashMap<String, String>() {
                    init {
                        put("contentSrc", "client")
                        put("contentName", filter.title)
                        put("containerIndex", refinementIndex.toString())
                    }
                }
                sendUiClickMetric(
                    filter.blockRef,
                    ActionType.SELECT_REFINEMENT,
                    InteractionType.TAP,
                    contentInfo,
                    filter.browseId,
                    EntityIdType.REFINEMENT_ID,
                    EntityType.REFINEMENT
                )
                // As in onChildFilterClick, the selection is recorded in refinementLists and that
                // map is passed to the fetch.
                mPageDataModel.fetchFilteredPageDataBrushV3(this, refinementLists as Map<String, List<String>>)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        actionBarHeight = BauhausActionBarView.getActionBarHeight(
            resources
        )
    }

    override fun doesHaveRefinement(): Boolean {
        return super.doesHaveRefinement()
    }

    override fun shouldDisplayTitle(): Boolean {
        return false
    }

    override fun shouldDisplayContextMenuOverflowButton(): Boolean = super.shouldDisplayContextMenuOverflowButton()

    override fun shouldHideRefinementsOnLoad(): Boolean = super.shouldHideRefinementsOnLoad()

    companion object {
        // Log tag used by the warning and debug messages in this class.
        private val TAG = NewReleasesDetailBrushFragment::class.java.getSimpleName()
    }


}
