/*
 * Hosts the search page as a brush fragment: the activity-scoped SearchViewModel holds all search
 * state, and this fragment turns user input into view-model calls and applies the state it
 * publishes. Input comes from listeners wired onto the FindSearchBarView and from click providers
 * handed to BrowseViewsFactory when the page's brush views are built. Output comes back as Rx
 * streams, which are subscribed on the IO scheduler and observed on the main thread, plus a
 * LiveData for the loading spinner. Those streams drive the action bar, query text, search focus
 * and playback. Lifecycle order matters: the search bar listeners, touch listeners and voice
 * handler are attached in onActivityCreated, stream subscriptions are added in onStart, and
 * everything view-bound is cleared in onDestroyView before super runs.
 */
package com.amazon.mp3.find.view

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.actionbar.view.BauhausActionBarView
import com.amazon.mp3.actionbar.view.BauhausFilterActionBarView
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.activity.settings.LastViewedScreenUtil
import com.amazon.mp3.bottomnavbar.BottomNavigationBarContainer
import com.amazon.mp3.brush.BrushViews
import com.amazon.mp3.brush.HotSpotPresenter
import com.amazon.mp3.catalog.fragment.BrowseViewsFactory
import com.amazon.mp3.find.intents.SearchEntityTrackingIntentService
import com.amazon.mp3.find.util.AlexaUtil
import com.amazon.mp3.fragment.contextmenu.ContextMenuItemClickEvent
import com.amazon.mp3.navigation.DeeplinkAware
import com.amazon.mp3.providers.DefaultContentEligibilityProvider
import com.amazon.mp3.providers.DefaultLikesProvider
import com.amazon.mp3.util.ChildUserUtil
import com.amazon.mp4.R
import com.amazon.music.deeplink.UnknownDeeplinkException
import com.amazon.music.find.model.EntityType
import com.amazon.music.find.providers.SearchBrushRefinementClickListenerProvider
import com.amazon.music.find.providers.SpellCorrectionListenerClickProvider
import com.amazon.music.find.utils.KeyboardUtils
import com.amazon.music.find.view.FindSearchBarView
import com.amazon.music.find.viewmodels.FindPageGridViewModelContext
import com.amazon.music.find.viewmodels.SearchExperienceMode
import com.amazon.music.find.viewmodels.SearchViewModel
import com.amazon.music.find.viewmodels.SearchViewModelFactory
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.router.UnknownDestinationException
import com.amazon.music.search.SpellCorrections
import com.amazon.music.views.library.binders.RefinementPillBinder
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.NavigationMetadata
import com.amazon.music.views.library.models.LinkNavigatorModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.SectionGridViewModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.enums.TargetType
import com.amazon.music.views.library.providers.BrushUriClickListenerProvider
import com.amazon.music.views.library.providers.EndlessScrollDataProvider
import com.amazon.music.views.library.providers.RowButtonOnClickProvider
import com.amazon.music.views.library.providers.SeeMoreProvider
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.voice.launcher.LaunchTargetError
import com.amazon.music.voice.launcher.LauncherTokens
import com.amazon.podcast.featuregating.PodcastFeatureGating
import com.amazon.ui.foundations.utils.LayoutParamUtils

import dagger.android.support.AndroidSupportInjection

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.util.HashMap

import javax.inject.Inject

import org.slf4j.LoggerFactory

/**
 * Search page fragment that also takes deeplinks, forwarding them to the view model through
 * handle().
 */
class SearchBrushFragment : BaseBrushFragment<SearchViewModel>(), DeeplinkAware {
    /**
     * Created again on every createBrushViews call and kept here so that playback updates from the
     * view model reach the listener currently bound to the brush views.
     */
    private var mMetadataClickListener: SearchMetadataClickListener? = null

    /**
     * Set by AndroidSupportInjection in onAttach and read in createViewModel; as a lateinit it
     * throws if read before injection.
     */
    @Inject
    lateinit var searchViewModelFactory: SearchViewModelFactory

    /**
     * Back button in the search bar; navigation is left entirely to the view model.
     */
    private val mBackButtonListener = View.OnClickListener {
        viewModel.goBack()
    }

