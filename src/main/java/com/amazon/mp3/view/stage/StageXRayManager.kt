/*
 * Drives the X-Ray overlay on the now-playing stage. The first emission of a bootstrap user
 * observer builds an ExploreXrayManager. Each track request then asks that manager for a pill
 * button and, only if one arrives for the still-current ASIN, for the swipeable-pages view. That
 * view is styled, wired for touch and published with its media item on xrayContainerSubject. A
 * countdown timer marks X-Ray unavailable when nothing arrives. isXrayCheckedForTrack,
 * currentXrayState and the cached container and pill button are shared by the observers;
 * initViewStyling must run before any container is set.
 */
package com.amazon.mp3.view.stage

import Touch.SwipeablePagesTemplateInterface.v1_0.SwipeablePagesTemplate
import Touch.WidgetsInterface.v1_0.PillNavigatorWidgetItemElement

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.BootstrapSingletonTask
import com.amazon.mp3.activity.navigation.FragmentController
import com.amazon.mp3.dmsfcore.providers.DMSFEnvironmentProvider
import com.amazon.mp3.dmsfcore.providers.DMSFNavigationProvider
import com.amazon.mp3.dmsfcore.providers.DMSFStorageProvider
import com.amazon.mp3.platform.providers.AuthenticationProviderImpl
import com.amazon.mp3.platform.providers.CustomerMetadataProviderImpl
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.playback.view.MiniPlayerView
import com.amazon.mp3.playback.view.MiniPlayerViewController
import com.amazon.mp3.util.CountDownTimer
import com.amazon.mp3.view.TouchEventHandler
import com.amazon.mp4.R
import com.amazon.music.explore.fragment.StageSwipeablePagesFragment
import com.amazon.music.explore.managers.ExploreXrayManager
import com.amazon.music.explore.views.swipeablePages.StageSwipeablePagesView
import com.amazon.music.explore.views.swipeablePages.SwipeablePagesStyleSheet
import com.amazon.music.explore.widgets.views.PillNavigatorWidgetItemView
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.MediaItemId
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.providers.AuthenticationProvider
import com.amazon.music.platform.providers.BuildInfoProvider
import com.amazon.music.platform.providers.CustomerMetadataProvider
import com.amazon.music.platform.providers.DeviceInfoProvider
import com.amazon.music.skyfire.ui.providers.EnvironmentProvider
import com.amazon.music.skyfire.ui.providers.NavigationProvider
import com.amazon.music.skyfire.ui.providers.StorageProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.ui.foundations.views.BaseButton

import java.lang.ref.WeakReference

import rx.Subscription
import rx.subjects.PublishSubject

/**
 * activity is read from fragmentActivity and cast during construction, so the reference must hold
 * a NowPlayingFragmentActivity by then or the cast throws; intializeXrayContainer runs once the
 * explore manager exists, and onXrayButtonClick handles pill button taps.
 */
