/*
 * Shows a brush-driven browse page for the Find tab, whose action bar carries a search bar that
 * only sends the user on to the search tab. initActionBarView builds the action bar and the search
 * bar. connectActionBarView wires their listeners in onActivityCreated, styleActionBar restyles
 * them on every onResume, and onDestroyView strips the listeners and the feed button. Page content
 * flows from the page model through setupBrushViews into the RecyclerView, and tile clicks go
 * through a provider that also records a tap metric. Connectivity is checked on each model update,
 * hint update and error-layout decision, so that when offline the content is hidden rather than an
 * error being shown.
 */
package com.amazon.mp3.catalog.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.actionbar.view.ActionBarView
import com.amazon.mp3.actionbar.view.BauhausActionBarView
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.feed.FeedButton
import com.amazon.mp3.find.util.AlexaUtil
import com.amazon.mp3.find.view.AlexaTooltipExperience
import com.amazon.mp3.find.view.SearchTabFragmentHost
import com.amazon.mp3.providers.DefaultContextMenuProvider
import com.amazon.mp3.util.ChildUserUtil
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.PlatformUtil
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp4.R
import com.amazon.music.find.view.FindSearchBarView
import com.amazon.music.find.viewmodels.SearchExperienceMode
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.uicontentview.ContentViewedListener
import com.amazon.music.views.library.models.LinkNavigatorModel
import com.amazon.music.views.library.models.SectionGridViewModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.enums.TargetType
import com.amazon.music.views.library.providers.BrushUriClickListenerProvider
import com.amazon.music.views.library.providers.EndlessScrollDataProvider
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.views.presentation.ActionBarDecorator
import com.amazon.podcast.featuregating.PodcastFeatureGating
import org.slf4j.LoggerFactory

/**
 * Brush fragment for the Find tab, with a search bar in its action bar.
 */
class FindBrushFragment : BrushFragment() {

    /**
     * Holds the header view that the activity shows. It starts from the parent's mActionBarView,
     * and while it is non-null initActionBarView reuses it instead of building a new search bar.
     */
    private var actionBarView: View? = mActionBarView

    /**
     * Rebuilt by initActionBarView after each view teardown, because onDestroyView removes its
     * observers and sets it to null.
     */
    private var mFeedButton: FeedButton? = null
    /**
     * Created once with its keyboard disabled, so taps and focus only lead to the search tab. It
     * stays null until initActionBarView runs with an attached activity.
     */
    private var findSearchBarView: FindSearchBarView? = null
    /**
     * Created in connectActionBarView and destroyed in onDestroyView. While it is null,
     * styleActionBar shows no tooltip.
     */
    private var mAlexaTooltipExperience: AlexaTooltipExperience? = null

    /**
     * Search-bar styling and the Alexa tooltip need both a style sheet and a search bar. Margins
     * and the hint are applied regardless, since each of those steps does its own null checks.
     */
    private fun styleActionBar() {
        val styleSheet = styleSheet

        if (styleSheet != null) {
            findSearchBarView?.run {
                // apply findSearchBarView styling
                styleFindSearchBarView(styleSheet)
                if (AlexaUtil.shouldShowAlexaButton()) {
                    mAlexaTooltipExperience?.showTooltip(this, styleSheet)
                }
            }
        }

        // apply margin to search bar view
        styleSearchBarViewMargins()

        // set up query hint
        updateQueryHint()
    }

    private fun styleSearchBarViewMargins() {
        styleSheet?.let { styleSheet ->
            val searchView = (actionBarView as? ActionBarDecorator)
            searchView?.run {
                // The MEDIUM spacer is used on all four sides before the top margin is added.
                // Nothing happens unless the action bar view is an ActionBarDecorator.
                val margin = styleSheet.getSpacerInPixels(SpacerKey.MEDIUM)
                setSearchBarMargins(margin, margin, margin, margin)
                addTopMargin()
            }
        }
    }

