/*
 * Shows the signed-in user's followed artists as a paged list of 50 items, built on
 * AbstractBaseViewsFragment and acting as the info provider for its own filter action bar.
 * initPageModelProvider wraps a LibraryFollowedArtistDataProvider in a PageDataRepository and
 * obtains a page view model from it. setupViews then wires the action bar manager, offsets the
 * list below the action bar and observes the view model's library-emptiness LiveData to show or
 * hide an educational ribbon. The list reloads through pageModelProvider.fetchUpdates after an
 * artist is unfollowed from the context menu, and after ATCWebActivity, opened from the feature
 * barker, returns RESULT_OK.
 */
package com.amazon.mp3.catalog.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.actionbar.ActionBarProvider
import com.amazon.mp3.actionbar.BaseViewsFilterActionBarManager
import com.amazon.mp3.activity.ATCWebActivity
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.card.prime.ContextMenuSupportingFragment
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsBinderProvider
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtil
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtilFactory
import com.amazon.mp3.catalog.fragment.datasource.dao.LibraryFollowedArtistDataProvider
import com.amazon.mp3.catalog.fragment.datasource.repository.PageDataRepository
import com.amazon.mp3.catalog.fragment.provider.LibraryContentEnabilityProvider
import com.amazon.mp3.catalog.fragment.viewmodel.PageViewModelFactoryProvider
import com.amazon.mp3.catalog.fragment.viewmodel.PageViewModelProvider
import com.amazon.mp3.detailpages.artist.LibraryFollowedArtistViewModel
import com.amazon.mp3.fragment.contextmenu.LibraryFollowedArtistContextMenuProvider
import com.amazon.mp3.fragment.headerbar.OverflowMenuReceiver
import com.amazon.mp3.library.dialog.NetworkErrorDialog
import com.amazon.mp3.library.fragment.ArtistListFragment
import com.amazon.mp3.library.mylibrary.LibraryPreferences
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.providers.LibraryContextMenuProviderV2
import com.amazon.mp3.providers.MetadataContextMenuHandler
import com.amazon.mp3.providers.MissingSDCardHandler
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.view.BauhausRibbon
import com.amazon.mp4.R
import com.amazon.music.curate.featuregating.CurateFeatureGating
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiContentViewEvent
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.binders.UniversalBinder
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.ExposedRefinementListModel
import com.amazon.music.views.library.models.FilterModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.enums.TargetType
import com.amazon.music.views.library.providers.BrushUriClickListenerProvider
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.views.presentation.ActionBarOverlayable

class LibraryFollowedArtistFragment : AbstractBaseViewsFragment(), BaseViewsFilterActionBarManager.InfoProvider, OverflowMenuReceiver {

    companion object {
        /**
         * Shared by getPageSize and both fetchUpdates calls, so a refresh asks for the same number
         * of items as the page size this fragment reports.
         */
        private const val PAGE_SIZE = 50

        fun isLibraryFollowedArtistFragmentSupported(context: Context?): Boolean {
            // All four checks must pass; a null context returns false before the capability,
            // feature gate and connectivity checks run.
            return context != null &&
                    AmazonApplication.getCapabilities().isArtistFollowSupported &&
                    CurateFeatureGating.LIBRARY_FOLLOWED_ARTIST.isEnabled &&
                    ConnectivityUtil.hasAnyInternetConnection(context)
        }
    }

    private val TAG = LibraryFollowedArtistFragment::class.java.simpleName

    /**
     * Set by initPageModelProvider and read by both refresh paths; while it is null, an unfollow
     * or a finished ATCWebActivity triggers no reload.
     */
    private var pageModelProvider: PageViewModelProvider? = null
    /**
     * The same object as pageModelProvider when the cast succeeds, otherwise null, which turns off
     * the ribbon logic in setupViews.
     */
    private var libraryFollowedArtistViewModel: LibraryFollowedArtistViewModel? = null
    /**
     * Must be assigned through setActionBarProvider before initializeActionBarManager reads it, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var actionBarProvider: ActionBarProvider
    private var brushUriClickListenerProvider: BrushUriClickListenerProvider? = null
    private var actionBarManager: BaseViewsFilterActionBarManager? = null
    /**
     * Stays null until setupBauhausRibbon finds the view; showBauhausRibbon and
     * dismissBauhausRibbon do nothing on the view while it is null.
     */
    private var bauhausRibbon: BauhausRibbon? = null