class StageXRayManager(
    private val context: Context,
    private val fragmentActivity: WeakReference<FragmentActivity>,
    private val fragmentController: FragmentController?,
    private val stageViewModel: StageViewModel,
    private val intializeXrayContainer: () -> Unit,
    private val onXrayButtonClick: () -> Unit
) {
    /**
     * Cached view for the current track; null means no X-Ray view has been received since the last
     * clearXray, which both the timeout and the request path test.
     */
    var xrayContainer: StageSwipeablePagesView? = null
        private set
    var xrayPillButton: BaseButton? = null
        private set

    private var exploreXrayManager: ExploreXrayManager? = null
    /**
     * Assigned only by initViewStyling and read by setXrayContainer and setXrayContainerView,
     * which throw if styling was never initialized.
     */
    private lateinit var bauhausStyleSheet: SwipeablePagesStyleSheet
    private val playbackController: ActionValidatedPlaybackController = PlaybackControllerProvider.getController(ControlSource.APP_UI)
    internal val activity: NowPlayingFragmentActivity = fragmentActivity.get() as NowPlayingFragmentActivity
    /**
     * Emits a (media item, view) pair each time a non-HIDDEN request has a view to show;
     * subscribers decide how to present it.
     */
    val xrayContainerSubject: PublishSubject<Pair<MediaItem, View>> = PublishSubject.create()
    /**
     * True while a request for the current track is in flight, so repeated requests are ignored
     * until a response or clearXray resets it.
     */
    private var isXrayCheckedForTrack = false
    private var overlayButtonsContainerLayout: StageOverlayButtonsLayout? = null
    private var xrayMiniPlayerViewController: MiniPlayerViewController? = null
    private var xrayWindowInteractionListener: XrayWindowInteractionListener? = null
    /**
     * Set when a request arrives with no ASIN or before the explore manager exists;
     * createExploreXrayManager then replays the last requested state.
     */
    private var couldNotRequestXray = false

    /**
     * Read again inside the asynchronous observers, so a later call can change how a still-pending
     * response is shown.
     */
    private var currentXrayState = XrayState.HIDDEN
    /**
     * Compared against the controller's current fragment name to detect the full-screen fragment.
     */
    private val XRAY_FULL_SCREEN_TAG = "StageSwipeablePagesFragment"
    /**
     * Tag that marks the pill button inside the overlay buttons layout, so it can be found,
     * deduplicated and removed.
     */
    private val XRAY_BUTTON_TAG = "xrayPillButton"

    /**
     * USER_INITIATED_STATE and FULL_SCREEN mark the container as user-interacted; PUSH_STATE
     * leaves that flag untouched on a cached container; HIDDEN loads the view without emitting it.
     */
    enum class XrayState {
        PUSH_STATE, USER_INITIATED_STATE, HIDDEN, FULL_SCREEN
    }

    interface XrayWindowInteractionListener {
        fun onXrayWindowClicked()
    }

    // Timer that marks xray as unavailable if there are no responses from skills within timeout
    private val xraySkillTimeoutManager = object : CountDownTimer(XRAY_SKILL_TIMEOUT_MS, XRAY_SKILL_TIMEOUT_MS) {
        // Only reports UNAVAILABLE if no container has arrived; the success path cancels the timer
        // earlier.
        override fun onFinish() {
            if (xrayContainer == null) {
                stageViewModel.stageDataModel?.xRayAvailability?.onNext(StageDataModel.State.UNAVAILABLE)
            }
        }

        override fun onTick(millisUntilFinished: Long) {}
    }

    companion object {
        private val TAG = StageXRayManager::class.java.simpleName
        private val XRAY_SKILL_TIMEOUT_MS = 4000L
    }

    /**
     * Builds the platform providers from the activity, then creates the explore manager. The
     * intializeXrayContainer callback runs only after the manager is assigned, so the caller can
     * already build views through it.
     */
    private fun createExploreXrayManager() {
        val navProvider: NavigationProvider = DMSFNavigationProvider(activity)
        val authProvider: AuthenticationProvider = AuthenticationProviderImpl(activity)
        val customerMetadataProvider: CustomerMetadataProvider = CustomerMetadataProviderImpl(activity)
        val storageProvider: StorageProvider = DMSFStorageProvider(activity)
        val envProvider: EnvironmentProvider = DMSFEnvironmentProvider(activity)
        val isCategoryPostEnabled = AmazonApplication.getCapabilities().isCategoryPostEnabledNonTriggering()
        exploreXrayManager = ExploreXrayManager(
            activity,
            authProvider,
            customerMetadataProvider,
            Providers.get(DeviceInfoProvider::class.java),
            Providers.get(BuildInfoProvider::class.java),
            navProvider,
            storageProvider,
            envProvider,
            activity,
            true,
            isCategoryPostEnabled
        )

        intializeXrayContainer()

        // Replays with currentXrayState, the state of the request that was deferred.
        if (couldNotRequestXray) {
            //This handles the scenario if user request xray container before the singletone
            //exploreXRayManager object gets created and should not be executed on any other scenario.
            requestXrayOverlayIfXrayAvailable(currentXrayState)
        }
    }

    /**
     * Re-publishes the cached container for another media item; does nothing while no container
     * exists.
     */
    fun setContainerForPartialOverlays(mediaItem: MediaItem) {
        xrayContainer?.let {
            xrayContainerSubject.onNext(Pair(mediaItem, it))
        }
    }

    fun deselectXrayPillButton() {
        xrayPillButton?.isActive = false
    }

    fun selectXrayPillButton() {
        xrayPillButton?.isActive = true
    }

    /**
     * Inflates the full-screen mini player layout, places a MiniPlayerView with the layout's
     * progress bar inside it, and gives it a fresh controller.
     */
    private fun createXrayMiniPlayer(): LinearLayout {
        val xrayMiniPlayer = activity.layoutInflater.inflate(R.layout.swipeable_pages_mini_player, null) as LinearLayout
        val miniPlayerContainer: FrameLayout = xrayMiniPlayer.findViewById(R.id.swipeable_pages_mini_player_container)
        val progressBar: ProgressBar = xrayMiniPlayer.findViewById(R.id.swipeable_pages_mini_player_progress_bar)
        val miniPlayerView = MiniPlayerView(activity)
        miniPlayerView.setProgressBar(progressBar)
        miniPlayerContainer.addView(miniPlayerView)
        miniPlayerView.setMinimizeViewVisibility(View.VISIBLE)
        initializeXrayMiniPlayerViewController(miniPlayerView)
        return xrayMiniPlayer

    }

    private fun getTrackAsin(): String? {
        return MediaItem.getMediaItemIdString(playbackController.currentMediaItem, MediaItemId.Type.ASIN, null)
    }

    /**
     * Clears any previous controller first, so only one controller drives the X-Ray mini player;
     * taps and swipe-downs on it are handled as a back press.
     */
    private fun initializeXrayMiniPlayerViewController(miniPlayerView: MiniPlayerView) {
        if (xrayMiniPlayerViewController != null) {
            xrayMiniPlayerViewController?.clear()
        }
        xrayMiniPlayerViewController = object : MiniPlayerViewController(activity, miniPlayerView) {
            override fun onPlayerClicked() {
                activity.onBackPressed()
            }

            override fun onSwipeDown() {
                activity.onBackPressed()
            }
        }

        xrayMiniPlayerViewController?.refreshPlayer()
    }

    @Suppress("UNCHECKED_CAST")
    fun requestXrayOverlayIfXrayAvailable(xrayState: XrayState) {
        val mediaItem = playbackController.currentMediaItem
        val asin = MediaItem.getMediaItemIdString(mediaItem, MediaItemId.Type.ASIN, null)
        currentXrayState = xrayState
        // If user clicks on xrayButton quickly, we should not process the next request until the current request completes
        if (asin != null && exploreXrayManager != null) {
            if (!isXrayCheckedForTrack) {
                isXrayCheckedForTrack = true
                if (xrayContainer == null) {
                    xraySkillTimeoutManager.start()
                    exploreXrayManager?.requestXrayButton(asin)
                    // Drops observers left from an earlier track so a stale ASIN cannot fire them
                    // again.
                    exploreXrayManager?.pillButton?.removeObservers(activity)
                    exploreXrayManager?.view?.removeObservers(activity)
                    exploreXrayManager?.pillButton?.observe(activity, Observer { view ->
                        if (view != null && asin == getTrackAsin() && !stageViewModel.isAdOrInterLude()) {
                            stageViewModel.stageDataModel?.xRayAvailability?.onNext(StageDataModel.State.AVAILABLE)
                            xraySkillTimeoutManager.cancel()
                            exploreXrayManager?.requestXray(asin)
                            exploreXrayManager?.view?.removeObservers(activity)
                            exploreXrayManager?.view?.observe(activity, Observer { xrayView ->
                                if (xrayView is StageSwipeablePagesView) {
                                    setXrayPillButton(view)
                                }
                                setXrayContainer(xrayView)
                                if (currentXrayState != XrayState.HIDDEN) {
                                    xrayContainerSubject.onNext(Pair(mediaItem, xrayView))
                                }
                                // Reset only when the view arrives, letting the next request
                                // through.
                                isXrayCheckedForTrack = false
                            })
                        } else {
                            stageViewModel.stageDataModel?.xRayAvailability?.onNext(StageDataModel.State.UNAVAILABLE)
                            removeXrayPillButtonIfAlreadyExists(overlayButtonsContainerLayout)
                            // Leaves full screen only when the user asked for it and the
                            // full-screen fragment is the current one.
                            if (isFullScreenXrayOpen() && currentXrayState == XrayState.FULL_SCREEN) {
                                activity.onBackPressed()
                            }

                            xraySkillTimeoutManager.cancel()
                            isXrayCheckedForTrack = false
                        }
                    })
                } else {
                    // For example, USER_INITIATED_STATE sets the flag to true and HIDDEN sets it
                    // to false, while PUSH_STATE keeps the container's previous value.
                    if (xrayState != XrayState.PUSH_STATE) {
                        xrayContainer?.setHasUserInteracted(currentXrayState == XrayState.USER_INITIATED_STATE || currentXrayState == XrayState.FULL_SCREEN)
                    }
                    if (currentXrayState != XrayState.HIDDEN) {
                        if (currentXrayState != XrayState.FULL_SCREEN) {
                            xrayContainer?.setIsFullScreen(false)
                        } else {
                            xrayContainer?.setIsFullScreen(true)
                        }
                        // The cast turns the nullable container into the subject's View type,
                        // which is why UNCHECKED_CAST is suppressed.
                        xrayContainerSubject.onNext(Pair(mediaItem, xrayContainer) as Pair<MediaItem, View>)
                    }
                    // With an existing container, the flag is reset in every state, including
                    // HIDDEN.
                    isXrayCheckedForTrack = false
                }
            }
        } else {
            //Remember the failed request so it is retried once the singletone object is created
            couldNotRequestXray = true
        }
    }

    /**
     * One handler both forwards clicks to the window listener and is given to the presenter for
     * swipe gestures, so taps and swipes on the container share one touch stream.
     */
    private fun setInteractionListener() {
        val touchEventHandler = TouchEventHandler()
        xrayContainer?.setOnTouchListener(touchEventHandler.touchEventListener)
        touchEventHandler.setOnClickListener(context, { xrayWindowInteractionListener?.onXrayWindowClicked() })
        touchEventHandler.let { stageViewModel.stageViewPresenter.setupSwipeGestures(it) }
    }

    /**
     * Non-swipeable views are ignored here, leaving xrayContainer unchanged.
     */
    private fun setXrayContainer(xrayView: View) {
        if (xrayView is StageSwipeablePagesView) {
            xrayView.also {
                it.initStyleSheet(bauhausStyleSheet)
                it.setHasUserInteracted(currentXrayState == XrayState.USER_INITIATED_STATE || currentXrayState == XrayState.FULL_SCREEN)
            }
            xrayContainer = xrayView
            setInteractionListener()
        }
    }

    /**
     * Hands context menu selections to the X-Ray mini player controller, answering false when none
     * exists.
     */
    private val contextItemSelectionListener = StageSwipeablePagesFragment.ContextItemSelectionListener { item ->
        if (xrayMiniPlayerViewController != null)
            return@ContextItemSelectionListener xrayMiniPlayerViewController!!.onContextItemSelected(item)
        else
            return@ContextItemSelectionListener false
    }

    /**
     * take(1) builds the manager only on the first emission; it is declared after the other fields
     * so they are initialized before the callback can run.
     */
    private var xrayManagerSingletonTask: Subscription = BootstrapSingletonTask.get().registerUserObserver().take(1).subscribe {
        createExploreXrayManager()
    }

    /**
     * Unsubscribes so the manager cannot be created after teardown, then drops the manager, the
     * mini player controller and the container listeners.
     */
    fun clearXrayManager() {
        clearXray()
        if (!xrayManagerSingletonTask.isUnsubscribed) {
            xrayManagerSingletonTask.unsubscribe()
        }
        exploreXrayManager = null
        xrayMiniPlayerViewController?.clear()
        xrayMiniPlayerViewController = null
        xrayContainer?.setOnClickListener(null)
        xrayContainer?.setOnTouchListener(null)
    }

    /**
     * Resets per-track state but keeps the explore manager, so the next request fetches a new pill
     * button and view.
     */
    fun clearXray() {
        currentXrayState = XrayState.HIDDEN
        xraySkillTimeoutManager.cancel()
        xrayPillButton = null
        xrayContainer = null
        isXrayCheckedForTrack = false
    }

    /**
     * Adds the button only when none with the X-Ray tag is in the layout; the view must be a
     * PillNavigatorWidgetItemView or the cast throws.
     */
    private fun setXrayPillButton(view: View) {
        val xrayButton = findXrayButton(overlayButtonsContainerLayout)
        if (xrayButton == null) {
            val navigatorButton = view as PillNavigatorWidgetItemView
            xrayPillButton = navigatorButton.pillButton
            navigatorButton.pillButton.setOnClickListener { onXrayButtonClick() }
            navigatorButton.pillButton.let {
                overlayButtonsContainerLayout?.initViewStylingForButton(it)
            }
            navigatorButton.tag = XRAY_BUTTON_TAG
            overlayButtonsContainerLayout?.overlayButtonsLinearLayout?.addView(navigatorButton)
            // Called after the button is added to the layout.
            navigatorButton.onViewed()
        }
    }

    fun removeXrayPillButtonIfAlreadyExists(overlayButtonsContainerLayout: StageOverlayButtonsLayout?) {
        findXrayButton(overlayButtonsContainerLayout)?.let {
            overlayButtonsContainerLayout?.overlayButtonsLinearLayout?.removeView(it)
        }
    }

    /**
     * findViewWithTag searches the whole overlay buttons hierarchy and returns null when no layout
     * is set.
     */
    fun findXrayButton(overlayButtonsContainerLayout: StageOverlayButtonsLayout?): PillNavigatorWidgetItemView? {
        return overlayButtonsContainerLayout?.overlayButtonsLinearLayout?.findViewWithTag(XRAY_BUTTON_TAG)
    }

    fun initViewStyling(styleSheet: StyleSheet) {
        bauhausStyleSheet = SwipeablePagesStyleSheet(context, styleSheet)
    }

    fun setIsXrayFullScreen(isFullScreen: Boolean) {
        xrayContainer?.setIsFullScreen(isFullScreen)
    }

    fun setHasUserInteracted(hasUserInteracted: Boolean) {
        xrayContainer?.setHasUserInteracted(hasUserInteracted)
    }

    fun getXrayFinishEvent(): PublishSubject<Boolean>? {
        return xrayContainer?.xrayFinishEvent
    }

    /**
     * Reuses the open full-screen fragment. Otherwise it makes a new fragment with an X-Ray mini
     * player and the given view, which must be a StageSwipeablePagesView.
     */
    fun getXrayFullScreenFragment(view: View): StageSwipeablePagesFragment {
        return if (isFullScreenXrayOpen()) {
            fragmentController?.currentFragment as StageSwipeablePagesFragment
        } else {
            val stageSwipeablePagesFragment = StageSwipeablePagesFragment(contextItemSelectionListener)
            if (stageSwipeablePagesFragment.getMiniPlayer() == null) {
                stageSwipeablePagesFragment.setMiniPlayer(createXrayMiniPlayer())
            }
            stageSwipeablePagesFragment.setSwipeablesPagesView(view as StageSwipeablePagesView)
            stageSwipeablePagesFragment
        }
    }

    fun isFullScreenXrayOpen(): Boolean {
        // The String? equals extension returns false when there is no controller or no current
        // fragment name.
        return fragmentController?.currentFragmentName.equals(XRAY_FULL_SCREEN_TAG)
    }

    fun removeViewFromFullScreenFragment() {
        // Does nothing unless the full-screen X-Ray fragment is current.
        if (isFullScreenXrayOpen()) {
            (fragmentController?.currentFragment as StageSwipeablePagesFragment).removeStageSwipeablePagesView()
        }
    }

    fun addViewInFullScreenFragment(view: View) {
        // Same guard as removeViewFromFullScreenFragment.
        if (isFullScreenXrayOpen()) {
            (fragmentController?.currentFragment as StageSwipeablePagesFragment).addStageSwipeablePagesView(view)
        }
    }

    fun setOverlayButtonContainer(overlayButtonsLayout: StageOverlayButtonsLayout?) {
        overlayButtonsContainerLayout = overlayButtonsLayout
    }

    /**
     * Builds the container straight from a template, bypassing the request flow. A null
     * hasUserInteracted counts as false. Without an explore manager the container becomes null,
     * yet swipe gestures are still set up.
     */
    fun setXrayContainerView(template: SwipeablePagesTemplate,
                             currentPageIndex: Int,
                             currentSectionIndex: Int,
                             hasUserInteracted: Boolean?) {
        xrayContainer = exploreXrayManager?.createStageSwipeablePagesView(
            template,
            currentPageIndex,
            currentSectionIndex,
            hasUserInteracted == true)

        xrayContainer?.initStyleSheet(bauhausStyleSheet)
        setInteractionListener()
    }

    fun setXrayPillButtonView(pillNavigatorWidgetItemElement: PillNavigatorWidgetItemElement) {
        val view = exploreXrayManager?.createStagePillNavigatorItemView(pillNavigatorWidgetItemElement)
        // The !! throws if the explore manager has not been created yet.
        setXrayPillButton(view!!)
    }

    fun setXrayWindowInteractionListener(xrayListener: XrayWindowInteractionListener?) {
        xrayWindowInteractionListener = xrayListener
    }
}
