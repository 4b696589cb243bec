/*
 * Hosts the My Library home screen: it inflates the page, logs a page-view metric, sets up
 * pull-to-refresh and two optional banners, and loads library content into a child container
 * through Curate. An AccountJobController is created on attach, checked on each resume, sent job
 * and activity results, and destroyed on detach. loadLibrary runs Curate's library() call on a
 * computation thread. The syncLibraryInitiated flag stops that call from being started twice, and
 * the results come back on the main thread to clear the flag and stop the refresh spinner. Resume
 * and back-press call refreshLibraryIfStale, which reloads only when SyncScheduler says a sync is
 * due.
 */
package com.amazon.mp3.library.mylibrary

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.settings.LastViewedScreenUtil
import com.amazon.mp3.activity.util.AccountJobController
import com.amazon.mp3.bottomnavbar.BottomNavigationBarContainer
import com.amazon.mp3.capability.Capabilities
import com.amazon.mp3.curate.provider.CurateActionBarProvider
import com.amazon.mp3.curate.provider.CurateEndpointSettingsProvider
import com.amazon.mp3.curate.provider.CurateFeatureFlagProvider
import com.amazon.mp3.curate.provider.CurateFragmentsStackProvider
import com.amazon.mp3.curate.provider.CurateLibraryNavigationProvider
import com.amazon.mp3.curate.provider.CurateNetworkProvider
import com.amazon.mp3.curate.provider.CuratePlaybackProvider
import com.amazon.mp3.curate.provider.CuratePlaylistProvider
import com.amazon.mp3.curate.provider.CurateStyleSheetProvider
import com.amazon.mp3.curate.provider.CurateSubscriptionProvider
import com.amazon.mp3.environment.url.EndpointsProvider
import com.amazon.mp3.library.fragment.LibraryBaseFragment
import com.amazon.mp3.service.job.Job
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.PlaylistsImportRecurrenceExperience
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp4.R
import com.amazon.music.curate.skyfire.Curate
import com.amazon.music.curate.skyfire.bootstrap.CurateBootstrapProviders
import com.amazon.music.curate.skyfire.local.SyncScheduler
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageSubType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

import org.slf4j.LoggerFactory

import rx.Observable
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers

/**
 * Shows My Library home page
 */
class MyLibraryV2HomeFragment : LibraryBaseFragment() {
    /**
     * Import-playlists banner views, assigned in onCreateView; unlike swipeRefreshLayout they are
     * not cleared in onDestroyView.
     */
    private var importPlaylistsBanner: LinearLayout? = null
    private var importPlaylistsLinkArea: RelativeLayout? = null
    private var importPlaylistsCloseArea: RelativeLayout? = null
    private var importPlaylistsCloseButton: ImageButton? = null

