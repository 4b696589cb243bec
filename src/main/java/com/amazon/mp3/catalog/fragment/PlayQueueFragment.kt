/*
 * Shows the now-playing queue as an editable list inside NowPlayingFragmentActivity, building on
 * EditableBaseViewsFragment through its overrides. onCreate starts latency tracking and registers
 * two broadcast receivers, onCreateView wires the clear button and stylesheet observer,
 * onViewCreated sets up the mini player and hides the action bar, and onDestroy unregisters the
 * receivers. Page data comes from a PlayQueueDataRepository handed to a view model in
 * initPageModelProvider, and that view model is also kept as playQueueViewModel so
 * showRecyclerView can scroll to the upcoming header. Clearing goes through a confirmation dialog,
 * while a finish broadcast clears the models and finishes the activity.
 */
package com.amazon.mp3.catalog.fragment

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsBinderProvider
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtil
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtilFactory
import com.amazon.mp3.catalog.fragment.datasource.repository.EditablePageDataRepository
import com.amazon.mp3.catalog.fragment.datasource.repository.PlayQueueDataRepository
import com.amazon.mp3.catalog.fragment.provider.LibraryContentEnabilityProvider
import com.amazon.mp3.catalog.fragment.viewmodel.EditableViewModelProvider
import com.amazon.mp3.catalog.fragment.viewmodel.PageViewModelFactoryProvider
import com.amazon.mp3.catalog.fragment.viewmodel.PlayQueueViewModel
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer
import com.amazon.mp3.fragment.contextmenu.AbstractTrackContextMenuListener
import com.amazon.mp3.playback.PlayStateMutationReason
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity
import com.amazon.mp3.playback.activity.NowPlayingUtil
import com.amazon.mp3.playback.view.MiniPlayerViewController
import com.amazon.mp3.playback.view.MiniPlayerViewWithProgressBar
import com.amazon.mp3.playback.view.NowPlayingMiniPlayerViewController
import com.amazon.mp3.providers.DefaultLikesProvider
import com.amazon.mp3.providers.LibraryContextMenuProvider
import com.amazon.mp3.providers.MetadataContextMenuHandler
import com.amazon.mp3.providers.MissingSDCardHandler
import com.amazon.mp3.providers.PlayQueueClickListener
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.AccessibilityUtil
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.latency.LatencyEventDescriptor
import com.amazon.music.metrics.mts.event.definition.latency.LatencyTracker
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.binders.UniversalBinder
import com.amazon.music.views.library.deeplinks.ContentMetadataOnClickListener
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.RowButtonOnClickProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.ui.foundations.utils.FontUtil

/**
 * Consists of Now Playing queue
 */
class PlayQueueFragment : EditableBaseViewsFragment() {

    private val TAG = PlayQueueFragment::class.java.simpleName
    /**
     * Set in initMiniPlayer only when an activity is attached; onContextItemSelected casts it for
     * the start-station case and otherwise falls back to it for menu items the handler did not
     * take.
     */
    private var playerController: MiniPlayerViewController? = null
    /**
     * Hidden while loading or empty, and made visible again by the one-shot layout listener in
     * showRecyclerView.
     */
    private var clearLayout: FrameLayout? = null
    private var clearTextView: TextView? = null
    private var miniPlayerWithProgressBar: MiniPlayerViewWithProgressBar? = null
    private var playQueueContainer: View? = null
    /**
     * The same object passed to setPageModelProvider, kept with its concrete type for the
     * upcoming-header lookup; stays null if the provider is not a PlayQueueViewModel.
     */
    private var playQueueViewModel: PlayQueueViewModel? = null

