/*
 * Hosts the search page inside a base host fragment: it builds an action bar that carries a search
 * bar and, when enabled, refinement pills, sends user input on that bar to SearchHostViewModel,
 * and applies the view model's streams back onto the bar. The view model comes from an
 * activity-scoped ViewModelProvider through a factory that Dagger injects in onAttach. Launch
 * arguments may carry an experience mode and a page URI; each is handed to the view model and then
 * removed from the arguments. Action bar state is subscribed in onActivityCreated, and in onResume
 * when no observer remains, while query text, focus and external navigation streams are subscribed
 * in onStart, each on the io scheduler and observed on the main thread. Search bar listeners are
 * set in onActivityCreated and cleared in onDestroyView.
 */
package com.amazon.mp3.find.view

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.amazon.mp3.actionbar.view.BauhausActionBarView
import com.amazon.mp3.actionbar.view.BauhausFilterActionBarView
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.activity.settings.LastViewedScreenUtil
import com.amazon.mp3.bottomnavbar.BottomNavigationBarContainer
import com.amazon.mp3.find.util.AlexaUtil
import com.amazon.mp3.util.ChildUserUtil
import com.amazon.mp4.R
import com.amazon.music.find.utils.KeyboardUtils
import com.amazon.music.find.view.FindSearchBarView
import com.amazon.music.find.viewmodels.FindPageGridViewModelContext
import com.amazon.music.find.viewmodels.SearchExperienceMode
import com.amazon.music.find.viewmodels.SearchHostViewModel
import com.amazon.music.find.viewmodels.SearchHostViewModelFactory
import com.amazon.music.views.library.binders.RefinementPillBinder
import com.amazon.music.views.library.models.RefinementPillModel
import com.amazon.music.views.library.providers.RefinementClickListenerProvider
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.podcast.featuregating.PodcastFeatureGating
import dagger.android.support.AndroidSupportInjection
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import org.slf4j.LoggerFactory

class SearchHostFragment : BaseHostFragment<SearchHostViewModel>() {

    /**
     * Filled by AndroidSupportInjection.inject in onAttach and read by createViewModel.
     */
    @Inject
    lateinit var searchViewModelFactory: SearchHostViewModelFactory

    companion object {
        private val logger = LoggerFactory.getLogger(SearchHostFragment::class.java.name)
        @JvmStatic
        fun newInstance(bundle: Bundle?): SearchHostFragment {
            val fragment = SearchHostFragment()
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun newInstance(mode: SearchExperienceMode?, extras: Bundle?): SearchHostFragment {
            // Copies the extras so adding the mode key leaves the caller's bundle untouched; null
            // extras give an empty bundle, and a null mode adds no key.
            val bundle = if (extras != null) Bundle(extras) else Bundle()
            // Stored as a string and read back with SearchExperienceMode.valueOf in
            // getExperienceModeFromExtras, so the round trip depends on toString returning a name
            // that valueOf accepts.
            mode?.let { bundle.putString("SEARCH_EXPERIENCE_MODE_EXTRA", it.toString()) }
            return newInstance(bundle)
        }
    }

    /**
     * Public access to the view model held by the base class.
     */
    val searchViewModel: SearchHostViewModel
        get() = viewModel

    private val mBackButtonListener = View.OnClickListener { viewModel.goBack() }

    private val mRefinementClickListenerProvider = object : RefinementClickListenerProvider {
        override fun onClick(model: RefinementPillModel, view: View?) {
            // A pill click toggles a filter only for non-collection content that has a browseId;
            // null content, collection content or a missing browseId do nothing.
            model.content?.let {
                if (!it.isCollection())
                    it.itemModel?.browseId?.let { browseId ->
                        viewModel.toggleFilterSelection(browseId)
                    }
            }
        }
    }

    /**
     * Only Enter on ACTION_DOWN starts a search, so one press runs one search, not one for down
     * and one for up. The listener returns false, so the key event is not consumed and the view
     * still handles it.
     */
    private val mSearchViewOnKeyListener = View.OnKeyListener { _, _, event ->
        if (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
            viewModel.executeSearchFromQuery()
        }
        false
    }

    /**
     * On gaining focus the clear button is restored, and the view model is told about every
     * change. On losing focus the soft keyboard is hidden, but only while the fragment has a
     * context.
     */
    private val mSearchViewFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
        restoreSearchViewClearButton(hasFocus)
        logger.debug("SPL::mSearchViewFocusChangeListener. hasFocus=$hasFocus")
        viewModel.changeSearchFocus(hasFocus)

        if (!hasFocus)
            context?.let {
                KeyboardUtils.hideKeyboard(it, view)
        }
    }