    private var featureBanner: RelativeLayout? = null
    /**
     * Exists only after onAttach, which is why every callback that uses it checks for null first.
     */
    private var mAccountJobs: AccountJobController? = null
    private var mRecurrenceExperience: PlaylistsImportRecurrenceExperience? = null
    /**
     * Set in the background block before library() runs and cleared in both subscribe callbacks.
     * If loadLibrary runs again while a load is still in flight, that run skips library() but
     * still completes and stops the spinner.
     */
    private var syncLibraryInitiated = false

    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mAccountJobs = AccountJobController(this, activity)
    }

    override fun onDetach() {
        super.onDetach()
        if (mAccountJobs != null) {
            mAccountJobs!!.destroy()
        }
    }

    override fun onResume() {
        super.onResume()
        if (mAccountJobs != null) {
            // Runs the controller's account check against the current session each time the
            // fragment comes back to the foreground.
            mAccountJobs!!.check(session)
        }

        // Keeps the bottom navigation bar on the Library tab whenever this screen resumes.
        if (BottomNavigationBarContainer.getInstance().isEnabled()) {
            BottomNavigationBarContainer.getInstance().setBottomBarTab(LastViewedScreenUtil.LastViewedScreen.LIBRARY)
        }

        refreshLibraryIfStale()
    }

    /**
     * Forwards job completions to the account controller after the base class has handled them.
     */
    override fun onJobFinished(jobId: Long, job: Job?, resultCode: Int, resultBundle: Bundle?) {
        super.onJobFinished(jobId, job, resultCode, resultBundle)
        if (mAccountJobs != null) {
            mAccountJobs!!.onJobFinished(jobId, job, resultCode, resultBundle)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Emitted on every view creation, so a recreated view logs another page view; the subtype
        // is always online mode here.
        val uiPageViewEvent = UiPageViewEvent.builder(PageType.LIBRARY_LANDING_PAGE.getMetricValue())
            .withPageSubType(PageSubType.LIBRARY_ONLINE_MODE.getMetricValue())
            .withViewType(ScreenUtil.getScreenViewType(context)).build()
        MetricsHolder.getManager().handleEvent(uiPageViewEvent)
        val view: View = inflater.inflate(R.layout.my_library_v2_front_page, container, false)

        // The spinner is white on the glass_2 background; the safe calls cover a layout that lacks
        // this view.
        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.apply {
            setColorSchemeResources(R.color.white)
        }

        swipeRefreshLayout?.setProgressBackgroundColorSchemeColor(resources.getColor(R.color.glass_2))
        swipeRefreshLayout?.visibility = View.VISIBLE
        // Pull-to-refresh first asks Curate to sync, then reloads. The spinner keeps showing until
        // loadLibrary's success or error callback turns it off.
        swipeRefreshLayout?.setOnRefreshListener {
            Curate.requestLibrarySync(context)
            loadLibrary()
        }

        val capabilities: Capabilities = AmazonApplication.getCapabilities()
        // The feature banner is looked up and given its background only when this capability is
        // on; otherwise the layout's own banner is left untouched.
        if (capabilities.isSonicRushEnabled()) {
            featureBanner = view.findViewById<RelativeLayout>(R.id.feature_banner)
            featureBanner?.setBackgroundResource(R.drawable.ads_banner_sonic_rush)
        }

        importPlaylistsBanner = view.findViewById<LinearLayout>(R.id.import_playlists_banner)
        importPlaylistsLinkArea = view.findViewById<RelativeLayout>(R.id.import_playlists_link_area)
        importPlaylistsCloseArea = view.findViewById<RelativeLayout>(R.id.import_playlists_close_area)
        importPlaylistsCloseButton = view.findViewById<ImageButton>(R.id.import_playlists_close_button)

        // Null when the fragment has no context, which keeps the banner hidden.
        mRecurrenceExperience = context?.let { context -> PlaylistsImportRecurrenceExperience.get(context) }
        // The banner shows only if the capability allows it and the recurrence experience reports
        // eligibility; in every other case it is set to GONE.
        if (Capabilities.shouldShowBannerToImportPlaylists() &&
            mRecurrenceExperience != null && mRecurrenceExperience?.isEligibleToExperience() == true) {
                importPlaylistsBanner?.visibility = View.VISIBLE
                MetricsLogger.emitUIContentViewMetric(
                    ContentName.IMPORT_PLAYLISTS_BANNER,
                    ContainerType.IMPORT_PLAYLISTS_DIALOG
                )
                // Tapping the link hides the banner and records it as closed before the browser
                // intent starts, so opening the link counts as a dismissal.
                importPlaylistsLinkArea?.setOnClickListener {
                    val url = EndpointsProvider.get().getPlaylistImportEndpoint()
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    importPlaylistsBanner?.visibility = View.GONE
                    mRecurrenceExperience?.bannerClosed()
                    sendUiClickMetric(ActionType.OPEN_IMPORT_PLAYLISTS_LINK, PageType.LIBRARY_LANDING_PAGE)
                    startActivity(intent)
                }
                // The close area and the close button below do the same thing: hide, record
                // bannerClosed, and send the same click metric.
                importPlaylistsCloseArea?.setOnClickListener {
                    importPlaylistsBanner?.visibility = View.GONE
                    mRecurrenceExperience?.bannerClosed()
                    sendUiClickMetric(ActionType.CLOSE_IMPORT_PLAYLISTS_BANNER, PageType.LIBRARY_LANDING_PAGE)
                }
                importPlaylistsCloseButton?.setOnClickListener {
                    importPlaylistsBanner?.visibility = View.GONE
                    mRecurrenceExperience?.bannerClosed()
                    sendUiClickMetric(ActionType.CLOSE_IMPORT_PLAYLISTS_BANNER, PageType.LIBRARY_LANDING_PAGE)
                }
        } else {
            importPlaylistsBanner?.visibility = View.GONE
        }

        return view
    }

    /**
     * Builds a tap click event stamped with the current wall-clock time and sends it only if the
     * builder returned an event.
     */
    private fun sendUiClickMetric(
        actionType: ActionType,
        pageType: PageType
    ) {
        val event = UiClickEvent.builder(actionType)
            .withInteractionType(InteractionType.TAP)
            .withPageType(pageType)
            .withEventTime(System.currentTimeMillis())
            .build()
        if (event != null) {
            MetricsHolder.getManager().handleEvent(event)
        }
    }

    override fun onDestroyView() {
        // Cleared before super so that a load finishing after the view is gone finds null and
        // leaves the old spinner alone.
        swipeRefreshLayout = null
        super.onDestroyView()
    }

    /**
     * Loading waits until the view exists because Curate's fragments go into a container inside
     * this view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadLibrary()
    }

    /**
     * Gives the account controller the activity result along with the current session.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (mAccountJobs != null) {
            mAccountJobs!!.onActivityResult(session, requestCode, resultCode, data)
        }
    }

    /**
     * Callable from outside, for example on back press; the staleness decision belongs entirely to
     * SyncScheduler.
     */
    fun refreshLibraryIfStale() {
        // Only refresh library if SyncScheduler deems necessary
        if (SyncScheduler.shouldSyncContextMappingTable()) {
            loadLibrary()
            LOG.debug("refreshing library")
        }
    }

    private fun loadLibrary() {
        // Callers include resume, back press and the refresh listener; without this check,
        // activity!! below would throw on a detached fragment.
        if (!isAdded()) {
            LOG.debug("Framgent no longer attached, returning...")
            return
        }
        // These provider objects are shared, so each load points Curate's fragment transactions at
        // this fragment's container and child manager.
        CurateFragmentsStackProvider.setFragmentId(R.id.curate_my_library_content);
        CurateFragmentsStackProvider.setFragmentManager(childFragmentManager);
        // A fresh provider set is built on every load. Most of the providers are new instances,
        // and the playback provider uses the application context.
        val providers = CurateBootstrapProviders.create(
            activity,
            CurateActionBarProvider,
            CurateEndpointSettingsProvider(),
            CurateFragmentsStackProvider,
            CurateLibraryNavigationProvider(activity),
            CurateNetworkProvider(),
            CurateStyleSheetProvider(),
            CuratePlaybackProvider(activity!!.applicationContext),
            CurateSubscriptionProvider(),
            CuratePlaylistProvider(),
            CurateFeatureFlagProvider(),
        )

        // The Curate work runs on the computation scheduler, and the callbacks are delivered on
        // the main thread, where touching views is allowed.
        Observable.create(Observable.OnSubscribe<Void> { subscriber ->
            if (!syncLibraryInitiated ) {
                syncLibraryInitiated = true
                // An exception thrown here reaches the error callback, which resets the flag.
                Curate.create(providers).library()
            }
            // Emits null because the stream type is Void; this only signals that the work has
            // finished.
            subscriber.onNext(null)
            subscriber.onCompleted()
        })
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Re-allows loading and stops the pull-to-refresh spinner once the library call
                // returns.
                syncLibraryInitiated = false
                swipeRefreshLayout?.setRefreshing(false)
                LOG.debug("Library loaded...")
            }) { e ->
                syncLibraryInitiated = false
                swipeRefreshLayout?.setRefreshing(false)
                LOG.error("Failed to load library", e)
            }
    }

    /**
     * Refreshes the library, if it is stale, when this fragment is shown again after a back press.
     */
    fun onLibraryHomeFragmentShownOnBackPressed() {
        // Skips the refresh when the fragment is not attached, since loadLibrary would return
        // early anyway.
        if (isAdded) {
            refreshLibraryIfStale()
        }
    }

    companion object {
        /**
         * Also used as the logger name.
         */
        val TAG = MyLibraryV2HomeFragment::class.java.simpleName
        private val LOG = LoggerFactory.getLogger(TAG)

        /**
         * Attaches the given arguments before the fragment is added; a null argument leaves it
         * with no arguments.
         */
        fun newInstance(args: Bundle?): MyLibraryV2HomeFragment {
            val fragment = MyLibraryV2HomeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