    /**
     * A UriClickListener specific to Find, that will be passed in through the
     * BrushViewFactory. This UriClickListener is passed onward and triggers when a
     * SearchRefinement or other SearchWidget is clicked.
     */
    private val mFindUriClickProvider: BrushUriClickListenerProvider = object : BrushUriClickListenerProvider {
        // The branch is chosen by targetType. URI and DEEPLINK targets are tracked after handling.
        // CLEAR_VIEW and SEARCH_QUERY go only to the view model and are not tracked here. A null
        // type first tries the target as a deeplink and falls back to a brush URI if that throws.
        override fun onClick(target: String, viewId: String, targetType: TargetType?) {
            when (targetType) {
                TargetType.URI -> {
                    handleBrushUri(target, null, null)
                    trackGenericUiClickEvent(target, viewId)
                }
                TargetType.DEEPLINK -> {
                    // Any exception from the deeplink handler is logged and swallowed, so the
                    // click is still tracked below.
                    try {
                        handleDeepLink(target)
                    } catch (e: Exception) {
                        logger.error("Unable to handle onClick DEEPLINK target: $target")
                    }
                    trackGenericUiClickEvent(target, viewId)
                }
                TargetType.CLEAR_VIEW -> {
                    if (viewId != null) {
                        viewModel.clearSearchHistory()
                    }
                }
                TargetType.SEARCH_QUERY -> {
                    if (viewId != null && target != null) {
                        viewModel.executeSearchFromTerm(target, viewId)
                    }
                }
                null -> {
                    // A null type means the kind of target is unknown. For example, if
                    // handleDeepLink throws on an unrecognised string, the same string is passed
                    // to handleBrushUri instead.
                    try {
                        handleDeepLink(target)
                    } catch (e: Exception) {
                        handleBrushUri(target, null, null)
                    }
                    trackGenericUiClickEvent(target, viewId)
                }
                else -> {}
            }
        }
    }


    private val mFindSeeMoreProvider: SeeMoreProvider = object : SeeMoreProvider {
        // The uri must be the exact name of an EntityType constant, because it is parsed with
        // valueOf. A null uri does nothing.
        override fun onSeeMoreClick(uri: String?, viewId: String?, nextPageToken: String?) {
            if (uri != null) {
                val entityType = EntityType.valueOf(uri);
                viewModel.executeSeeMore(entityType, viewId)
            }
        }
    }

    private val mSearchViewOnKeyListener = object : View.OnKeyListener {
        // Searches only on the key-down half of Enter, so a single press fires once rather than
        // twice. Returning false leaves the event unconsumed for the view's own handling.
        override fun onKey(v: View?, keyCode: Int, e: KeyEvent?): Boolean {
            if (e?.keyCode == KeyEvent.KEYCODE_ENTER && e?.action == KeyEvent.ACTION_DOWN) {
                viewModel.executeSearchFromQuery();
            }
            return false
        }
    }

    /**
     * On gaining focus, the clear button is shown again. On losing focus, the keyboard is hidden,
     * but only while the fragment still has a context.
     */
    private val mSearchViewFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        restoreSearchViewClearButton(hasFocus)

        logger.debug("SPL::mSearchViewFocusChangeListener. hasFocus=$hasFocus")