    private val mSearchViewOnClickListener = View.OnClickListener { viewModel.initiateSearch() }

    /**
     * Clears both the text shown in the bar and the query held by the view model, so neither side
     * keeps a stale query.
     */
    private val mSearchClearImageViewClickListener = View.OnClickListener {
        mActionBarView?.findSearchBarView?.clearSearchQuery()
        viewModel.clearSearchQuery()
    }

    private val mFilterButtonClickListener = View.OnClickListener {
        // Both checks are needed because only the filter variant of the bar, created when pills
        // are enabled, can expose refinements.
        if (viewModel.showIvyRefinementPills() && mActionBarView is BauhausFilterActionBarView) {
            viewModel.toggleExposedRefinements()
        }
    }

    /**
     * Focus is changed only when the execution context asks for it. For example,
     * requestSearchViewFocus true with searchViewFocus false clears focus, while a null
     * searchViewFocus leaves focus as it is.
     */
    override fun afterRenderingCompleted(pageGridViewModelContext: FindPageGridViewModelContext?) {
        if (pageGridViewModelContext?.executionContext?.requestSearchViewFocus == true) {
            pageGridViewModelContext.executionContext.searchViewFocus?.let {
                updateSearchViewFocus(it)
            }
        }
    }

    /**
     * This host never shows the base error layout.
     */
    override fun shouldErrorLayoutBeVisible(): Boolean = false

    private fun clearFindSearchBarListeners() {
        mActionBarView?.findSearchBarView?.clearAllListeners()
    }

    private fun clearSearchBarViewFocus() {
        logger.debug("SPL::clearSearchBarViewFocus")

        mActionBarView?.findSearchBarView?.clearSearchViewFocus()
    }

    /**
     * Applies the visibility, hint and pill parts of the state to the outer action bar;
     * configureFindSearchBar handles the search bar inside it.
     */
    private fun configureActionBar(actionBarView: BauhausActionBarView, actionBarState: SearchHostViewModel.ActionBarState) {
        if (actionBarState.showActionBar) {
            actionBarView.showActionBar()
        } else {
            actionBarView.hideActionBar()
        }

        if (actionBarState.updateQueryHint) {
            updateQueryHint(actionBarView)
        }

        if (viewModel.showIvyRefinementPills() && viewModel.hasFilterItemModels() && actionBarView is BauhausFilterActionBarView) {
            actionBarView.run {
                // The filter list is refreshed only when refinements are exposed; hiding them
                // keeps the last list.
                if (actionBarState.showExposedRefinements) {
                    filters = viewModel.getFilterItemModels()
                }
                showExposedRefinements(actionBarState.showExposedRefinements)
            }
        }
    }

    private fun configureFindSearchBar(findActionBarView: FindSearchBarView?, actionBarState: SearchHostViewModel.ActionBarState) {
        // Does nothing until a style sheet is available. onResume calls styleActionBar again once
        // the page is showing.
        if (mStyleSheet != null && findActionBarView != null) {
            logger.debug("SPL::update actionBarView start")

            findActionBarView.showBackButton(actionBarState.showBackButton)
            // The Alexa button needs both the global check and the state flag.
            findActionBarView.showAlexaButton(AlexaUtil.shouldShowAlexaButton() && actionBarState.showAlexaButton)

            // A title replaces the search box and drops the spacer margin; with no title the
            // search box is shown together with the state's clear button setting.
            actionBarState.findSearchBarTitle?.let {
                styleActionBar(showTitle = true)
                findActionBarView.showTitle(it)
            } ?: run {
                styleActionBar()
                findActionBarView.showSearchBox()
                findActionBarView.showClearButton(actionBarState.showClearButton)
            }

            // Without filter models the filter button keeps the setting made in
            // createActionBarView.
            if (viewModel.hasFilterItemModels()) {
                findActionBarView.showFilterButton(
                    actionBarState.showFilterButton,
                    actionBarState.activeFilter,
                    actionBarState.showExposedRefinements
                )
            }

            logger.debug("SPL::update actionBarView finish")
        }
    }