    /**
     * Created in onAttach and cleared in onDestroyView; it is handed to the context menu handler
     * only when that handler is first built.
     */
    private var artistContextMenuListener: LibraryFollowedArtistContextMenuProvider.LibraryFollowedArtistContextMenuListener? = null

    override fun getPageModelProvider(): PageViewModelProvider? {
        return pageModelProvider
    }

    fun setPageModelProvider(pageModelProvider: PageViewModelProvider?) {
        this.pageModelProvider = pageModelProvider
    }

    override fun getContentEnabilityProvider(): ContentEnabilityProvider {
        // Falls back to the application-wide context when the fragment is not attached, so a
        // provider can still be built; the activity passed alongside may then be null.
        val context: Context = context?.applicationContext ?: AmazonApplication.getApplication().applicationContext
        return LibraryContentEnabilityProvider(
            context,
            activity
        )
    }

    override fun getContextMenuProvider(): MetadataContextMenuHandler? {
        // With no activity, nothing is created and null is returned.
        activity?.let {
            // The handler is built once and cached, so the listener and page type it captured at
            // that moment stay in use on later calls.
            if (contextMenuHandler == null) {
                contextMenuHandler =
                    LibraryContextMenuProviderV2(
                        it,
                        this as ContextMenuSupportingFragment,
                        getPageType(),
                        artistContextMenuListener
                    )
            }
            return contextMenuHandler
        }

        return null
    }

    override val contentMetadata: ContentMetadata? get() {
        return null
    }

    override fun getPageType(): PageType {
        return PageType.CLOUD_LIBRARY_FOLLOWED_ARTISTS
    }

    override fun getPageSize(): Int {
        return PAGE_SIZE
    }

    override fun getDiffUtilFactory(): BaseViewsDiffUtilFactory {
        // Each call returns a new factory, and each factory wraps the old and new model lists in a
        // plain BaseViewsDiffUtil.
        return object : BaseViewsDiffUtilFactory {
            override fun getBaseViewsDiffUtil(
                oldList: List<BaseViewModel>,
                newList: List<BaseViewModel>
            ): BaseViewsDiffUtil {
                return BaseViewsDiffUtil(oldList, newList)
            }
        }
    }

    override fun getLoadingViewId(): Int {
        return R.id.detail_loading_spinner
    }

    override fun getInflatedRootView(inflater: LayoutInflater, container: ViewGroup?): ViewGroup {
        return inflater.inflate(R.layout.fragment_detail, container, false) as ViewGroup
    }

    override fun shouldDisplayTitle(): Boolean {
        return false
    }

    override val refinementListModel: ExposedRefinementListModel? get() {
        return null
    }

    override fun setActionBarProvider(actionBarProvider: ActionBarProvider?) {
        // A null argument is ignored, keeping any provider set earlier.
        actionBarProvider?.let { this.actionBarProvider = it }
    }

    override val filterButtonClickDestination: Int? get() {
        return null
    }

    override fun shouldDisplayFilterAndContextButtons(): Boolean {
        return false
    }

    override fun shouldDisplayFilterButton(view: RecyclerView?, position: Int): Boolean {
        // The qualified super call selects the InfoProvider default implementation where more than
        // one supertype declares this member; the following delegating overrides follow the same
        // pattern.
        return super<BaseViewsFilterActionBarManager.InfoProvider>.shouldDisplayFilterButton(view, position)
    }

    override fun shouldDisplayContextMenuOverflowButton(): Boolean {
        return super<BaseViewsFilterActionBarManager.InfoProvider>.shouldDisplayContextMenuOverflowButton()
    }