    override fun initActionBarView() {
        // The search bar is created once and the feed button again after each view teardown; later
        // calls re-attach the existing view to the activity and restyle it.
        if (actionBarView == null) {
            val activity = activity
            if (activity != null) {
                findSearchBarView = FindSearchBarView(activity).apply {
                    disableSearchViewKeyboard()
                }

                actionBarView = createActionBarView()

                // createActionBarView returns null only when there is no activity, and that case
                // is excluded just above.
                mFeedButton = FeedButton(actionBarView!!, activity)
                updateQueryHint()
            }
        } else if (mFeedButton == null) {
            activity?.let { mFeedButton = FeedButton(actionBarView!!, it) }
        }

        (activity as MusicHomeActivity?)?.apply {
            setHeaderView(actionBarView)
            restoreHomeButton()
        }

        (actionBarView as? ActionBarDecorator)?.apply {
            setBackButtonVisible(false)
            addTopMargin()
            // Hidden on Fire OS and visible everywhere else.
            setFeedButtonVisible(!PlatformUtil.isFireOS())

            if (this is ActionBarView) {
                setLogoVisible(true)
            }

            if (!PlatformUtil.isFireOS()) {
                setFeedButtonVisible(true)
            }
        }
    }

    /**
     * Hides the keyboard whenever the RecyclerView is touched. The given listener is not used.
     */
    override fun setupTouchListener(listener: View.OnTouchListener) {
        mRecyclerView?.run {
            // Clearing the search bar's focus is what dismisses the keyboard. Returning false
            // leaves the touch unconsumed, so scrolling and taps on the list still work.
            setOnTouchListener { _, _ ->
                updateKeyboardVisibility(false)
                false
            }
        }
    }

    /**
     * Uses the Bauhaus top bar when it is enabled, otherwise the parent's mActionBarView if it is
     * set, otherwise a classic ActionBarView. Newly built views receive the search bar to host.
     */
    private fun createActionBarView(): View? {
        if (activity == null) return null

        val view = when {
            isBauhausTopAppBarEnabled() -> BauhausActionBarView(activity, null,
                    AmazonApplication.getCapabilities().isCustomerProfileSupported(), true, findSearchBarView)
            mActionBarView != null -> mActionBarView
            else -> ActionBarView(activity, null,
                    AmazonApplication.getCapabilities().isCustomerProfileSupported(), true, findSearchBarView)
        }

        return view
    }