    /**
     * An unknown mode string is treated as absent and returns null, so a bad extra never throws.
     */
    private fun getExperienceModeFromExtras(bundle: Bundle?): SearchExperienceMode? {
        val mode = bundle?.getString("SEARCH_EXPERIENCE_MODE_EXTRA")
        if (mode != null) {
            return try {
                SearchExperienceMode.valueOf(mode)
            } catch (exception: IllegalArgumentException) {
                null
            }
        }
        return null
    }

    private fun getPageUriFromExtras(bundle: Bundle?): String? {
        return bundle?.getString("SEARCH_PAGE_URI_EXTRA")
    }

    /**
     * Each call adds a new subscription, which is why onResume subscribes again only when the view
     * model reports no observers, to avoid applying every state twice.
     */
    private fun handleActionBarState() {
        addDisposable(
            viewModel.actionBarState
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { actionBarState ->
                    logger.debug("SPL::handleActionBarState.")
                    updateActionBar(actionBarState)
                }
        )
    }

    private fun handleExternalNavigationRequested() {
        addDisposable(
            viewModel.externalNavigationRequested
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    logger.debug("SPL::handleExternalNavigationRequested")

                    // A host activity that is not a MusicHomeActivity is passed as null.
                    SearchTabFragmentHost.selectFindTab(activity as? MusicHomeActivity, null, false, true)
                }
        )
    }

    private fun handleSearchQueryTextUpdated() {
        addDisposable(
            viewModel.searchQueryTextUpdated
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { query ->
                    logger.debug("SPL::handleSearchQueryTextUpdated. query: $query")
                    // Pushes a query set by the view model into the bar.
                    mActionBarView?.findSearchBarView?.setSearchQuery(query, false)
                }
        )
    }

    private fun handleSearchViewFocusUpdated() {
        addDisposable(
            viewModel.searchViewFocusUpdated
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { visible ->
                    logger.debug("SPL::handleSearchViewFocusUpdated. visible: $visible")
                    updateSearchViewFocus(visible)
                }
        )
    }

    /**
     * The view model subscribes to the bar's text changes and returns the disposable, which is
     * tracked here. Nothing is subscribed while the bar is missing.
     */
    private fun handleSearchViewQueryChange() {
        mActionBarView?.findSearchBarView?.let { searchBarView ->
            addDisposable(
                viewModel.subscribeToSearchViewQueryTextChange(searchBarView.getSearchViewQueryTextObservable())
            )
        }
    }

    private fun isOffline(): Boolean {
        return viewModel.isOffline()
    }

    /**
     * After the key is removed, a later createViewModel reads no mode from the arguments, so the
     * launch mode is passed to the view model only once.
     */
    private fun markPageAsInitialized(bundle: Bundle?) {
        bundle?.remove("SEARCH_EXPERIENCE_MODE_EXTRA")
    }

    private fun markPageUriAsInitialized(bundle: Bundle?) {
        bundle?.remove("SEARCH_PAGE_URI_EXTRA")
    }

    /**
     * Focus is requested by performing a click on the bar's search button rather than by focusing
     * the view directly.
     */
    private fun requestSearchViewFocus() {
        logger.debug("SPL::requestSearchViewFocus")

        mActionBarView?.findSearchBarView?.let {
            logger.debug("SPL::requestSearchViewFocus->requesting focus")
            it.performSearchButtonClick()
        }
    }

    /**
     * Only gaining focus changes the button, and only after styling; losing focus leaves it as it
     * is.
     */
    private fun restoreSearchViewClearButton(hasFocus: Boolean) {
        if (hasFocus && mStyleSheet != null) {
            mActionBarView?.findSearchBarView?.let {
                logger.debug("SPL::restoreSearchViewClearButton $hasFocus")
                it.showClearButton(true)
            }
        }
    }

    private fun setupFindSearchBar() {
        mActionBarView?.findSearchBarView?.run {
            setSearchViewOnKeyListener(mSearchViewOnKeyListener)
            setSearchViewFocusChangeListener(mSearchViewFocusChangeListener)
            setSearchViewOnClickListener(mSearchViewOnClickListener)
            setBackButtonListener(mBackButtonListener)
            setClearImageViewListener(mSearchClearImageViewClickListener)
            setFilterButtonListener(mFilterButtonClickListener)
        }
    }

    /**
     * @param showTitle used to remove the side spacers when a title is added to the SearchBar
     */
    private fun styleActionBar(showTitle: Boolean = false) {
        mStyleSheet?.let { styleSheet ->
            mActionBarView?.let { actionBarView ->
                logger.debug("SPL::styleActionBar->update actionBarView")

                actionBarView.findSearchBarView?.let {
                    logger.debug("SPL::styleActionBar->update searchBarView")

                    it.styleFindSearchBarView(styleSheet)
                }
                // Example: with no title the third margin argument is the MEDIUM spacer in pixels;
                // with a title it is 0, and the other three are always 0.
                val spacersSize = styleSheet.getSpacerInPixels(SpacerKey.MEDIUM)
                actionBarView.setSearchBarMargins(0,0, if (showTitle) 0 else spacersSize, 0)
                actionBarView.addTopMarginToToolBar()
            }
        }
    }

    /**
     * The filter models are always assigned, but the adapter and binder are attached only when a
     * style sheet exists; pill clicks go to mRefinementClickListenerProvider.
     */
    override protected fun setupActionBarPills(actionBar: BauhausFilterActionBarView) {
        val filterItemModels = searchViewModel.getFilterItemModels()
        actionBar.filters = filterItemModels
        mStyleSheet?.let {
            BaseViewModelAdapterProvider(requireActivity())
                .let { baseViewModelAdapterProvider ->
                    actionBar.setAdapterProvider(
                        baseViewModelAdapterProvider,
                        RefinementPillBinder(it, mRefinementClickListenerProvider),
                        filterItemModels)
                }
        }
    }

    /**
     * Does nothing until createActionBarView has set mActionBarView.
     */
    private fun updateActionBar(actionBarState: SearchHostViewModel.ActionBarState) {
        mActionBarView?.let { actionBarView ->
            logger.debug("SPL::updateActionBar. actionBarState=$actionBarState")

            configureActionBar(actionBarView, actionBarState)
            configureFindSearchBar(actionBarView.findSearchBarView, actionBarState)
        }
    }

    /**
     * Sets the search hint in the given ActionBarView
     *
     * @param actionBarView the ActionBarView that will show the hint
     */
    private fun updateQueryHint(actionBarView: BauhausActionBarView) {
        context?.let {
            // Offline wins over everything. Otherwise the podcasts hint needs the feature flag on
            // and a user who is not a child; an online child user gets the prime hint. With no
            // context no hint is set.
            val showPodcastsText = PodcastFeatureGating.PODCAST.isEnabled && !ChildUserUtil.isChildUser(it)

            // Device is offline
            val resQueryHint = if (isOffline())
                R.string.dmusic_prime_search_library_offline_query_hint
            else if (showPodcastsText)
                R.string.dmusic_prime_search_music_and_podcasts_query_hint
            else
                R.string.dmusic_prime_search_prime_query_hint
            actionBarView.findSearchBarView?.let { findSearchBarView ->
                findSearchBarView.setQueryHint(it.getString(resQueryHint))
            }
        }
    }

    private fun updateSearchViewFocus(focus: Boolean) {
        if (focus) {
            requestSearchViewFocus()
        } else {
            clearSearchBarViewFocus()
        }
    }

    override fun createActionBarView(
        fragmentActivity: FragmentActivity,
        title: String?,
        subTitle: String?
    ): BauhausActionBarView {
        // The filter bar variant is used only when refinement pills are enabled. Without filter
        // models its filter button is hidden.
        val findSearchBarView = FindSearchBarView(fragmentActivity)
        val actionBarView =
                if (viewModel.showIvyRefinementPills())
                    BauhausFilterActionBarView(getActivity(), null, false, false, findSearchBarView).apply {
                        if (viewModel.hasFilterItemModels()) {
                            setupActionBarPills(this)
                        } else {
                            showFilterButton(false)
                        }
                    }
                else
                    BauhausActionBarView(getActivity(), null, false, false, findSearchBarView)

        actionBarView.hideFeedButton()
        // Disables layout transition animations on the bar.
        actionBarView.setLayoutTransition(null)

        // Applies the current state at once so the bar is configured before the state stream first
        // emits.
        searchViewModel?.getActionBarState()?.let { actionBarState ->
            configureActionBar(actionBarView, actionBarState)
            configureFindSearchBar(findSearchBarView, actionBarState)
        }

        return actionBarView
    }

    override fun createViewModel(savedInstanceState: Bundle?): SearchHostViewModel {
        logger.debug("SPL::createViewModel")
        // Scoped to the activity, so fragments in the same activity share one view model, and it
        // outlives recreation of this fragment.
        return ViewModelProvider(requireActivity(), searchViewModelFactory).get(SearchHostViewModel::class.java).apply {
            // Arguments are read only when the saved state lacks the key, and each key is removed
            // right after it is passed on.
            if (getPageUriFromExtras(savedInstanceState) == null) {
                setPageUri(getPageUriFromExtras(arguments))
                markPageUriAsInitialized(arguments)
            }
            if (getExperienceModeFromExtras(savedInstanceState) == null) {
                setInitialExperienceMode(getExperienceModeFromExtras(arguments))
                markPageAsInitialized(arguments)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        logger.debug("SPL::onActivityCreated")
        super.onActivityCreated(savedInstanceState)
        // Subscribes to action bar state first; the listeners set next send input to the same view
        // model.
        handleActionBarState()

        setupFindSearchBar()
    }

    override fun onAttach(context: Context) {
        logger.debug("SPL::onAttach")
        // Injection runs before super.onAttach, so the factory is set before the base class can
        // need it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        logger.debug("SPL::onCreateView")

        return (super.onCreateView(inflater, container, savedInstanceState) as ViewGroup).also {
            // Keeps the inflated layout in the base class's root field.
            root = it
        }
    }

    override fun onDestroy() {
        logger.debug("SPL::onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        logger.debug("SPL::onDestroyView")

        // Focus and listeners are cleared before the view is destroyed, so the search bar stops
        // calling into this fragment once its view is gone.
        clearSearchBarViewFocus()
        clearFindSearchBarListeners()
        super.onDestroyView()
    }

    override fun onResume() {
        logger.debug("SPL::onResume")
        setBottomBarTab()

        // Subscribes again only when the action bar state stream has lost its observers, so an
        // existing subscription is not duplicated.
        if (!searchViewModel.actionBarStateHasObservers()) {
            handleActionBarState()
        }

        // Restyles on each resume, removing the spacer margin when the current state carries a
        // title.
        searchViewModel?.getActionBarState()?.findSearchBarTitle?.let {
            styleActionBar(showTitle = true)
        } ?: run { styleActionBar() }
        super.onResume()
    }

    override fun onStart() {
        logger.debug("SPL::onStart")
        super.onStart()
        // Each onStart adds these four subscriptions through addDisposable.
        handleSearchQueryTextUpdated()
        handleExternalNavigationRequested()
        handleSearchViewQueryChange()
        handleSearchViewFocusUpdated()
    }

    override fun onStop() {
        logger.debug("SPL::onStop")
        super.onStop()
    }

    override fun setBottomBarTab() {
        // The Search tab is marked only when the bottom navigation bar is enabled.
        if (BottomNavigationBarContainer.getInstance().isEnabled)
            BottomNavigationBarContainer.getInstance().setBottomBarTab(LastViewedScreenUtil.LastViewedScreen.SEARCH)
    }
}