        viewModel.changeSearchFocus(hasFocus)
        if (!hasFocus) {
            context?.let { context ->
                KeyboardUtils.hideKeyboard(context, v)
            }
        }
    }

    /**
     * A tap on the search view starts the search flow in the view model, separately from focus
     * changes.
     */
    private val mSearchViewOnClickListener: View.OnClickListener = View.OnClickListener {
        viewModel.initiateSearch()
    }

    private val mSearchClearImageViewClickListener = View.OnClickListener {

        // Clears the text in the view first, then the query held by the view model, so both agree.
        mActionBarView?.findSearchBarView?.clearSearchQuery()

        viewModel.clearSearchQuery()
    }

    private val mFilterButtonClickListener = View.OnClickListener {
        // With refinement pills, the filter button expands or collapses the pill row, and only
        // when the action bar is the filter variant that can show them. Otherwise a filter dialog
        // opens.
        if (viewModel.showIvyRefinementPills()) {
            if (mActionBarView is BauhausFilterActionBarView) {
                viewModel.toggleExposedRefinements()
            }
        } else {
            showFindFilterDialog()
            viewModel.openFilterDialog()
        }
    }

    private val mAlexaButtonClickListener = View.OnClickListener {
        // Launch Alexa flow
        AlexaUtil.triggerAlexa(PageType.BROWSE_SEARCH)
    }

    /**
     * Pagination applies only in SEE_ALL mode. In other modes, scrolling to the end fetches
     * nothing.
     */
    private val mEndlessScrollDataProvider: EndlessScrollDataProvider = object : EndlessScrollDataProvider {
        override fun loadMore(page: Int, totalItemsCount: Int) {
            if (currentMode === SearchExperienceMode.SEE_ALL) {
                viewModel.fetchSeeMoreNextPage(page)
            }
        }
    }


    /**
     * A tapped spelling suggestion reruns the search with the corrected link text.
     */
    private val mSpellCorrectionClickProvider: SpellCorrectionListenerClickProvider = object : SpellCorrectionListenerClickProvider {
        override fun onClick(linkText: String, spellCorrections: SpellCorrections) {
            viewModel.executeSearchFromSpellCorrection(linkText, spellCorrections)
        }
    }

    private val mContentEligibilityProvider = DefaultContentEligibilityProvider()

    private val mEntityTrackingIntentServiceProvider = SearchEntityTrackingIntentService()


    /**
     * Paired with setupFindSearchBar; called from onDestroyView so the search bar no longer calls
     * back into this fragment.
     */
    private fun clearFindSearchBarListeners() {
        mActionBarView?.findSearchBarView?.clearAllListeners()
    }

    private fun clearSearchBarViewFocus() {
        logger.debug("SPL::clearSearchBarViewFocus")
        mActionBarView?.findSearchBarView?.clearSearchViewFocus()
    }

    /**
     * Counterpart of setUpTouchListener, run in onDestroyView.
     */
    private fun clearTouchListener() {
        logger.debug("SPL::clearTouchListener")

        mRecyclerView?.setOnTouchListener(null)
        root?.setOnTouchListener(null)
    }

    /**
     * Applies the parts of an ActionBarState that belong to the action bar itself. Pills are
     * updated only when they are enabled, filter items exist, and the bar is the filter variant.
     * For example, with showExposedRefinements false the pill row is hidden and the existing
     * filters are left unchanged.
     */
    private fun configureActionBar(actionBarView: BauhausActionBarView, actionBarState: SearchViewModel.ActionBarState) {
        if (actionBarState.showActionBar) {
            actionBarView.showActionBar()
        } else {
            actionBarView.hideActionBar()
        }

        if (actionBarState.updateQueryHint) {
            updateQueryHint(actionBarView)
        }

        // Only the filter variant can show refinement pills, so any other bar yields null and the
        // pill block is skipped.
        val filterActionBar : BauhausFilterActionBarView? = if (actionBarView is BauhausFilterActionBarView) actionBarView else null

        if (viewModel.showIvyRefinementPills() && viewModel.hasFilterItemModels() && filterActionBar != null) {
                if (actionBarState.showExposedRefinements) {
                    filterActionBar.filters = viewModel.getFilterItemModels()
                }
                filterActionBar.showExposedRefinements(actionBarState.showExposedRefinements)
        }
    }

    /**
     * Applies the search-bar parts of an ActionBarState. Nothing happens until a style sheet is
     * set, because styleActionBar needs it.
     */
    private fun configureFindSearchBar(findActionBarView: FindSearchBarView?, actionBarState: SearchViewModel.ActionBarState) {
        mStyleSheet?.let { styleSheet ->
            findActionBarView?.let { findActionBarView ->
                logger.debug("SPL::update actionBarView start")
                findActionBarView.showBackButton(actionBarState.showBackButton)
                // The Alexa button appears only when both the global check and the state allow it.
                findActionBarView.showAlexaButton(AlexaUtil.shouldShowAlexaButton() && actionBarState.showAlexaButton)

                val findSearchBarTitle = actionBarState.findSearchBarTitle
                // A title replaces the search box. The title layout gets zero side margins through
                // styleActionBar(true); the search box layout gets the medium spacer.
                if (findSearchBarTitle != null) {
                    styleActionBar(true)
                    findActionBarView.showTitle(findSearchBarTitle)
                }

                else {
                    styleActionBar(false)
                    findActionBarView.showSearchBox()
                    findActionBarView.showClearButton(actionBarState.showClearButton)
                }

                // Without filter item models the filter button is left untouched rather than
                // hidden.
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
    }

    /**
     * Reads the mode name stored by newInstance. A missing or unrecognised name gives null instead
     * of throwing, because valueOf's IllegalArgumentException is caught.
     */
    private fun getExperienceModeFromExtras(bundle: Bundle?): SearchExperienceMode? {
        var mode: SearchExperienceMode? = null
        val modeString = bundle?.getString("SEARCH_EXPERIENCE_MODE_EXTRA")
        if (modeString != null) {
            try {
                mode = SearchExperienceMode.valueOf(modeString)
            } catch(e: IllegalArgumentException) {
                mode = null
            }
        }
        return mode
    }

    private fun getPageUriFromExtras(bundle: Bundle?) : String? {
        return bundle?.getString("SEARCH_PAGE_URI_EXTRA")
    }

    /**
     * Each ActionBarState emitted by the view model is applied on the main thread. The
     * subscription is registered with addDisposable. onResume calls this again when the stream has
     * no observers.
     */
    private fun handleActionBarState() {
        addDisposable(
            viewModel.getActionBarStateUpdates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    logger.debug("SPL::handleActionBarState.")
                    updateActionBar(it)
                }
        )
    }

    /**
     * Playback requests from the view model, such as those made by the voice handler, are played
     * through the current metadata click listener. They are dropped while no brush views have been
     * built.
     */
    private fun handleContentMetadataPlaybackStateUpdated() {
        addDisposable(
            viewModel.getContentMetadataPlaybackStateUpdated()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    logger.debug("SPL::handleContentMetadataPlaybackStateUpdated. state: " + it)
                    mMetadataClickListener?.playContentMetadata(it.contentMetadataList, it.positionToStart)
                }
        )
    }

    /**
     * External navigation resolves to selecting the Find tab on MusicHomeActivity. If the host is
     * another activity, the safe cast passes null.
     */
    private fun handleExternalNavigationRequested() {
        addDisposable(
            viewModel.externalNavigationRequested
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    logger.debug("SPL::handleExternalNavigationRequested" )

                    val activity = activity
                    SearchTabFragmentHost.selectFindTab(activity as? MusicHomeActivity, null, false, true)
                }
        )
    }

    private fun handleLoadingSpinner() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed. The spinner and
        // the list are mutually exclusive: exactly one of the two is visible.
        viewModel.getShouldShowLoadingSpinner().observe(viewLifecycleOwner) {
            mLoadingView.visibility = if (it) View.VISIBLE else View.GONE
            mRecyclerView.visibility = if (it) View.GONE else View.VISIBLE
        }
    }

    private fun handleSearchQueryTextUpdated() {
        addDisposable(
            viewModel.getSearchQueryTextUpdated()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    logger.debug("SPL::handleSearchQueryTextUpdated. query: $it")
                    // Keeps the text shown in the search bar in line with the query the view model
                    // holds.
                    mActionBarView?.findSearchBarView?.setSearchQuery(it, false)
                }
        )
    }

    private fun handleSearchViewFocusUpdated() {
        addDisposable(
            viewModel.getSearchViewFocusUpdated()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    logger.debug("SPL::handleSearchViewFocusUpdated. visible: $it")
                    updateSearchViewFocus(it)
                }
        )
    }

    /**
     * The view model subscribes to the bar's own text-change stream. The disposable is kept by
     * this fragment. This does nothing if the action bar or search bar does not exist yet.
     */
    private fun handleSearchViewQueryChange() {
        mActionBarView?.findSearchBarView?.let{ findSearchActionBarView ->
            addDisposable(viewModel.subscribeToSearchViewQueryTextChange(findSearchActionBarView.getSearchViewQueryTextObservable()))
        }
    }

    private fun isOffline(): Boolean {
        return viewModel.isOffline
    }

    /**
     * Removing the key means a later createViewModel finds no mode in the arguments and does not
     * apply the initial mode again.
     */
    private fun markPageAsInitialized(bundle: Bundle?) {
        bundle?.remove("SEARCH_EXPERIENCE_MODE_EXTRA")
    }

    private fun markPageUriAsInitialized(bundle: Bundle?) {
        bundle?.remove("SEARCH_PAGE_URI_EXTRA")
    }

    /**
     * Focus is obtained by simulating a click on the bar's search button rather than by requesting
     * focus directly.
     */
    private fun requestSearchViewFocus() {
        logger.debug("SPL::requestSearchViewFocus")

        mActionBarView?.findSearchBarView?.let {
            logger.debug("SPL::requestSearchViewFocus->requesting focus")
            it.performSearchButtonClick()
        }
    }

    /**
     * Called from createBrushViews for every mode except SEE_ALL.
     */
    private fun resetSwipeRefreshLayoutMargin() {
        LayoutParamUtils.setLayoutMargins(mSwipeRefreshLayout, -1, -1, null, 0, null, 0)
    }

    /**
     * Only a gain of focus changes anything; losing focus leaves the clear button as it is. The
     * style sheet check makes this wait until styling is possible.
     */
    private fun restoreSearchViewClearButton(hasFocus: Boolean) {
        if (hasFocus && mStyleSheet != null) {
            mActionBarView?.findSearchBarView?.let { searchBarView ->
                logger.debug("SPL::restoreSearchViewClearButton $hasFocus")
                searchBarView.showClearButton(true)
            }
        }
    }

    /**
     * Flags every link inside section grids whose target contains "/podcasts". For example, a link
     * with target "/podcasts/top" gets a new badge, while the same link placed directly in the
     * page list is not checked.
     */
    private fun setPodcastNewBadgeIfNecessary(models: List<BaseViewModel>) {
        models.filterIsInstance<SectionGridViewModel>()
            .flatMap {
                it.models
            }
            .filterIsInstance<LinkNavigatorModel>()
            .filter {
                it.target.contains("/podcasts")
            }.forEach {
                it.shouldShowNewBadge = true
            }
    }

    private fun setUpTouchListener() {
        // Both views must exist; otherwise no listener is installed at all.
        if (mRecyclerView == null || root == null) {
            return
        }

        // Old listeners are removed first, so repeated calls never leave a stale listener in
        // place.
        mRecyclerView?.setOnTouchListener(null)
        root?.setOnTouchListener(null)

        // Any touch on the list or the root clears search bar focus. Returning false leaves the
        // touch unconsumed, so scrolling and clicks still work.
        val mTouchListener = View.OnTouchListener { view, event ->
            logger.debug("SPL::touchListener")
            clearSearchBarViewFocus()
            false
        }

        mRecyclerView?.setOnTouchListener(mTouchListener)
        root?.setOnTouchListener(mTouchListener)
    }

    private fun setUpVoiceActionHandler() {
        // A missing page type falls back to UNKNOWN so that the handler always gets a value.
        val pageType = viewModel.uiPageType ?: PageType.UNKNOWN
        // Voice playback requests are handled by a factory holding one play handler bound to this
        // fragment. It is removed again in onDestroyView.
        val factory = SearchMetadataHandlerFactory(listOf(SearchMetadataPlayHandler(this, pageType)))
        viewModel.setVoiceContentMetadataHandlerFactory(factory)
    }

    /**
     * Attaches every search bar listener held by this fragment. It needs the action bar to exist
     * already, so it runs in onActivityCreated.
     */
    private fun setupFindSearchBar() {
        mActionBarView?.let { actionBarView ->
            actionBarView.findSearchBarView?.let { searchBarView ->
                searchBarView.setSearchViewOnKeyListener(mSearchViewOnKeyListener)
                searchBarView.setSearchViewFocusChangeListener(mSearchViewFocusChangeListener)
                searchBarView.setSearchViewOnClickListener(mSearchViewOnClickListener)
                searchBarView.setBackButtonListener(mBackButtonListener)
                searchBarView.setClearImageViewListener(mSearchClearImageViewClickListener)
                searchBarView.setFilterButtonListener(mFilterButtonClickListener)
                searchBarView.setAlexaButtonListener(mAlexaButtonClickListener)
            }
        }
    }

    private fun showFindFilterDialog() {
        logger.debug("SPL::showFindFilterDialog")
        // Assumes the context is a FragmentActivity. The cast throws if the fragment is detached
        // or hosted elsewhere.
        val filterDialogFragment = FindFilterDialogFragment.newInstance()
        filterDialogFragment.show((context as FragmentActivity).supportFragmentManager, FindFilterDialogFragment.FRAGMENT_TAG)
    }

    /**
     * Styles the search bar from the style sheet and sets the bar's margins. With
     * matchLeftRightMargins true, the third margin argument is 0. Otherwise it is the MEDIUM
     * spacer in pixels; for example, a 16px spacer gives setSearchBarMargins(0, 0, 16, 0).
     */
    private fun styleActionBar(matchLeftRightMargins: Boolean = false) {
        mStyleSheet?.let { styleSheet ->
            mActionBarView?.let { actionBarView ->
                logger.debug("SPL::styleActionBar->update actionBarView")
                actionBarView.findSearchBarView?.let { searchBarView ->
                    logger.debug("SPL::styleActionBar->update searchBarView")
                    searchBarView.styleFindSearchBarView(styleSheet)
                }
                val leftRightMargin = styleSheet.getSpacerInPixels(SpacerKey.MEDIUM);
                val leftRightMarginConverted = if(matchLeftRightMargins) 0 else leftRightMargin
                actionBarView.setSearchBarMargins(0, 0, leftRightMarginConverted, 0)
                actionBarView.addTopMarginToToolBar()
            }
        }
    }

    /**
     * Forwards navigation click tracking to the view model; entityPos defaults to null when the
     * caller does not know the position.
     */
    fun trackNavigationMetadataUiClickEvent(
        mode: SearchExperienceMode,
        navigationMetadata: NavigationMetadata?,
        interactionType: InteractionType,
        entityPos: Int? = null
    ) {
        return viewModel.trackNavigationMetadataUiClickEvent(
            mode,
            navigationMetadata,
            interactionType,
            entityPos
        )
    }

    /**
     * Applies a new state in a fixed order: the bar, then the search bar inside it, then hot
     * spots, so hot spots see the final layout. A state that arrives before the action bar exists
     * is ignored.
     */
    private fun updateActionBar(actionBarState: SearchViewModel.ActionBarState) {
        mActionBarView?.let { actionBarView ->
            logger.debug("SPL::updateActionBar. actionBarState=$actionBarState")
            configureActionBar(actionBarView, actionBarState)
            configureFindSearchBar(actionBarView.findSearchBarView, actionBarState)
            showHotSpots()
        }
    }

    /**
     * Hint priority: offline shows the library hint. Otherwise, if podcasts are enabled and the
     * user is not a child, the music-and-podcasts hint is shown. Otherwise the Prime hint is
     * shown.
     */
    private fun updateQueryHint(actionBarView: BauhausActionBarView) {
        context?.let { context ->
            val enablePrimePodcasts = PodcastFeatureGating.PODCAST.isEnabled && !ChildUserUtil.isChildUser(context)
            actionBarView.findSearchBarView?.let { searchBarView ->
                val format = when {
                    isOffline() -> R.string.dmusic_prime_search_library_offline_query_hint
                    enablePrimePodcasts -> R.string.dmusic_prime_search_music_and_podcasts_query_hint
                    else -> R.string.dmusic_prime_search_prime_query_hint
                }

                searchBarView.setQueryHint(context.getString(format))
            }
        }
    }

    /**
     * A true value moves focus into the search bar; false clears it.
     */
    private fun updateSearchViewFocus(focus: Boolean) {
        if (focus) {
            requestSearchViewFocus()
        } else {
            clearSearchBarViewFocus()
        }
    }