    override fun doesHaveRefinement(): Boolean {
        return super<BaseViewsFilterActionBarManager.InfoProvider>.doesHaveRefinement()
    }

    override val title: String? get() {
        return super<BaseViewsFilterActionBarManager.InfoProvider>.title
    }

    override fun shouldDisplayPageComponentsInTopAppBar(actionBarHeight: Int): Boolean {
        return false
    }

    override fun requireNetworkConnection(): Boolean {
        return true
    }

    override fun getMissingSDCardProvider(): MissingSDCardHandler? {
        return null
    }

    override val refinementFilterModels: List<FilterModel> get() {
        // A new empty list on every read, so this page never offers refinement filters.
        return arrayListOf()
    }

    override fun shouldHideRefinementsOnLoad(): Boolean {
        return super<BaseViewsFilterActionBarManager.InfoProvider>.shouldHideRefinementsOnLoad(
        )
    }

    override val artworkUrl: String? get() {
        return null
    }

    override fun getBinderList(): List<UniversalBinder<*, *>> {
        // The click provider is rebuilt and stored on every call, and is stored even when
        // viewsConfiguration is null and no binders are returned.
        brushUriClickListenerProvider = getBrushUriClickListenerProvider()
        viewsConfiguration?.let {
            val binderConfiguration =
                BaseViewsBinderProvider.BinderListBuilder(it)
                    .withDefaultHeader(
                        mutableMapOf(),
                        getPageType()
                    )
                    .withVisualRowItems()
                    .withFeatureBarker(brushUriClickListenerProvider as BrushUriClickListenerProvider, true)
                    .build()

            return binderConfiguration
        }
        // Without a views configuration the page has no binders.
        return emptyList()
    }

    override fun getPageDataRepository(): PageDataRepository? {
        // Returns null when detached, in which case initPageModelProvider leaves the provider
        // unset.
        return activity?.let {
            PageDataRepository(
                LibraryFollowedArtistDataProvider(
                    it,
                    getPageLoadLatencyCode()
                )
            )
        }
    }

    override fun getPageLoadLatencyCode(): PageLoadLatencyCode {
        return PageLoadLatencyCode.LIBRARY_FOLLOWED_ARTISTS
    }

    override fun emitUiPageViewMetric() {
        sendUiPageViewMetric(getPageType())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each unfollow from the context menu reloads the list with the page size and a fresh diff
        // factory.
        artistContextMenuListener =
            object : LibraryFollowedArtistContextMenuProvider.LibraryFollowedArtistContextMenuListener {
                override fun onArtistUnfollow() {
                    pageModelProvider?.fetchUpdates(
                        PAGE_SIZE,
                        getDiffUtilFactory()
                    )
                }
            }
    }

    override fun initPageModelProvider(activity: FragmentActivity) {
        getPageDataRepository()?.let {
            pageModelProvider = PageViewModelFactoryProvider.getViewModel(
                this,
                PageViewModelFactoryProvider.LibraryFollowedArtistViewModelFactory(
                    activity.application,
                    it,
                    true
                )
            )
            // A safe cast: any other provider type leaves this field null instead of throwing.
            libraryFollowedArtistViewModel = pageModelProvider as? LibraryFollowedArtistViewModel
        }
    }

