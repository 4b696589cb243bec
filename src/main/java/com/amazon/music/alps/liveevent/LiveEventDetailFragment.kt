/*
 * Shows one live event page, either the detail or the lineup variant, as a fragment. onCreate
 * injects dependencies, wires data sources, repositories, a use case and a view model, then starts
 * loading the event id from the arguments. onViewCreated finds the child views and subscribes to
 * the view model's LiveData and to the injected style sheet observable. The page grid is built
 * into views only when both a grid model and a style sheet exist, so whichever arrives last
 * triggers the build. Companion functions fill an intent with the arguments bundle, class name and
 * tag that open this fragment.
 */
package com.amazon.music.alps.liveevent

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.amazon.music.alps.BaseFragment
import com.amazon.music.alps.R
import com.amazon.music.alps.liveevent.binder.EventHeaderBinder
import com.amazon.music.alps.liveevent.binder.IconLinkItemBinder
import com.amazon.music.alps.liveevent.converters.LiveEventConverterFactory
import com.amazon.music.alps.liveevent.data.ArtistMerchRepository
import com.amazon.music.alps.liveevent.data.FireFlyArtistMerchDataSource
import com.amazon.music.alps.liveevent.data.FireFlyLiveEventDataSource
import com.amazon.music.alps.liveevent.data.LiveEventRepository
import com.amazon.music.alps.liveevent.ktx.createCalendarEvent
import com.amazon.music.alps.liveevent.view.EventHeaderView
import com.amazon.music.alps.liveevent.viewmodel.LiveEventDetailViewModel
import com.amazon.music.alps.liveevent.viewmodel.LiveEventDetailViewModelFactory
import com.amazon.music.alps.providers.ChromeProvider
import com.amazon.music.alps.providers.SharingProvider
import com.amazon.music.alps.util.FadingBackdropHelper
import com.amazon.music.deeplink.DeeplinksManager
import com.amazon.music.destination.LiveEventLineupsDestination
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.metrics.event.UIContentViewWrapper
import com.amazon.music.platform.providers.MetricsProvider
import com.amazon.music.subscription.UserSubscription
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.presentation.ActionBarOverlayable
import com.amazon.music.views.library.views.presentation.TranslucentActionBarDecorator
import com.amazon.ui.foundations.ktx.collapseIf

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LiveEventDetailFragment : BaseFragment() {

    /**
     * Injected fields are filled by AndroidSupportInjection.inject in onCreate, so nothing may
     * read them before that call.
     */
    @Inject
    lateinit var sharingProvider: SharingProvider

    @Inject
    lateinit var chromeProvider: ChromeProvider

    @Inject
    lateinit var styleSheetObservable: Observable<StyleSheet>

    @Inject
    lateinit var userSubscription: UserSubscription

    private lateinit var viewModel: LiveEventDetailViewModel
    /**
     * Stays null until the style sheet observable first emits; while null, setupViews and the
     * backdrop observer do nothing.
     */
    private var styleSheet: StyleSheet? = null

    /**
     * Set in onCreateView and used by onViewCreated to look up every child view.
     */
    private lateinit var rootView: View
    private lateinit var loadingView: View
    private lateinit var moduleLoadError: View
    private lateinit var swipeRefreshView: SwipeRefreshLayout
    private lateinit var mainContentView: RecyclerView
    private lateinit var actionBarView: TranslucentActionBarDecorator
    private lateinit var backdropView: ImageView
    /**
     * Parsed from the PAGE_TYPE argument in onCreate and handed to both the view model factory and
     * the view factory.
     */
    private lateinit var pageType: PageType

    /**
     * The event id may be null if the argument is absent; called on create, on pull-to-refresh and
     * from both header UI callbacks.
     */
    private fun fetchData() {
        viewModel.start(arguments?.getString("EVENT_ID"))
    }

    private fun createActionBar(): TranslucentActionBarDecorator {
        return chromeProvider.createTranslucentActionBarDecorator(requireActivity(), false, false)
    }

    /**
     * Runs after onCreateView, so rootView is already inflated; it also turns on action bar
     * overlay, which onDestroyView turns off again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? ActionBarOverlayable)?.isActionBarOverlay = true
        actionBarView = createActionBar()

        loadingView = rootView.findViewById(R.id.loading_view)
        moduleLoadError = rootView.findViewById(R.id.error_view)
        backdropView = rootView.findViewById(R.id.backdrop_view)
        swipeRefreshView = rootView.findViewById(R.id.swipe_refresh_layout)
        // The refresh spinner is cleared by the dataLoading observer, not here.
        swipeRefreshView.setOnRefreshListener {
            fetchData()
        }
        mainContentView = rootView.findViewById(R.id.main_content)
        mainContentView.layoutManager = LinearLayoutManager(context)
        // Each scroll recomputes the translucent action bar's background opacity from the list's
        // position.
        mainContentView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                actionBarView.updateBackgroundOpacity(recyclerView)
            }
        })

        // Must come after all views are assigned, because the observers write to them as soon as
        // LiveData replays its current values.
        observeViewModel()
    }

    private fun observeViewModel() {
        // The style sheet is fetched on the io scheduler and handed to the main thread, where
        // views may be touched.
        styleSheetObservable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({ styleSheet ->
                this.styleSheet = styleSheet
                // a page grid that came before the style sheet is built now
                viewModel.pageGridModel.value?.let { setupViews(it) }
            })

        // Example: on pull-to-refresh isRefreshing is true, so the full loading view stays
        // collapsed while loading is true; when loading becomes false it stays collapsed and the
        // swipe spinner is stopped.
        viewModel.dataLoading.observe(viewLifecycleOwner, {
            loadingView.collapseIf(!it || swipeRefreshView.isRefreshing)
            if (!it) swipeRefreshView.isRefreshing = false
        })
        // An error hides the list and shows the error view; clearing it reverses both.
        viewModel.error.observe(viewLifecycleOwner, {
            mainContentView.collapseIf(it)
            moduleLoadError.collapseIf(!it)
        })
        // With no style sheet yet the URL is ignored, and arrival of the style sheet later only
        // rebuilds the grid, not the backdrop. A null or empty URL hides the backdrop with
        // INVISIBLE, so it keeps its layout space.
        viewModel.backdropImage.observe(viewLifecycleOwner, {
            styleSheet?.apply {
                if (!it.isNullOrEmpty()) {
                    FadingBackdropHelper(backdropView, mainContentView, this).setBackdropURL(it)
                } else {
                    backdropView.visibility = View.INVISIBLE
                }
            }
        })

        // Every new grid model rebuilds the page views through setupViews.
        viewModel.pageGridModel.observe (viewLifecycleOwner, {
            setupViews(it)
        })

        // Navigation events are wrapped so that contentIfNotHandled yields content only when not
        // yet handled; null content is skipped.
        viewModel.openUri.observe(viewLifecycleOwner, {
            it.contentIfNotHandled?.apply {
                DeeplinksManager.get(requireContext()).handle(this)
            }
        })

        // External links open in whatever app handles ACTION_VIEW, started in a new task.
        viewModel.openExternalUri.observe(viewLifecycleOwner, {
            it.contentIfNotHandled?.apply {
                val intent = Intent(Intent.ACTION_VIEW, this)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        })

        // The event content is turned into a calendar entry by the createCalendarEvent extension.
        viewModel.openCalendar.observe(viewLifecycleOwner, {
            it.contentIfNotHandled?.apply {
                createCalendarEvent(requireContext())
            }
        })

        viewModel.openShare.observe(viewLifecycleOwner, {
            it.contentIfNotHandled?.apply {
                sharingProvider.share(requireContext(), this)
            }
        })
    }

    /**
     * Builds binders whose callbacks route user actions back into the view model, whose LiveData
     * then drives the navigation observers above.
     */
    private fun setupViews(pageGridModel: BaseViewContainerModel<out BaseViewModel>) {
        // Nothing is built until a style sheet has been received; a grid model that arrives
        // earlier is built when the style sheet comes.
        styleSheet?.apply {
            val eventHeaderBinder = EventHeaderBinder(this,
                EventHeaderView.UIEvents(
                    { fetchData() },
                    { fetchData() }
                ),
                EventHeaderView.UserEvents(
                    { viewModel.openPrimeVideoLink(it) },
                    { viewModel.openTwitchLink(it) },
                    { viewModel.openCalendar() },
                    { viewModel.openShare(requireContext()) }
                ),
                {
                    // Reports that the event header was shown
                    Providers.getProvider(MetricsProvider::class)?.sendMetricsEvent(
                        UIContentViewWrapper.Builder()
                            .withContainerType(ContainerType.EVENT_HEADER.name)
                            .withContentName(ContentName.LIVE_EVENT_HEADER.name)
                            .withNumItemsAccessible(1)
                            .withEventTime(System.currentTimeMillis())
                            .build()
                    )
                }
            )
            // Link taps go through the view model, which emits openExternalUri and so reaches the
            // ACTION_VIEW observer.
            val infoItemBinder = IconLinkItemBinder(this, { uri, actionType ->
                viewModel.openExternalUri(uri, actionType)
            })
            val viewFactory = LiveEventDetailViewFactory(
                this@LiveEventDetailFragment,
                requireContext(),
                this,
                userSubscription,
                viewModel,
                infoItemBinder,
                pageType,
                eventHeaderBinder
            )
            // The factory fills mainContentView from the grid's child models.
            viewFactory.createLiveEventDetailViews(pageGridModel.models, mainContentView)
        }
    }

    /**
     * Order matters: injection first, then the chain data source to repository to use case to view
     * model factory, and only then the first fetch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidSupportInjection.inject(this)
        val converterFactory =
            LiveEventConverterFactory(requireContext())
        val dataSource = FireFlyLiveEventDataSource()
        val liveEventRepository =
            LiveEventRepository(dataSource)
        val merchDataSource = FireFlyArtistMerchDataSource()
        val merchRepository =
            ArtistMerchRepository(merchDataSource)
        val liveEventModelUseCase = LiveEventModelUseCase(
            liveEventRepository,
            merchRepository,
            converterFactory
        )
        // A PAGE_TYPE that is not the name of a PageType constant makes valueOf throw
        // IllegalArgumentException; both companion functions write valid names.
        pageType = PageType.valueOf(arguments?.getString("PAGE_TYPE") ?: "")
        // Scoped to this fragment, so the same view model is returned across configuration changes
        // and the factory is used only when none exists yet.
        viewModel = ViewModelProviders.of(
            this,
            LiveEventDetailViewModelFactory(
                liveEventModelUseCase,
                pageType,
                refMarker,
                associateTag
            )
        ).get(LiveEventDetailViewModel::class.java)
        // Runs on every onCreate, including after recreation, so data is requested again each
        // time.
        fetchData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.live_event_detail_fragment, container, false)
        return rootView
    }

    /**
     * Reverts the overlay flag set in onViewCreated before the view is torn down.
     */
    override fun onDestroyView() {
        (activity as? ActionBarOverlayable)?.isActionBarOverlay = false
        super.onDestroyView()
    }

    companion object {
        /**
         * The bundle keys match those read back by onCreate and fetchData; for event id abc the
         * tag becomes liveEventDetail?eventId=abc.
         */
        fun initLiveEventDetailIntent(intent: Intent, destination: LiveEventDetailDestination) {
            val fragmentTag = "liveEventDetail?eventId=${destination.eventId}"
            val bundle = Bundle().apply {
                putString("EVENT_ID", destination.eventId)
                putString("PAGE_TYPE", PageType.LIVE_EVENT_DETAIL.name)
            }

            intent.putExtra("com.amazon.music.alps.ui.Extras", bundle)
            intent.putExtra("com.amazon.music.alps.ui.Fragment", LiveEventDetailFragment::class.java.name)
            intent.putExtra("com.amazon.music.alps.ui.Tag", fragmentTag)
        }

        /**
         * Differs from the detail intent only by the /lineup tag suffix and the LIVE_EVENT_LINEUP
         * page type, which drive a different page from the same fragment.
         */
        fun initLineupsIntent(intent: Intent, destination: LiveEventLineupsDestination) {
            val fragmentTag = "liveEventDetail?eventId=${destination.eventId}/lineup"
            val bundle = Bundle().apply {
                putString("EVENT_ID", destination.eventId)
                putString("PAGE_TYPE", PageType.LIVE_EVENT_LINEUP.name)
            }

            intent.putExtra("com.amazon.music.alps.ui.Extras", bundle)
            intent.putExtra("com.amazon.music.alps.ui.Fragment", LiveEventDetailFragment::class.java.name)
            intent.putExtra("com.amazon.music.alps.ui.Tag", fragmentTag)
        }
    }
}