    private fun connectActionBarView() {
        // Any key, a click, or gaining focus on the search field opens the search tab in
        // search-history mode. Losing focus does nothing.
        val onKeyListener = View.OnKeyListener {_,_,_ ->
            goSearch(SearchExperienceMode.SEARCH_HISTORY)
            // Returning false leaves the key event unconsumed.
            false
        }
        val onClickListener = View.OnClickListener {
            goSearch(SearchExperienceMode.SEARCH_HISTORY)
        }
        val onFocusListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                goSearch(SearchExperienceMode.SEARCH_HISTORY)
            }
        }

        val onAlexaButtonClicked = View.OnClickListener { AlexaUtil.triggerAlexa(pageType) }

        findSearchBarView?.run {
            showBackButton(false)
            showFilterButton(false)
            showAlexaButton(AlexaUtil.shouldShowAlexaButton())
            setSearchViewOnKeyListener(onKeyListener)
            setSearchViewOnClickListener(onClickListener)
            setSearchViewFocusChangeListener(onFocusListener)
            setAlexaButtonListener(onAlexaButtonClicked)
            // A new tooltip helper is built on each call, which pairs with the onDestroy call in
            // onDestroyView.
            mAlexaTooltipExperience = AlexaTooltipExperience(requireContext())
        }
    }

    /**
     * Clears focus and listeners on teardown. connectActionBarView installs them again on the next
     * onActivityCreated.
     */
    private fun disconnectActionBarView() {
        findSearchBarView?.run {
            clearFocus()
            clearAllListeners()
        }
    }

    /**
     * Switches to the search tab in the given mode.
     */
    private fun goSearch(mode: SearchExperienceMode) {
        val activity = activity

        // An activity that is not MusicHomeActivity is passed as null, and the remaining arguments
        // are fixed.
        SearchTabFragmentHost.selectSearchTab(if (activity is MusicHomeActivity) activity else null, mode, null, false, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // root is kept so onDestroyView can remove its touch listener. The cast expects the
        // parent's view to be a ViewGroup.
        root = view as ViewGroup

        // Prevent the SwipeRefreshLayout from receiving touch events.
        swipeRefreshLayout.isEnabled = shouldSwipeBeEnabled()

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Pairs with disconnectActionBarView in onDestroyView.
        connectActionBarView()
    }

    override fun onDestroyView() {
        // Teardown runs in this order: touch listeners, then search-bar listeners, then the feed
        // button's activity observers, then the tooltip, and only then does the parent destroy the
        // view.
        mRecyclerView.setOnTouchListener(null)
        root.setOnTouchListener(null)
        disconnectActionBarView()
        mFeedButton?.removeObservers(requireActivity())
        // Setting it to null lets the next initActionBarView build a fresh FeedButton on the
        // existing action bar view.
        mFeedButton = null

        mAlexaTooltipExperience?.onDestroy()
        super.onDestroyView()
    }

    /**
     * onCreateView reads this value, so pull-to-refresh is always off on this page.
     */
    override fun shouldSwipeBeEnabled() = false

    override fun onResume() {
        // The bottom bar and the action bar are refreshed before the parent's onResume, so the
        // query hint reflects current connectivity each time the page comes back.
        setBottomBarTab()
        styleActionBar()
        super.onResume()
    }

    override fun handlePageModelUpdate() {
        // When offline, the list is hidden and the parent's update is skipped. Without a context,
        // the parent's update runs and visibility is left unchanged.
        context?.let {
            if (!ConnectivityUtil.hasAnyInternetConnection(it)) {
                mRecyclerView.visibility = View.GONE
                return
            }
            mRecyclerView.visibility = View.VISIBLE
        }
        super.handlePageModelUpdate()
    }

    private fun updateKeyboardVisibility(isVisible: Boolean) {
        // In this class it is only called with false, from the RecyclerView touch listener.
        when {
            isVisible -> {
                findSearchBarView?.requestFocus()
                findSearchBarView?.showKeyboard()
            }
            !isVisible -> findSearchBarView?.clearFocus()
        }
    }

    override fun getPageType(): PageType = PageType.BROWSE_FIND

    /**
     * Equals the metric value of BROWSE_FIND.
     */
    override fun getIdentifier(): String = pageType.metricValue

    override fun initDefaultViews() {
        initActionBarView()
    }

    private fun updateQueryHint() {
        context?.let {
            // Being offline takes precedence: a user with podcasts enabled but no connection gets
            // the offline library hint. Podcasts appear in the hint only when the feature is on
            // and the user is not a child user.
            val shouldIncludePodcast = PodcastFeatureGating.PODCAST.isEnabled() && !ChildUserUtil.isChildUser(it)
            val queryHintTextId = when {
                ConnectivityUtil.hasAnyInternetConnection(it).not() ->
                    R.string.dmusic_prime_search_library_offline_query_hint
                shouldIncludePodcast -> R.string.dmusic_prime_search_music_and_podcasts_query_hint
                else -> R.string.dmusic_prime_search_prime_query_hint
            }
            val hint = it.getString(queryHintTextId)
            findSearchBarView?.setQueryHint(hint)
        }
    }

    override fun setupBrushViews() {
        mContextMenuProvider = DefaultContextMenuProvider(requireActivity(),
                this,
                mLibraryStateProvider,
                null,
                mPageDataModel.pageStateManager)

        val mScrollListener: EndlessScrollDataProvider = object : EndlessScrollDataProvider {
            override fun loadMore(page: Int, totalItemsCount: Int) {
                // Each endless-scroll request fetches the requested page, and totalItemsCount is
                // not used.
                mPageDataModel.fetchData(page)
            }
        }

        brushViews = BrowseViewsFactory.createBrowseViewsV2(
                this,
                styleSheet,
                mContextMenuProvider,
                mSeeMoreProvider,
                mFindUriClickProvider,
                null,
                null,
                mScrollListener,
                mLibraryStateProvider,
                mContentViewManager as ContentViewedListener,
                pageType,
        mPageDataModel.followStateUseCase,
                null)


        // The loading view is hidden before the root view is built from the current page model.
        mLoadingView.visibility = View.GONE

        val models = mPageModel.models

        // Badges are set before createRootView, so the rendered tiles show them.
        setPodcastNewBadgeIfNecessary(models)

        brushViews.createRootView(
            UserSubscriptionUtil.getUserSubscription(),
                models,
                mPageModel.tileType,
                mRecyclerView
        )

        setupLayoutAndScrollPosition()
    }

    private fun setPodcastNewBadgeIfNecessary(models: List<BaseViewModel>) {
        // Only links inside section grids are checked. For example, a grid link whose target is
        // "/podcasts/top" gets the badge, while a top-level LinkNavigatorModel is never flagged.
        models.filterIsInstance(SectionGridViewModel::class.java)
            .flatMap { it.models }
            .filterIsInstance(LinkNavigatorModel::class.java)
            .filter { it.target.contains("/podcasts") }
            .forEach { it.shouldShowNewBadge = true }
    }

    private val mFindUriClickProvider = object : BrushUriClickListenerProvider {
        override fun onClick(target: String,
                             viewId: String,
                             targetType: TargetType?) {
            // A failing DEEPLINK is only logged, and URI goes straight to the brush handler. A
            // null type tries a deep link first and falls back to the brush URI if that throws.
            // Any other type does nothing and records no metric.
            when (targetType) {
                TargetType.DEEPLINK -> {
                    try {
                        handleDeepLink(target)
                    } catch (exception: Exception) {
                        Log.error(TAG, "Unable to handle onClick DEEPLINK target: $target")
                    }
                    setDefaultEvent(target, viewId)
                }
                TargetType.URI -> {
                    handleBrushUri(target, null, null, null)
                    setDefaultEvent(target, viewId)
                }
                null -> {
                    try {
                        handleDeepLink(target)
                    } catch (exception: Exception) {
                        handleBrushUri(target, null, null, null)
                    }
                    setDefaultEvent(target, viewId)
                }
                else -> {
                    // no op
                }
            }
        }

        // Records a tap on the clicked target and view, stamped with the current time.
        fun setDefaultEvent(target: String, viewId: String) {
            MetricsHolder.getManager().handleEvent(
                    UiClickEvent.builder(target, viewId)
                            .withInteractionType(InteractionType.TAP)
                            .withEventTime(System.currentTimeMillis())
                            .build())
        }
    }

    override fun setBottomBarTab() {
        SearchTabFragmentHost.setBottomBarTab()
    }

    override fun shouldErrorLayoutBeVisible(): Boolean {
        val context = context
        // When offline, the error layout stays hidden, in step with handlePageModelUpdate hiding
        // the list. Otherwise the parent decides.
        return if (context != null && !ConnectivityUtil.hasAnyInternetConnection(context)) {
            false
        } else super.shouldErrorLayoutBeVisible()
    }

    companion object {
        /**
         * Tag used by Log.error in the click provider.
         */
        private val TAG = FindBrushFragment::class.java.simpleName
        private val logger = LoggerFactory.getLogger(FindBrushFragment::class.java.name)
    }
}