    override fun setupViews() {
        super.setupViews()
        setActionBarProvider(requireActivity() as ActionBarProvider)
        // setupViews can run more than once; removing the old manager before building a new one
        // keeps a single manager observing the lifecycle.
        actionBarManager?.let { lifecycle.removeObserver(it) }
        initializeActionBarManager()
        actionBarManager?.let {
            lifecycle.addObserver(it)
        }

        // With no manager the list gets no top offset (0).
        val topMargin = actionBarManager?.actionBarHeight ?: 0
        (activity as? ActionBarOverlayable)?.setContentOffset(recyclerView, topMargin)

        // Earlier observers tied to the view lifecycle owner are removed first so a repeated
        // setupViews does not register duplicate callbacks.
        libraryFollowedArtistViewModel?.isLibraryArtistsEmptyLiveData?.removeObservers(viewLifecycleOwner)
        libraryFollowedArtistViewModel
            ?.isLibraryArtistsEmptyLiveData
            ?.observe(viewLifecycleOwner) { isLibraryArtistsEmpty ->
                if (isLibraryArtistsEmpty) {
                    dismissBauhausRibbon()
                } else {
                    root?.let {
                        setupBauhausRibbon(it)
                    }
                }
            }

        context?.let {
            // Asks the view model to recompute emptiness from the content resolver, which drives
            // the observer above.
            libraryFollowedArtistViewModel?.updateLibraryArtistsEmptyLiveDataValue(it.contentResolver)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // setupViews, which can run more than once, removes the previous manager before adding a
        // new one; the current one is removed here.
        actionBarManager?.let {
            lifecycle.removeObserver(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping these on view teardown releases the anonymous objects, which hold a reference
        // to this fragment; onAttach recreates the listener and getBinderList recreates the
        // provider.
        if (artistContextMenuListener != null) {
            artistContextMenuListener = null
        }
        if (brushUriClickListenerProvider != null) {
            brushUriClickListenerProvider = null
        }
    }

    private fun initializeActionBarManager() {
        // This fragment serves as both of the first two arguments.
        actionBarManager = BaseViewsFilterActionBarManager(
            this,
            this,
            null,
            actionBarProvider
        ).also {
            // Hidden at once, matching shouldDisplayFilterAndContextButtons returning false.
            it.hideFilterAndContextButtons()
        }
    }

    private fun setupBauhausRibbon(view: View) {
        // Returns early, leaving the ribbon untouched, when no style sheet or context is
        // available.
        val styleSheet = styleSheet ?: return
        val context = context ?: return

        val dismissCount = LibraryPreferences.readFollowedArtistsBannerDismissCount(context)
        // Example: a stored count of 2 still shows the ribbon; dismissing it writes 3, and every
        // later setup returns here.
        if (dismissCount >= 3) {
            return
        }

        // If the layout has no ribbon view, the field becomes null and the steps below are
        // skipped.
        bauhausRibbon = view.findViewById<BauhausRibbon?>(R.id.bauhaus_ribbon)?.also {
            it.initViewStyling(styleSheet)
            it.setRibbonTextAlignment(2)
            it.setRibbonTextStyle(styleSheet, FontStyleKey.SECONDARY)
            it.setRoundedBackground()
        }

        bauhausRibbon?.let {
            it.setRibbonText(getString(R.string.dmusic_artists_page_educational_banner))
            it.setRibbonDismissIcon(R.drawable.ic_action_cancel2)
            it.setRibbonNavigationIcon(R.drawable.ic_chevron_right)
            // Following the ribbon records a tap metric, opens the library artists page and hides
            // the ribbon without changing the dismiss count.
            it.setNavigationButtonClickListener { view ->
                sendUiClickMetric(
                    ActionType.GO_LIBRARY_ARTISTS,
                    InteractionType.TAP,
                    getPageType(),
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    MetricsLogger.getContentInfo(ContentName.LIBRARY_BANNER.metricValue)
                )
                navigateToLibraryArtistsPage()
                dismissBauhausRibbon()
            }
            it.setDismissButtonClickListener { view ->
                sendUiClickMetric(
                    ActionType.DISMISS_FOLLOWED_ARTISTS_BANNER,
                    InteractionType.TAP,
                    getPageType(),
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    MetricsLogger.getContentInfo(ContentName.LIBRARY_BANNER.metricValue)
                )
                // Here it is the ribbon, so its context is used; the stored value is the count
                // read when the ribbon was set up, plus one.
                it.context?.let { context ->
                    LibraryPreferences.writeFollowedArtistsBannerDismissCount(
                        context, dismissCount + 1)
                }
                dismissBauhausRibbon()
            }

            // Shown only after both click listeners are attached.
            showBauhausRibbon()
        }

    }

    private fun navigateToLibraryArtistsPage() {
        // Navigation happens only inside MusicHomeActivity; in any other activity the tap just
        // hides the ribbon.
        if (activity is MusicHomeActivity) {
            val fragmentController = (activity as MusicHomeActivity).fragmentController
            // Builds an artists content URI for the current source with an empty filter; the
            // source extra below is read back from that URI.
            val contentUri = MediaProvider.Artists.getFilterContentUri(getSourceId(), "")

            ArtistListFragment()
                .also {
                    // A Fragment created with the no-arg constructor has null arguments, so a new
                    // bundle carrying these extras is set on it.
                    it.arguments = Bundle().apply {
                        putParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI", contentUri)
                        putString("com.amazon.mp3.library.EXTRA_SOURCE_ID",
                            MediaProvider.getSource(contentUri))
                        putBoolean("com.amazon.mp3.library.EXTRA_USE_GRIDVIEW", false)
                        putBoolean("com.amazon.mp3.library.EXTRA_FRAGMENT_IN_TAB_HOST", false)
                        // A flag keyed by this class's name is set on the arguments for
                        // ArtistListFragment.
                        putBoolean("LibraryFollowedArtistFragment", true)
                    }
                }
                .also {
                    // Does nothing when the activity has no fragment controller.
                    fragmentController?.changeScreenFragment(it, true, true)
                }
        }
    }

    private fun showBauhausRibbon() {
        // An impression event is sent on every call, before the ribbon becomes visible.
        MetricsLogger.sendEvent(
            UiContentViewEvent.clientEventBuilder()
                .withContainerType(ContainerType.BANNER)
                .withContentName(ContentName.LIBRARY_BANNER)
                .withImpressionTimestamp(System.currentTimeMillis())
                .withPageType(getPageType().metricValue)
                .build()
        )
        bauhausRibbon?.setVisibility(View.VISIBLE)
    }

    private fun dismissBauhausRibbon() {
        bauhausRibbon?.setVisibility(View.GONE)
    }

    private fun getBrushUriClickListenerProvider(): BrushUriClickListenerProvider? {
        // Each call builds a new provider; getBinderList stores the latest one.
        return object : BrushUriClickListenerProvider {
            override fun onClick(target: String, viewId: String, targetType: TargetType?) {
                // Offline, a network error dialog appears instead of the taste collection page.
                if (!ConnectivityUtil.hasAnyInternetConnection(context)) {
                    val networkErrorHandler: FollowedArtistNetworkErrorHandler =
                        object : FollowedArtistNetworkErrorHandler {
                            // Retry reruns onClick with the same arguments, which checks
                            // connectivity again, so a retry while still offline shows another
                            // dialog.
                            override fun onRetryConnection() {
                                onClick(
                                    target,
                                    viewId,
                                    targetType
                                )
                            }
                        }
                    NetworkErrorDialog.create(context, networkErrorHandler)
                        .show()
                } else {
                    sendUiClickMetric(
                        ActionType.ARTIST_TASTE_COLLECTION_VIEW_ACTION,
                        null,
                        getPageType()
                    )
                    // Launched for a result so that onActivityResult can reload the list when the
                    // page reports success.
                    startActivityForResult(
                        ATCWebActivity.start(context).apply {
                            putExtra(
                                "com.amazon.mp3.activity.EXTRA_CUSTOMER_FLOW",
                                ATCWebActivity.CustomerFlow.ingressFromLibrary
                            )
                        },
                        ATCWebActivity.REQUEST_CODE
                    )
                }
            }
        }
    }

    /**
     * Supplies empty defaults for dismiss and cancel so the anonymous handler in onClick only has
     * to implement retry.
     */
    interface FollowedArtistNetworkErrorHandler : NetworkErrorDialog.INetworkErrorDialogHandler {
        override fun onDialogDismiss() {
        }

        override fun onConnectionErrorDialogCancel() {
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from ATCWebActivity reloads the list; any other request code or
        // result is ignored.
        if (requestCode == ATCWebActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            pageModelProvider?.fetchUpdates(PAGE_SIZE, getDiffUtilFactory())
        }
    }
}