/////////////////////// Abstract functions implementation //////////////////////

    override fun afterRenderingCompleted(pageGridViewModelContext: FindPageGridViewModelContext?) {
        // Focus is changed only when the rendered page's execution context asks for it and also
        // supplies a target value.
        if (pageGridViewModelContext != null && pageGridViewModelContext.executionContext.requestSearchViewFocus) {
            pageGridViewModelContext.executionContext.searchViewFocus?.let {
                updateSearchViewFocus(it)
            }
        }
    }

    /**
     * Leaves the view model without a handler, so voice playback is not routed to a fragment whose
     * view is gone.
     */
    fun clearVoiceContentMetadataHandlerFactory() {
        viewModel.setVoiceContentMetadataHandlerFactory(null)
    }

    /**
     * Hide LaunchItemTitle and LaunchItemSubTitle
     **/
    override fun createActionBarView(fragmentActivity: FragmentActivity, launchItemTitle: String?, launchItemSubTitle: String?): BauhausActionBarView {
        // The pill variant is chosen by the view model's flag. Pills get their adapter only when
        // filter item models already exist. On this variant the filter button and overflow button
        // start hidden.
        val findSearchBarView = FindSearchBarView(fragmentActivity)

        val actionBarView = if(viewModel.showIvyRefinementPills())  {
            val actionBar = BauhausFilterActionBarView(activity, null, false, false, findSearchBarView)
            if(viewModel.hasFilterItemModels()) {
                setupActionBarPills(actionBar)
            }
            actionBar.showFilterButton(false)
            actionBar.showContextMenuOverflowButton(false)
            actionBar
        } else {
            BauhausActionBarView(activity, null, false, false, findSearchBarView)
        }

        actionBarView.hideFeedButton()
        // Null removes animated layout changes, so showing and hiding bar parts takes effect
        // immediately.
        actionBarView.layoutTransition = null

        // Applies the latest known state at creation time so the new bar does not wait for the
        // next stream emission.
        viewModel.getActionBarState()?.let {
            configureActionBar(actionBarView, it)
            configureFindSearchBar(findSearchBarView, it)
        }
        return actionBarView
    }

    /**
     * Builds the page's views with this fragment's click, see-more, scroll, spell-correction and
     * eligibility providers. It then marks podcast links and resets margins outside SEE_ALL.
     */
    override fun createBrushViews(pageGridViewModel: PageGridViewModel): BrushViews {
        val pageType = viewModel.uiPageType ?: PageType.UNKNOWN
        mMetadataClickListener = SearchMetadataClickListener(this, pageType)
        val brushViews = BrowseViewsFactory.createBrowseViewsV2(this,
                mStyleSheet,
                mContextMenuProvider,
                mFindSeeMoreProvider,
                mMetadataClickListener,
                mFindUriClickProvider,
                mSpellCorrectionClickProvider,
                null,
                mEndlessScrollDataProvider,
                mViewModelWrapper.getLibraryStateProvider(),
                mContentViewManager,
                null,
                mContentEligibilityProvider,
                mRowButtonOnClickProvider,
                null,
                mViewModelWrapper.getItemOrdinalProvider(),
                pageType,
                mEntityTrackingIntentServiceProvider,
                null
        )
        setPodcastNewBadgeIfNecessary(pageGridViewModel.models)
        if (currentMode !== SearchExperienceMode.SEE_ALL) {
            resetSwipeRefreshLayoutMargin()
        }
        return brushViews
    }

    /**
     * Context menu clicks are tracked only when the event carries an action type. The lambda
     * always returns true. The trailing lambda reads the page type each time it is called.
     */
    override fun createContextMenuProvider(fragmentActivity: FragmentActivity): BrushContextMenuProvider {
        return SearchContextMenuProvider(
                fragmentActivity,
                this,
                mViewModelWrapper.getLibraryStateProvider(),
                mViewModelWrapper.getPageStateManager(),
                { metadata: ContentMetadata?, event: ContextMenuItemClickEvent? ->
                    event?.actionType?.let {
                        viewModel.trackContentMetadataUiClickEvent(currentMode, it, metadata, InteractionType.TAP)
                    }
                    true
                }
        ) {
            viewModel.uiPageType
        }
    }

    override fun createHotSpotPresenter(recyclerView: RecyclerView?,
                                        pageModel: PageGridViewModel?,
                                        hotSpotExperienceVault: HashMap<String, String>?,
                                        resources: Resources?,
                                        context: Context?,
                                        styleSheet: StyleSheet?): HotSpotPresenter? {
        // A presenter is built only for the BROWSE_SEARCH page and only when every input is
        // non-null; in every other case the result is null.
        val pageType = viewModel.uiPageType
        return if (recyclerView == null || pageModel == null || hotSpotExperienceVault == null || resources == null || context == null || styleSheet == null || pageType ==null || pageType != PageType.BROWSE_SEARCH) {
            logger.debug("Invalid data, unable to instantiate a HotSpotPresenter")
            null
        } else {
            // A missing action bar counts as zero height.
            val actionBarHeight = mActionBarView?.height ?: 0
            HotSpotPresenter(mRecyclerView,
                    pageModel,
                    hotSpotExperienceVault,
                    resources,
                    context,
                    styleSheet,
                    pageType,
                    actionBarHeight)
        }
    }

    override fun createRowButtonOnClickProvider(activity: FragmentActivity): RowButtonOnClickProvider {
        // Row buttons become likes when the capability is on; otherwise they add to the library
        // and track the add as a tap.
        return if (AmazonApplication.getCapabilities().isLikesEverywhereEnabled()) {
            DefaultLikesProvider(
                    activity,
                    mViewModelWrapper.getLibraryStateProvider(),
                    null,
                    true,
                    viewModel.uiPageType
            )
        } else {
            SearchAddToLibraryProvider(
                    activity,
                    mViewModelWrapper.getLibraryStateProvider()
            ) { metadata ->
                viewModel.trackContentMetadataUiClickEvent(
                        currentMode,
                        ActionType.ADD_TRACK_TO_LIBRARY,
                        metadata,
                        InteractionType.TAP
                )
            }
        }
    }

    /**
     * The view model is scoped to the activity, so fragment instances in that activity share it.
     * The page URI and mode come from the arguments only when the saved state lacks them. After
     * use they are removed from the arguments. For example, newInstance(SEE_ALL, null) applies
     * SEE_ALL on the first call, and a later call finds no mode and passes null.
     */
    override fun createViewModel(savedInstanceState: Bundle?): SearchViewModel {
        logger.debug("SPL::createViewModel")
        val viewModel = ViewModelProvider(requireActivity(), searchViewModelFactory).get(SearchViewModel::class.java)
        if (getPageUriFromExtras(savedInstanceState) == null) {
            viewModel.setPageUri(getPageUriFromExtras(arguments))
            markPageUriAsInitialized(arguments)
        }
        if (getExperienceModeFromExtras(savedInstanceState) == null) {
            viewModel.setInitialExperienceMode(getExperienceModeFromExtras(arguments))
            markPageAsInitialized(arguments)
        }
        return viewModel
    }

    override fun getBrushScrollIdentifier(): String {
        return SearchBrushFragment::class.java.name
    }

    /**
     * Read through the view model each time, so it reflects the current mode rather than the
     * initial one.
     */
    val currentMode: SearchExperienceMode
        get() = viewModel.getExperienceModeOrDefault()

    override fun getInvalidateRecycleViewDelayedDuration(): Long? {
        return viewModel.invalidateRecycleViewDelayedDuration
    }

    val searchViewModel: SearchViewModel
        get() = viewModel


    @Throws(
        UnknownDeeplinkException::class,
        UnknownDestinationException::class,
        UnsupportedEncodingException::class,
        MalformedURLException::class,
        URISyntaxException::class
    )
    /**
     * Deeplinks are resolved by the view model, which reports completion through onComplete.
     */
    override fun handle(uri: Uri, launcherTokens: LauncherTokens, onComplete: (LaunchTargetError?, LauncherTokens) -> Unit) {
        viewModel.handleDeeplink(uri, launcherTokens, onComplete)
    }

    /**
     * Runs after super so the view model and views exist. The voice handler and touch listeners
     * come first; the search bar listeners are wired last.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        logger.debug("SPL::onActivityCreated")
        super.onActivityCreated(savedInstanceState)
        setUpVoiceActionHandler()
        setUpTouchListener()
        handleLoadingSpinner()
        handleActionBarState()
        setupFindSearchBar()
    }

    override fun onAttach(context: Context) {
        logger.debug("SPL::onAttach")
        // Injection comes before super.onAttach so searchViewModelFactory is already set by the
        // time createViewModel reads it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        logger.debug("SPL::onCreateView")
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Assumes the base view is a ViewGroup. root is later used for touch listeners.
        root = view as ViewGroup

        // disable swipe to refresh
        mSwipeRefreshLayout.isEnabled = false
        // Hidden from the start; shouldErrorLayoutBeVisible also returns false for this page.
        mEmptyLayout.visibility = View.GONE

        return root
    }

    override fun onDestroy() {
        logger.debug("SPL::onDestroy")
        super.onDestroy()
    }

    /**
     * Listeners, focus and the voice handler are cleared before super tears down the views they
     * refer to.
     */
    override fun onDestroyView() {
        logger.debug("SPL::onDestroyView");
        clearTouchListener()
        clearSearchBarViewFocus()
        clearVoiceContentMetadataHandlerFactory()
        clearFindSearchBarListeners()
        super.onDestroyView()
    }

    override fun onResume() {
        logger.debug("SPL::onResume")
        setBottomBarTab()

        // Subscribes again if the action bar state stream lost its observers, for example after
        // the fragment's earlier subscriptions were disposed.
        if (!searchViewModel.actionBarStateHasObservers()) {
            handleActionBarState()
        }
        var matchMargins = false
        val actionBarState = searchViewModel.getActionBarState()
        // A title in the current state means the search box is replaced, so the side margins are
        // matched as in configureFindSearchBar.
        if(actionBarState != null && actionBarState.findSearchBarTitle != null) {
            matchMargins = true
        }
        styleActionBar(matchMargins)

        val currentOrientation = this.requireActivity().resources.configuration.orientation
        val previousOrientation = searchViewModel.getScreenOrientation()
        // Reports orientation only on the first resume or after it changes; for example, portrait
        // then portrait sends nothing the second time.
        if (previousOrientation == null || previousOrientation != currentOrientation) {
            searchViewModel.setNewScreenOrientation(currentOrientation)
        }

        super.onResume()
    }

    /**
     * Subscriptions that update the view are added after super.onStart, once the view and action
     * bar exist.
     */
    override fun onStart() {
        logger.debug("SPL::onStart")
        super.onStart()

        handleSearchQueryTextUpdated()
        handleExternalNavigationRequested()
        handleSearchViewQueryChange()
        handleSearchViewFocusUpdated()
        handleContentMetadataPlaybackStateUpdated()
    }

    override fun onStop() {
        logger.debug("SPL::onStop")
        super.onStop()
    }

    override fun setBottomBarTab() {
        // Marks Search as the current tab only when the bottom bar is enabled.
        if (BottomNavigationBarContainer.getInstance().isEnabled) {
            BottomNavigationBarContainer.getInstance().setBottomBarTab(LastViewedScreenUtil.LastViewedScreen.SEARCH)
        }
    }

    /**
     * Filters are always set on the bar, but the pill adapter is created only once a style sheet
     * exists. Pill clicks go back to the view model through the refinement provider.
     */
    override fun setupActionBarPills(actionBar: BauhausFilterActionBarView) {
        val filters = viewModel.getFilterItemModels()
        actionBar.filters = filters
        mStyleSheet?.let { styleSheet ->
            val refinementClickListenerProvider = SearchBrushRefinementClickListenerProvider(viewModel)
            val binder = RefinementPillBinder(styleSheet, refinementClickListenerProvider)
            actionBar.setAdapterProvider(
                    BaseViewModelAdapterProvider(requireActivity() as LifecycleOwner),
                    binder,
                    filters
            )
        }
    }

    /**
     * Intentionally empty: this page installs its own touch listener in setUpTouchListener.
     */
    override fun setupTouchListener(listener: View.OnTouchListener) {}

    override fun shouldErrorLayoutBeVisible(): Boolean {
        return false
    }

    /**
     * Pull-to-refresh stays off for this page, as it is also disabled in onCreateView.
     */
    override fun shouldSwipeBeEnabled(): Boolean {
        return false
    }

    fun trackContentMetadataUiClickEvent(
        mode: SearchExperienceMode,
        actionType: ActionType,
        contentMetadata: ContentMetadata?,
        interactionType: InteractionType,
        entityPos: Int?
    ) {
        return viewModel.trackContentMetadataUiClickEvent(mode, actionType, contentMetadata, interactionType, entityPos)
    }

    fun trackGenericUiClickEvent(target: String?, viewId: String?) {
        return viewModel.trackGenericUiClickEvent(target, viewId)
    }

    companion object {
        private val logger = LoggerFactory.getLogger(SearchBrushFragment::class.java.name)

        @JvmStatic
        fun newInstance(bundle: Bundle?): SearchBrushFragment {
            val brushFragment = SearchBrushFragment()
            brushFragment.arguments = bundle

            return brushFragment
        }

        @JvmStatic
        fun newInstance(searchMode: SearchExperienceMode?, bundle: Bundle?): SearchBrushFragment {
            // Copies the caller's bundle so that adding the mode key does not modify it.
            val arguments = if (bundle != null) Bundle(bundle) else Bundle()
            searchMode?.let {
                // Stored as a string and parsed back with valueOf in getExperienceModeFromExtras,
                // so it must match a constant name.
                arguments.putString("SEARCH_EXPERIENCE_MODE_EXTRA", it.toString())
            }

            return newInstance(arguments)
        }
    }
}