    /**
     * A [BroadcastReceiver] to receive notification when video play queue tracks replaced or removed
     */
    private val mVideoTracksReplacedRemoved: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Asks the page model provider to fetch the initial page again with Int.MAX_VALUE as
            // its argument; nothing happens if no provider has been set.
            getPageModelProvider()?.fetchInitPage(Int.MAX_VALUE)
        }
    }

    override fun getDiffUtilFactory(): BaseViewsDiffUtilFactory {
        return object : BaseViewsDiffUtilFactory {
            override fun getBaseViewsDiffUtil(
                oldList: List<BaseViewModel>,
                newList: List<BaseViewModel>,
            ): BaseViewsDiffUtil {
                // Makes the adapter compare old and new model lists with PlayQueueDiffUtilCallback
                // instead of a base comparison.
                return PlayQueueDiffUtilCallback(oldList, newList)
            }
        }
    }

    private val mFinishBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Both the plain finish action and the clear-and-finish action take the same clearing
            // path; any other action is ignored.
            if ("com.amazon.mp3.library.activity.nowplaying.clear_and_finish" == action
                || "com.amazon.mp3.library.activity.nowplaying.finish" == action
            ) {
                clearNowPlayingQueue()
            }
        }
    }

    /**
     * Empties the displayed models before finishing the host activity; when the fragment is
     * detached only the models are cleared.
     */
    private fun clearNowPlayingQueue() {
        clearModels()
        activity?.finish()
    }

    override fun getMoreData(pageIndex: Int, pageSize: Int) {
        // More pages are requested only when there is a current pageModel and the provider is a
        // PlayQueueViewModel; otherwise nothing is fetched.
        pageModel?.let propertyOf@{
            ((getPageModelProvider() as? PlayQueueViewModel)?.fetchMorePage(it, pageIndex, pageSize))
        }
    }

    override fun getPageType(): PageType {
        return PageType.UNKNOWN
    }

    override fun getSourceId(): String {
        return "nowplaying"
    }

    override fun onLoadMorePage() {
        // Handles a loaded extra page the same way as an updated page, by delegating to the base
        // onLoadUpdatedPage.
        super.onLoadUpdatedPage()
    }

    override fun getBinderList(): List<UniversalBinder<*, *>> {
        // Returns a single play-queue item binder built from the views configuration, or an empty
        // list while no configuration is available.
        val viewsConfiguration = viewsConfiguration
        return if (viewsConfiguration != null) BaseViewsBinderProvider.getPlayQueueItemBinder(
            viewsConfiguration
        )
            .let { listOf(it) } else emptyList()
    }

    /**
     * Returning false means the page is shown without requiring a network connection.
     */
    override fun requireNetworkConnection(): Boolean {
        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinds every row after a configuration change so they are redrawn for the new
        // configuration.
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // When NowPlayingUtil's playing check returns true the fragment pops itself off the back
        // stack and returns early, so the load-complete latency leg is not recorded on that
        // resume.
        if (NowPlayingUtil.isAlexaPlaying()) {
            activity?.supportFragmentManager?.popBackStack()
            return
        }
        recordUIPageMetrics()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Processing leg of the play-queue page latency; the rendering leg follows in onCreateView
        // and the load-complete leg in onResume.
        LatencyTracker.track(
            LatencyEventDescriptor(
                LatencyTrackingLeg.PROCESSING,
                PageLoadLatencyCode.PLAY_QUEUE
            )
        )
        // Registered here and unregistered in onDestroy, so the receivers live for the fragment's
        // whole lifetime rather than its view's.
        registerReceivers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        LatencyTracker.track(
            LatencyEventDescriptor(
                LatencyTrackingLeg.RENDERING,
                PageLoadLatencyCode.PLAY_QUEUE
            )
        )
        // The views below are looked up in the root returned by the base class; any that are
        // missing stay null and later null-safe calls skip them.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)

        clearLayout = rootView?.findViewById(R.id.clear_frame)
        clearLayout?.let {
            it.setOnClickListener {
                // createClearDialog returns null when no context is attached, in which case no
                // dialog appears but the attempt metric is still sent.
                createClearDialog()?.show()
                sendUIClickMetrics(ActionType.DELETE_PLAY_QUEUE_ATTEMPT)
            }
        }

        clearTextView = rootView?.findViewById(R.id.clear_text)
        miniPlayerWithProgressBar = rootView?.findViewById(R.id.mini_player_with_progress_bar)
        playQueueContainer = rootView?.findViewById(R.id.play_queue_container)

        var styleSheet = StyleSheetProvider.getStyleSheet()
        // Restyling runs on every stylesheet emission while the view lifecycle is active and stops
        // when the view is destroyed.
        styleSheet.observe(viewLifecycleOwner) { sheet -> initStyling(sheet) }

        return rootView
    }

    private fun initStyling(styleSheet: StyleSheet) {
        clearTextView?.let { view ->
            styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.let { fontStyle ->
                FontUtil.applyFontStyle(view, fontStyle.copy(isBold = true))
            }
        }

        // Horizontal padding combines margin and column spacing; for example marginSpace 16 and
        // columnSpace 8 give 24 on the left and right, while top and bottom padding are kept.
        styleSheet.gridSize?.let { gridSize ->
            val marginSpace = gridSize.marginSpace + gridSize.columnSpace

            playQueueContainer?.let { container ->
                container.setPadding(
                    marginSpace,
                    container.paddingTop,
                    marginSpace,
                    container.paddingBottom
                )
            }
        }
    }
    /**
     * A view model is created only when getPageDataRepository returns a repository, which needs an
     * attached activity; otherwise no provider is set and playQueueViewModel stays null.
     */
    override fun initPageModelProvider(activity: FragmentActivity) {
        val pageDataRepository = getPageDataRepository()
        pageDataRepository?.let {
            val application = activity.application
            setPageModelProvider((PageViewModelFactoryProvider.getViewModel(
                this,
                PageViewModelFactoryProvider.PlayQueueViewModelFactory(application, it)
            ) as? EditableViewModelProvider).also { provider ->
                playQueueViewModel = provider as? PlayQueueViewModel
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the base view setup so miniPlayerWithProgressBar, found in onCreateView, is
        // already available.
        initMiniPlayer()
        hideActionBar()
    }

    private fun initMiniPlayer() {
        activity?.let { currActivity ->
            val playerView =
                miniPlayerWithProgressBar?.miniPlayerView?.apply { setMinimizeViewVisibility(View.VISIBLE) }
            // playerView may be null if the layout lacks the mini player; the controller is still
            // created and refreshed once so it reflects current playback immediately.
            playerController = NowPlayingMiniPlayerViewController(currActivity, playerView, this)
                .also { controller ->
                    controller.refreshPlayer()
                }
        }
    }

    // hide the host activity's action bar
    private fun hideActionBar() {
        val nowPlayingActivity = activity as? NowPlayingFragmentActivity
        nowPlayingActivity?.hideActionBar()
    }

    override fun onContextItemSelected(menuItem: MenuItem): Boolean {
        // A start-station item is recognised by id or by title text, and only while the cloud
        // queue is playing; in that case the mini player is dismissed before the menu handler
        // runs.
        val isStartStationFromAnything = CloudQueueSequencer.isCloudQueuePlaying() &&
                (menuItem.itemId == R.id.MenuStationFromAnything ||
                        menuItem.title.equals(getString(R.string.start_station_from_anything)))
        if (isStartStationFromAnything) (playerController as NowPlayingMiniPlayerViewController).dismiss()

        // The context-menu handler gets the first chance with this page's source id; the mini
        // player controller is asked only when the handler is absent or does not handle the item.
        val handled = contextMenuHandler
            ?.onContextMenuItemSelected(menuItem, getSourceId())

        return if (handled == true) {
            true
        } else if (playerController?.onContextItemSelected(menuItem) == true) {
            true
        } else {
            false
        }
    }

    override fun showLoadingView() {
        super.showLoadingView()
        // Keeps the clear button hidden whenever the list itself is not shown, so clearing is not
        // offered for a loading or empty queue.
        clearLayout?.let { it.visibility = View.GONE }
    }

    override fun showEmptyView() {
        super.showEmptyView()
        clearLayout?.let { it.visibility = View.GONE }
    }

    // Override it not to emit page view metric.
    override fun emitUiPageViewMetric() {}

    /**
     * Load-complete leg, recorded on each resume unless onResume takes its early return.
     */
    private fun recordUIPageMetrics() {
        LatencyTracker.track(
            LatencyEventDescriptor(
                LatencyTrackingLeg.LOAD_COMPLETE,
                PageLoadLatencyCode.PLAY_QUEUE
            )
        )
    }

    /**
     * Builds but does not show the confirmation dialog; returns null when the fragment has no
     * context.
     */
    private fun createClearDialog(): AlertDialog? {
        val context = context
        if (context != null) {
            return AlertDialog.Builder(context)
                .setTitle(R.string.dmusic_dialog_clear_play_queue_title)
                .setMessage(R.string.dmusic_dialog_clear_play_queue_message)
                .setNegativeButton(R.string.dmusic_button_cancel,
                    DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() })
                .setPositiveButton(R.string.dmusic_dialog_clear_text) { dialog, _
                    ->
                    dialog.cancel()
                    // Confirming sends the delete metric and asks NowPlayingUtil to clear and
                    // finish now playing with the UI-clear reason; Cancel only dismisses the
                    // dialog.
                    sendUIClickMetrics(ActionType.DELETE_PLAY_QUEUE)
                    NowPlayingUtil.clearAndFinishNowPlaying(
                        activity,
                        PlayStateMutationReason.CLEARED_QUEUE_FROM_UI
                    )
                }.create()
        }

        return null
    }

    private fun registerReceivers() {
        // Both finish actions share one filter and receiver, while the video refresh action has
        // its own; with no context attached nothing is registered.
        val filter = IntentFilter("com.amazon.mp3.library.activity.nowplaying.finish")
        filter.addAction("com.amazon.mp3.library.activity.nowplaying.clear_and_finish")
        context?.registerReceiver(mFinishBroadcastReceiver, filter)
        val replacedRemovedFilter = IntentFilter("com.amazon.mp3.playback.video.actionRefreshNowPlayingQueueScreen")
        context?.registerReceiver(mVideoTracksReplacedRemoved, replacedRemovedFilter)
    }

    override fun onDestroy() {
        // Receivers are unregistered before the base teardown runs.
        unregisterReceivers()
        super.onDestroy()
    }

    private fun sendUIClickMetrics(actionType: ActionType) {
        // Every click metric sent from this page is a tap stamped with the current wall-clock time
        // in milliseconds.
        val uiClickEvent = UiClickEvent.builder(actionType)
            .withInteractionType(InteractionType.TAP)
            .withEventTime(System.currentTimeMillis())
            .build()
        MetricsHolder.getManager().handleEvent(uiClickEvent)
    }

    private fun unregisterReceivers() {
        unregisterReceiver(mFinishBroadcastReceiver)
        unregisterReceiver(mVideoTracksReplacedRemoved)
    }

    private fun unregisterReceiver(receiver: BroadcastReceiver) {
        // Unregistering a receiver that is not registered throws IllegalArgumentException; it is
        // logged and swallowed so onDestroy still completes.
        try {
            context?.unregisterReceiver(receiver)
        } catch (ex: IllegalArgumentException) {
            Log.debug(
                TAG,
                "failed to unregister receiver: " + receiver.javaClass
            )
        }
    }

    override fun getInflatedRootView(inflater: LayoutInflater, container: ViewGroup?): ViewGroup {
        // attachToRoot is false, so the returned root is not added to the container here.
        return inflater.inflate(
            R.layout.play_queue_layout,
            container,
            false
        ) as ViewGroup
    }

    override fun getPageDataRepository(): EditablePageDataRepository? {
        // A new repository is built on each call with the cloud-queue playing state at that
        // moment; returns null when detached.
        return activity?.let {
            PlayQueueDataRepository(
                it, CloudQueueSequencer.isCloudQueuePlaying()
            )
        }
    }

    override fun getMissingSDCardProvider(): MissingSDCardHandler? {
        return null
    }

    override fun getRowButtonOnClickProvider(activity: FragmentActivity): RowButtonOnClickProvider? {
        // With the likes capability on, one DefaultLikesProvider is created lazily and reused on
        // later calls; otherwise the base provider is returned.
        return if (AmazonApplication.getCapabilities().isLikesEverywhereEnabled) {
            if (rowButtonOnClickProvider == null) {
                rowButtonOnClickProvider = DefaultLikesProvider(
                    activity,
                    libraryStateProviderInstance,
                    null,
                    true,
                    getPageType()
                )
            }
            rowButtonOnClickProvider
        } else {
            super.getRowButtonOnClickProvider(activity)
        }

    }

    override fun getMetadataClickListener(): ContentMetadataOnClickListener? {
        // Creates a new PlayQueueClickListener on each call, or returns null when detached.
        return context?.let { context ->
            PlayQueueClickListener(
                context
            )
        }
    }

    override fun getContentEnabilityProvider(): ContentEnabilityProvider {
        // Falls back to the application's context when the fragment has none, so a provider is
        // always returned even though activity may be null.
        val context = this.context?.applicationContext ?: AmazonApplication.getApplication().applicationContext
        return LibraryContentEnabilityProvider(context, activity)
    }

    override fun getContextMenuProvider(): MetadataContextMenuHandler? {
        // Returns null without creating a handler when detached; otherwise the handler is created
        // once and reused.
        val activity = activity ?: return null

        if (contextMenuHandler == null) {
            contextMenuHandler = LibraryContextMenuProvider(
                activity,
                this,
                PageType.UNKNOWN,
                object : AbstractTrackContextMenuListener(activity, null) {
                    // Overridden with an empty body, so nothing is done to the menu here.
                    override fun removeItemRemoveFromPlayQueue(menu: Menu) {
                    }

                    override fun removeFromPlayQueue(trackPos: Int, isShuffled: Boolean) {
                        // Deletes the row at trackPos from the page models without using
                        // isShuffled, then announces the removal when accessibility is enabled.
                        deleteModel(trackPos)
                        val message =
                            getString(R.string.song_removed_content_description)
                        if (AccessibilityUtil.isAccessibilityEnabled(context)) {
                            AccessibilityUtil.announceForAccessibility(context, message)
                        }
                    }
                })
        }
        return contextMenuHandler
    }

    // scroll to the upcoming header and show the clear button once laid out
    override fun showRecyclerView() {
        super.showRecyclerView()

        // Null when the view model is absent or reports no header, in which case the list is not
        // scrolled.
        val upcomingHeaderPosition =
            playQueueViewModel?.getUpcomingHeaderPosition()


        upcomingHeaderPosition?.let { position ->
            scrollToPosition(position)
        }

        // The listener removes itself after the first layout pass, so it shows the clear button
        // once per call to this method.
        clearLayout?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                clearLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                clearLayout?.visibility = View.VISIBLE
            }
        })
    }

    companion object {

        /**
         * Builds an intent for NowPlayingFragmentActivity that names this fragment by simple class
         * name in an extra; FLAG_ACTIVITY_SINGLE_TOP reuses that activity if it is already on top
         * instead of starting another.
         */
        @JvmStatic
        fun getStartIntent(context: Context): Intent {
            return Intent().apply {
                setClass(context, NowPlayingFragmentActivity::class.java)
                putExtra("com.amazon.mp3.fragment.extra", PlayQueueFragment::class.java.simpleName)
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }
    }
}
