/*
 * Shows the car-mode preset list as a brush-rendered RecyclerView under a now-playing strip and
 * mini player, and starts preset playback from taps, swipes, voice deeplinks and auto-play on
 * entry. Setup needs two inputs that arrive separately: the stylesheet from an Rx observable
 * subscribed in onCreate, and the preset page model from the activity-scoped view model's LiveData
 * observed in onActivityCreated. Each one calls setupBrushViews, which builds the list once both
 * exist and there is at least one preset. The fragment keeps its own copy of the preset models in
 * adapterDataset, numbers them, and pushes every change back to the view model. The playing preset
 * is a 0-based index held by CarModeUtility, which selection, deletion and the next/previous
 * handlers all read and adjust.
 */
package com.amazon.mp3.auto.carmode.fragment

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.auto.AutoFlexEventUtil
import com.amazon.mp3.auto.CarModeAlexaFabViewController
import com.amazon.mp3.auto.carmode.CarModeAlexaActionsHandler
import com.amazon.mp3.auto.carmode.CarModeIngressAutoPlayTypes
import com.amazon.mp3.auto.carmode.CarModePresetsUtility
import com.amazon.mp3.auto.carmode.CarModeUtility
import com.amazon.mp3.auto.carmode.PlayingMediaContentProvider
import com.amazon.mp3.auto.carmode.fragment.viewmodel.CarModeBrushViewModel
import com.amazon.mp3.auto.carmode.view.CarModeMiniPlayerView
import com.amazon.mp3.auto.playback.CarModeMetadataClickListener
import com.amazon.mp3.auto.storage.PresetIdentifierHelper
import com.amazon.mp3.brush.BrushViews
import com.amazon.mp3.catalog.fragment.BrowseViewsFactory
import com.amazon.mp3.navigation.ContextAwareDeeplinkManager.Companion.Status
import com.amazon.mp3.navigation.LauncherLinkStatusHandler
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.playback.state.LibraryEqualizerStateManager
import com.amazon.mp3.playback.view.CarModePlayerViewController
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.PlaybackHandlerUtil
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp3.util.extensions.runOnUiThread
import com.amazon.mp3.view.OnSwipeEventListener
import com.amazon.mp3.view.TouchEventHandler
import com.amazon.mp4.R
import com.amazon.music.browse.brush.BrushLatencyReportingUtil
import com.amazon.music.events.types.InteractionType
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.OnPlayStateChangedListener
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.uicontentview.ContentViewManager
import com.amazon.music.views.library.models.SimpleHorizontalTileModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.enums.TargetType
import com.amazon.music.views.library.providers.BrushUriClickListenerProvider
import com.amazon.music.views.library.recyclerview.OnItemClickListener
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.podcast.external.car.PodcastMediaMetadata
import com.amazon.podcast.media.playback.Media
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.views.BaseButton

import kotlin.math.abs

import org.slf4j.LoggerFactory

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Acts as the Alexa and launcher-link handler, so voice commands can play a preset by number, step
 * to the next or previous one, or exit car mode. It also listens to play-state and
 * podcast-metadata changes to keep the strip, mini player and selected preset in step.
 */
class CarModeBrushFragment : Fragment(), CarModeAlexaActionsHandler,
    LauncherLinkStatusHandler, OnPlayStateChangedListener, OnItemClickListener,
    Media.PodcastMediaMetadataCallback {

    private val TAG = CarModeBrushFragment::class.java.simpleName
    /**
     * Fetched once, with the APP_UI control source, when the fragment is built. The content
     * provider, the play-state listener, preset matching and auto-play all share it.
     */
    private val playbackController: ActionValidatedPlaybackController =
        PlaybackControllerProvider.getController(ControlSource.APP_UI)
    /**
     * Supplies the playing title and subtitle that updateViewMetadata writes into the strip.
     */
    private var playingContentProvider = PlayingMediaContentProvider(playbackController)
    private var viewModel: CarModeBrushViewModel? = null
    /**
     * Working copy of the preset models; positions in it are the preset indexes. Alexa preset
     * numbers are 1-based, so preset 3 maps to index 2. It is replaced in createBrushRootView and
     * shrunk by swipe deletions.
     */
    private var adapterDataset: MutableList<BaseViewModel> = ArrayList()
    internal var presetRecyclerView: RecyclerView? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    private var carModeCloseButton: BaseButton? = null
    private var styleSheet: StyleSheet? = null
    private var root: ViewGroup? = null
    internal var presetBrushView: BrushViews? = null
    private var musicPresetsViewContainer: View? = null
    private var presetGradientView: View? = null
    private var presetSecondaryGlassView: View? = null
    private var presetTitle: TextView? = null
    private var presetSubTitle: TextView? = null
    private var musicPresetsBackgroundImageView: ImageView? = null
    private var metadataClickHandler: CarModeMetadataClickListener? = null
    private var lastMediaItem: MediaItem? = null
    /**
     * Starts at 25 dp converted to pixels. onViewCreated replaces it with the system touch slop,
     * and it is the threshold a swipe up must reach.
     */
    private var minSwipeDistance = ScreenUtil.convertDpToPx(25)
    /**
     * Filled only with the "action", "position" and "URI" keys that are present in the fragment
     * arguments.
     */
    private var deeplinkArguments: HashMap<String, Any?> = HashMap()
    /**
     * Makes entry auto-play run at most once per fragment instance. onCreateView does not reset
     * it, so a recreated view does not auto-play again.
     */
    private var isAutoPlayHandledOnIngress = false
    private var subscription: Subscription? = null
    private var contentViewManager: ContentViewManager? = null
    private var loadingView: View? = null
    /**
     * Set once setup succeeds and reset in onCreateView, so each new view hierarchy gets built
     * exactly once.
     */
    private var isBrushViewSetup = false
    private var miniPlayerViewController: CarModePlayerViewController? = null
    private var carModeMiniPlayerView: CarModeMiniPlayerView? = null
    private var alexaFabViewController: CarModeAlexaFabViewController? = null
    private var alexaFloatingActionButton: BaseButton? = null

    companion object {
        private val LOG = LoggerFactory.getLogger(CarModeBrushFragment::class.java.name)
    }

    /**
     * Turns raw touches on the now-playing container into the swipe and click callbacks wired in
     * setPresetContainerSwipeListener.
     */
    private val mTouchEventHandler = TouchEventHandler()

    /**
     * A tap on the now-playing container opens the full player, the same result as a long enough
     * swipe up.
     */
    private val mOnClickListener = View.OnClickListener {
        switchToPlayerView()
    }

    /**
     * Runs from both the stylesheet subscription and the page-model observer, so it finishes on
     * whichever input arrives second. With no stylesheet or no presets it returns without setting
     * the flag, so a later call can still finish setup.
     */
    fun setupBrushViews() {
        if (!isBrushViewSetup && hasPresets()) {
            styleSheet?.let { styleSheet ->
                isBrushViewSetup = true
                stylizeViews(styleSheet)
                contentViewManager = ContentViewManager()
                metadataClickHandler =
                    CarModeMetadataClickListener(
                        this,
                        PageType.CAR_MODE_PRESET_LIST,
                        PlaybackPageType.CAR_MODE_PRESET_LIST
                    )
                // Preset taps are routed through metadataClickHandler. URI-target clicks get a
                // handler that does nothing.
                presetBrushView = BrowseViewsFactory.createBrowseViewsV2(
                    this,
                    styleSheet,
                    PageType.CAR_MODE_PRESET_LIST,
                    metadataClickHandler,
                    object : BrushUriClickListenerProvider {
                        override fun onClick(target: String, viewId: String, targetType: TargetType?) {}
                    },
                    null,
                    contentViewManager,
                    this
                )
                createBrushRootView()
            }
        }
    }

    /**
     * A null view model, a missing page model, or a null or empty models list all count as no
     * presets.
     */
    private fun hasPresets(): Boolean {
        return !viewModel?.gridPageModel?.value?.models.isNullOrEmpty()
    }

    private fun stylizeViews(styleSheet: StyleSheet) {
        // If no icon builder comes back, the close button still gets its background resource but
        // neither button is styled.
        val iconBuilder = styleSheet.getIconBuilder(IconSizeKey.LARGE, IconStyleKey.GLASS)
        val fontStyle = styleSheet.getFontStyle(FontStyleKey.PRESET)
        carModeCloseButton?.setBackgroundResource(R.drawable.ic_car_mode_close_button)

        carModeCloseButton?.let { iconBuilder?.applyStyle(it) }
        alexaFloatingActionButton?.let { alexaFabButton ->
            val alexaResourceId = if (AmazonApplication.getCapabilities().isShowAlexaIconInCarModeEnabled)
                R.drawable.ic_alexa_bauhaus
            else
                R.drawable.ic_microphone

            val alexaIconDrawable: Drawable? = ContextCompat.getDrawable(requireContext(), alexaResourceId)
            alexaIconDrawable?.let {
                iconBuilder?.withIcon(alexaIconDrawable)?.applyStyle(alexaFabButton)
            }
        }
        carModeMiniPlayerView?.setStyleSheet(styleSheet)

        // Only the preset title gets the PRESET font, and only when this capability is on. The
        // subtitle keeps its layout style.
        if (AmazonApplication.getCapabilities().isSonicRushEnabled) {
            presetTitle?.let { title ->
                fontStyle?.let {
                    FontUtil.applyFontStyle(title, fontStyle)
                }
            }
        }
    }

    /**
     * The steps run in this order: copy the models, store the deeplink arguments, match the
     * playing content to an index, number the tiles, push the list to the view model, then render.
     * Matching only scrolls here (no click), so it does not need the adapter to exist yet.
     */
    internal fun createBrushRootView() {
        if (hasPresets()) {
            // toMutableList makes a new list, so deletions do not change the LiveData's list. The
            // model objects are still shared, so ordinals set on them show through both lists.
            viewModel?.gridPageModel?.value?.models?.toMutableList()?.let {
                adapterDataset = it
            }
            arguments?.let { storeDeeplinkArguments(it) }
            selectPlayingPresetIfExists()
            addOrdinalsToModel()
            viewModel?.updatePresetList(adapterDataset)
            presetRecyclerView?.let { recyclerView ->
                presetBrushView?.createRootView(
                    UserSubscriptionUtil.getUserSubscription(),
                    adapterDataset,
                    2,
                    recyclerView,
                    root
                )
            }

            // This runs after createRootView, so the list ends up with a plain vertical
            // LinearLayoutManager (used by scrollToPosition in selectPreset) and no item
            // animations.
            context?.let {
                presetRecyclerView?.itemAnimator = null
                presetRecyclerView?.layoutManager = LinearLayoutManager(it)
            }

            createAndAssignDeleteSwipeHandler()
            // When a podcast is playing, the strip and player are filled from the current podcast
            // metadata; otherwise only the mini player artwork is refreshed.
            if (LibraryEqualizerStateManager.isPodcastContentPlaying()) {
                onPodcastMediaMetadataChange(CarModePresetsUtility.getPodcastMediaMetadata())
            } else {
                carModeMiniPlayerView?.refreshArtwork()
            }
            updateViewMetadata()
            loadingView?.visibility = View.GONE

            // Reported only while the view model's initPageLoad flag is true; onDestroyView clears
            // that flag.
            reportPageLoadLatency(LatencyTrackingLeg.LOAD_COMPLETE)

            // Registered only once the list exists, and removed in onDestroyView. Each newly built
            // view registers again.
            playbackController.addOnPlayStateChangedListener(this)
            CarModePresetsUtility.addPodcastMediaMetadataCallback(this)

            Log.info(TAG, "Auto Play status:: $isAutoPlayHandledOnIngress")

            // When the play queue is empty, the first preset (index 0) is selected with a click
            // unless a capability turns that off; each branch emits its own flex event. When the
            // queue is active, the view model decides whether to resume paused music or podcast.
            if (!isAutoPlayHandledOnIngress) {
                isAutoPlayHandledOnIngress = true
                viewModel?.let {
                    if (!it.isPlayQueueActive()) {
                        if (AmazonApplication.getCapabilities().isCarModeAutoPlayFirstPresetDisabled) {
                            PlaybackHandlerUtil.emitAutoPlayFlexEvent(CarModeIngressAutoPlayTypes.EMPTY_PLAY_QUEUE_AUTOPLAY_DISABLED)
                        } else {
                            selectPreset(0)
                            PlaybackHandlerUtil.emitAutoPlayFlexEvent(CarModeIngressAutoPlayTypes.EMPTY_PLAY_QUEUE_PLAY_FIRST_PRESET)
                        }
                    } else {
                        it.autoPlayIfMusicOrPodcastPaused(playbackController)
                    }
                }
            }
        }
    }

    /**
     * A horizontal swipe changes track only if it covers more than a third of the container width.
     * With a 900 px container, it / 3 is 300 (integer division), so a 301 px swipe skips and a 300
     * px swipe does not. Left goes to next, right to previous.
     */
    private fun setPresetContainerSwipeListener() {
        mTouchEventHandler.setOnSwipeEventListener(object : OnSwipeEventListener {
            override fun onSwipeLeft(x: Float) {
                musicPresetsViewContainer?.width?.let {
                    if (abs(x) > it / 3) {
                        carModeMiniPlayerView?.next(InteractionType.SWIPE)
                    }
                }
            }

            override fun onSwipeRight(x: Float) {
                musicPresetsViewContainer?.width?.let {
                    if (abs(x) > it / 3) {
                        carModeMiniPlayerView?.prev(InteractionType.SWIPE)
                    }
                }
            }

            // Swipe up compares against minSwipeDistance, the touch slop after onViewCreated.
            // Swipe down is ignored.
            override fun onSwipeUp(y: Float) {
                if (abs(y) >= minSwipeDistance) {
                    switchToPlayerView()
                }
            }

            override fun onSwipeDown(y: Float) = Unit
        })

        // The container sends all of its touches to the handler, which passes taps to
        // mOnClickListener and swipes to the callbacks above.
        mTouchEventHandler.setOnClickListener(context, mOnClickListener)
        musicPresetsViewContainer?.setOnTouchListener(mTouchEventHandler.touchEventListener)
    }

    /**
     * The anonymous subclass makes every player refresh also update the preset strip text. Without
     * an attached activity the controller stays null, and all later refresh calls on it do
     * nothing.
     */
    private fun initMiniTransport() {
        activity?.let {
            miniPlayerViewController = object : CarModePlayerViewController(
                it,
                carModeMiniPlayerView
            ) {
                override fun refreshPlayer() {
                    super.refreshPlayer()
                    updateViewMetadata()
                }
            }
        }
    }

    /**
     * The strip hides only when both title and subtitle are null; one non-null value is enough to
     * show it. The text is rewritten only when either value differs from what is shown.
     */
    internal fun updateViewMetadata() {
        val songTitle = playingContentProvider.getPlayingContentTitle()
        val songSubTitle = playingContentProvider.getPlayingContentSubtitle()
        if (songTitle == null && songSubTitle == null) {
            musicPresetsViewContainer?.visibility = View.GONE
        } else {
            musicPresetsViewContainer?.visibility = View.VISIBLE
        }
        if (!(presetTitle?.text == songTitle && presetSubTitle?.text == songSubTitle)) {
            presetTitle?.text = songTitle
            presetSubTitle?.text = songSubTitle
        } else {
            Log.debug(TAG, "Repeat Request, ignoring")
        }
    }

    /**
     * The view model is scoped to the activity, so the page model outlives this fragment. The
     * page-view metric, fetch and equalizer setup run only when no page model is cached yet. A
     * returning fragment gets the cached value through the observer instead.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Car mode locks the activity to portrait.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        activity?.let {
            viewModel = ViewModelProvider(it).get(CarModeBrushViewModel::class.java)
            viewModel?.gridPageModel?.observe(viewLifecycleOwner, {
                setupBrushViews()
            })

            if (viewModel?.gridPageModel?.value == null) {
                val metricValue = PageType.CAR_MODE_PRESET_LIST.metricValue
                viewModel?.sendUiPageViewMetric(metricValue)
                viewModel?.fetchCarModePage()
                viewModel?.initEqualizer()
            }
        }
    }

    /**
     * Stylesheet results arrive on the main thread. On error the failure is only logged, so
     * styleSheet stays null and setupBrushViews returns before building.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscription = StyleSheetProvider.getStyleSheetObservable().observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    styleSheet = it
                    setupBrushViews()
                },
                {
                    Log.error(TAG, "Failed to fetch stylesheet with error $it")
                }
            )
    }

    /**
     * Finds every view that later setup reads, shows the loading spinner until createBrushRootView
     * hides it, and ties the back-press exit to the view lifecycle.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                context?.let {
                    CarModeUtility.onCarModeExit(it)
                }
            }
        })

        hideToolBarBlankSpace()
        root = inflater.inflate(
            R.layout.car_mode_home,
            container,
            false
        ) as ViewGroup
        loadingView = root?.findViewById(R.id.loading_spinner)
        loadingView?.visibility = View.VISIBLE
        presetRecyclerView = root?.findViewById<View>(R.id.recyclerView) as RecyclerView
        carModeMiniPlayerView = root?.findViewById(R.id.presets_mini_player_container)
        carModeCloseButton = root?.findViewById(R.id.car_mode_close_button)
        musicPresetsViewContainer = root?.findViewById(R.id.music_presets_view_container)
        presetGradientView = root?.findViewById(R.id.presets_gradient_1)
        presetSecondaryGlassView = root?.findViewById(R.id.presets_secondary_glass_1)
        presetTitle = root?.findViewById(R.id.music_preset_title)
        presetSubTitle = root?.findViewById(R.id.music_preset_subtitle)
        musicPresetsBackgroundImageView = root?.findViewById(R.id.music_presets_view_bg)
        alexaFloatingActionButton = root?.findViewById(R.id.presets_alexa_button)
        // Resetting the flag makes the next setupBrushViews call build into these new views.
        isBrushViewSetup = false
        return root
    }

    /**
     * Ends the stylesheet subscription and clears the view model only when the fragment itself is
     * destroyed, not when its view is.
     */
    override fun onDestroy() {
        subscription?.unsubscribe()
        viewModel?.clear()
        super.onDestroy()
    }

    /**
     * Undoes view-scoped state: hides the strip, restores the gradient and glass layers, and
     * removes both playback listeners. It also clears initPageLoad, so later loads report no entry
     * latency or entry match metrics.
     */
    override fun onDestroyView() {
        musicPresetsViewContainer?.visibility = View.GONE
        miniPlayerViewController?.clear()
        carModeMiniPlayerView = null
        musicPresetsBackgroundImageView?.visibility = View.GONE
        metadataClickHandler?.cleanup()
        presetGradientView?.visibility = View.VISIBLE
        presetSecondaryGlassView?.visibility = View.VISIBLE
        alexaFabViewController?.setAlexaFabButtonVisibility(false)
        // -1 means no preset is playing. The next handler then moves to index 0 (-1 is below size
        // - 1), and previous fails because -1 <= 0.
        CarModeUtility.setCurrentlyPlayingPresetNumber(-1)
        playbackController.removeOnPlayStateChangedListener(this)
        CarModePresetsUtility.removePodcastMediaMetadataCallback(this)
        viewModel?.initPageLoad = false
        lastMediaItem = null
        super.onDestroyView()
    }

    /**
     * Taps made while the list is being dragged are ignored. Otherwise the tapped adapter position
     * becomes the 0-based playing preset.
     */
    override fun onItemClick(view: View, position: Int) {
        if (presetRecyclerView?.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) return
        CarModeUtility.setCurrentlyPlayingPresetNumber(position)
    }

    /**
     * Ordinals are list position plus one and count every model, not only tiles. For example, a
     * tile at index 2 gets ordinal 3 even if index 0 is not a tile. Deletion calls this again so
     * numbering stays gapless.
     */
    private fun addOrdinalsToModel() {
        adapterDataset.forEachIndexed { index, model ->
            if (model is SimpleHorizontalTileModel) {
                val ordinal = index + 1
                Log.debug(
                    TAG,
                    "Ordinalised title => " + "${ordinal}) ${model.title}"
                )
                model.ordinal = ordinal
            }
        }
    }

    /**
     * SwipeToDeleteCallback is attached to the preset list. On a swipe, the model is found through
     * the adapter's own items at the holder's position, and only tile models are deleted. The
     * local dataset and storage are updated first, then the adapter is refreshed, then the metric
     * is sent.
     */
    private fun createAndAssignDeleteSwipeHandler() {
        val swipeHandler = object : SwipeToDeleteCallback(requireContext()) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val adapter: UniversalAdapter? = presetRecyclerView?.adapter as? UniversalAdapter
                adapter?.let {
                    val model = adapter.items[viewHolder.adapterPosition]
                    if (model is SimpleHorizontalTileModel) {
                        updateDatasetOnDelete(model)
                        presetBrushView?.removeItemsFromAdapter(listOf(model))
                        presetRecyclerView?.adapter?.notifyDataSetChanged()
                        CarModeUtility.sendUiClickMetric(
                            ActionType.SELECT_CAR_MODE_DELETE_PRESET,
                            PageType.CAR_MODE_PRESET_LIST)
                    }
                }
            }
        }
        itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper?.attachToRecyclerView(presetRecyclerView)
    }

    /**
     * Shifts the playing index when a preset before it is removed. Example: playing index 3,
     * delete index 1 → 1 is in 0 until 3 → playing becomes 2. Deleting index 3 or later leaves 3
     * unchanged. A model not found gives index -1, which is outside the range, so nothing shifts.
     */
    internal fun updateDatasetOnDelete(deletion: SimpleHorizontalTileModel) {
        val deletedIndex = adapterDataset.indexOf(deletion)
        adapterDataset.remove(deletion)
        val currentPresetNumber = CarModeUtility.getCurrentPlayingPresetNumber()
        if (deletedIndex in 0 until currentPresetNumber) {
            CarModeUtility.setCurrentlyPlayingPresetNumber(currentPresetNumber - 1)
        }
        addOrdinalsToModel()
        viewModel?.updatePresetList(adapterDataset)
        // Stored presets are deleted only with a context and a non-null identifier; the in-memory
        // removal above happens either way.
        context?.let {
            PresetIdentifierHelper.asPresetIdentifier(deletion)?.let { presetId ->
                PresetIdentifierHelper.delete(it, presetId)
            }
        }
    }

    /**
     * Hides the activity toolbar in a posted runnable, so the change runs after the current
     * message on the toolbar's thread.
     */
    private fun hideToolBarBlankSpace() {
        val toolbar = activity?.findViewById<View>(R.id.toolbar)
        toolbar?.let {
            it.post {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Valid numbers are 1 through the dataset size. With 5 presets, 5 plays index 4, while 0 or 6
     * fail. Success is reported before selection, so the caller hears back before the click starts
     * playback.
     */
    override fun handlePresetPlayback(
        presetNumber: Int,
        onComplete: (Status, String?) -> Unit
    ) {
        LOG.debug("Handling deeplink for PLAY preset by Number - $presetNumber")
        if (presetNumber < 1 || presetNumber > adapterDataset.size) {
            LOG.error("Cannot play reset number $presetNumber")
            onComplete(Status.FAILURE, "Preset @$presetNumber not available")
            return
        }
        onComplete(Status.SUCCESS, null)
        selectPreset(presetNumber - 1)
    }

    override fun handlePresetsPlaybackNext(onComplete: (Status, String?) -> Unit) {
        val currentPresetNumber = CarModeUtility.getCurrentPlayingPresetNumber()
        Log.info(TAG, "Current preset number:::$currentPresetNumber")
        // Next and previous work on the 0-based current preset number; when the last preset is
        // already playing, next is reported as failed.
        if (currentPresetNumber >= adapterDataset.size - 1) {
            onComplete(Status.FAILURE, "Preset @next not available")
            return
        }
        onComplete(Status.SUCCESS, null)
        selectPreset(currentPresetNumber + 1)
    }

    /**
     * Fails at index 0, and at -1 when nothing is playing; otherwise selects the index before the
     * current one.
     */
    override fun handlePresetsPlaybackPrevious(onComplete: (Status, String?) -> Unit) {
        val currentPresetNumber = CarModeUtility.getCurrentPlayingPresetNumber()
        Log.info(TAG, "Current preset number:::$currentPresetNumber")
        if (currentPresetNumber <= 0) {
            onComplete(Status.FAILURE, "Preset @previous not available")
            return
        }
        onComplete(Status.SUCCESS, null)
        selectPreset(currentPresetNumber - 1)
    }

    /**
     * Success is reported first; the exit then runs only if a context is still attached.
     */
    override fun handleExitCarMode(onComplete: (Status, String?) -> Unit) {
        onComplete(Status.SUCCESS, null)
        context?.let {
            CarModeUtility.onCarModeExit(it, true)
        }
    }

    /**
     * Bundle.get returns null for missing keys, so absent arguments add no entries.
     */
    private fun storeDeeplinkArguments(arguments: Bundle) {
        arguments.get("action")?.let { action ->
            deeplinkArguments["action"] = action
        }

        arguments.get("position")?.let { position ->
            deeplinkArguments["position"] = position
        }

        arguments.get("URI")?.let { uri ->
            deeplinkArguments["URI"] = uri
        }
    }

    internal fun switchToPlayerView() {
        context?.let { CarModeUtility.navigateToPresetNowPlayingFragment(it) }
    }

    /**
     * The preset-fragment flag is true only between onResume and onPause. Pausing also sends the
     * content view event collected by contentViewManager.
     */
    override fun onPause() {
        CarModeUtility.setPresetFragmentOn(false)
        contentViewManager?.sendUiContentViewEvent()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        CarModeUtility.setPresetFragmentOn(true)
    }

    /**
     * The playing index is stored right away. Scrolling and the optional click run on the UI
     * thread, and the click is posted so it runs after the scroll. If the holder at that position
     * is not laid out yet, findViewHolderForAdapterPosition returns null and no click happens.
     * Passing false only highlights the position, for content that is already playing.
     */
    private fun selectPreset(presetNumber: Int, performClick: Boolean = true) {
        LOG.debug("will play Preset at position $presetNumber")

        CarModeUtility.setCurrentlyPlayingPresetNumber(presetNumber)
        context?.runOnUiThread {
            presetRecyclerView?.layoutManager?.scrollToPosition(presetNumber)
            if (performClick) {
                presetRecyclerView?.post {
                    presetRecyclerView?.findViewHolderForAdapterPosition(presetNumber)?.itemView?.performClick()
                }
            }
        }
    }

    /**
     * The view model's models are checked for emptiness, but the loop walks adapterDataset. The
     * first tile whose playback state is non-zero wins. If it is already the current index,
     * nothing changes. Otherwise it is selected without a click and a match is reported. With no
     * such tile, a miss is reported.
     */
    private fun selectPlayingPresetIfExists(fromPlaybackCallback: Boolean = false) {
        val models = viewModel?.gridPageModel?.value?.models
        if (models.isNullOrEmpty()) {
            Log.warning(TAG, "empty view model")
            return
        }

        adapterDataset.forEachIndexed { index, model ->
            if (model is SimpleHorizontalTileModel) {
                val playbackState = LibraryEqualizerStateManager.getPlaybackState(model.metadata, playbackController)
                if (playbackState != 0) {
                    if (index == CarModeUtility.getCurrentPlayingPresetNumber()) {
                        Log.debug(
                            TAG,
                            "The matching Preset at index $index is being played"
                        )
                    } else {
                        selectPreset(index, false)
                        reportPresetMatchMetrics(true, fromPlaybackCallback)
                        Log.debug(
                            TAG,
                            "Find a match with playing content at index $index"
                        )
                    }
                    return
                }
            }
        }

        Log.debug(TAG, "Playing content is not a part of Presets")
        reportPresetMatchMetrics(false, fromPlaybackCallback)
    }

    /**
     * Callback-driven matches always emit the plain event. Other matches emit only during the
     * initial page load, tagged with the Ingress context. In every other case nothing is emitted.
     */
    private fun reportPresetMatchMetrics(presetMatchFound: Boolean, fromPlaybackCallback: Boolean) {
        val instanceIdString = playbackController.playback.playbackConfig.playbackInstanceId.toString()
        when {
            fromPlaybackCallback -> {
                AutoFlexEventUtil.emitCarModePresetMatchFlexEvent(presetMatchFound, instanceIdString)
            }

            viewModel?.initPageLoad == true -> {
                AutoFlexEventUtil.emitCarModePresetMatchFlexEvent(
                    presetMatchFound,
                    instanceIdString,
                    AutoFlexEventUtil.CarModeQueueMatchContext.Ingress)
            }
        }
    }

    private fun reportPageLoadLatency(leg: LatencyTrackingLeg) {
        if (viewModel?.initPageLoad == true) {
            BrushLatencyReportingUtil.trackLatency("carmode", leg)
        }
    }

    /**
     * Acts only when the current media item differs from the last one seen, so repeated callbacks
     * for the same item do not refresh the player. Only voice-initiated items trigger preset
     * matching.
     */
    override fun onPlayStateChanged() {
        playbackController.currentMediaItem?.let {
            if (it != lastMediaItem) {
                lastMediaItem = it
                miniPlayerViewController?.refreshPlayerView(it)
                miniPlayerViewController?.refreshPlayer()
                carModeMiniPlayerView?.refreshArtwork()
                if (it.isVoiceInitiated()) {
                    selectPlayingPresetIfExists(true)
                }
            }
        }
    }

    /**
     * Needs the podcast capability, non-null metadata and a live mini player view;
     * carModeMiniPlayerView is nulled in onDestroyView, so late callbacks do nothing.
     */
    override fun onPodcastMediaMetadataChange(metadata: PodcastMediaMetadata?) {
        if (CarModeUtility.isCarModePodcastEnabled() && metadata != null) {
            carModeMiniPlayerView?.let {
                miniPlayerViewController?.refreshPlayerView(null, true)
                miniPlayerViewController?.refreshPlayer()
                updateViewMetadata()
                CarModePresetsUtility.onPodcastMetadataChanged(it, metadata)
                selectPlayingPresetIfExists(true)
            }
        }
    }

    /**
     * Runs after onCreateView has found the views. The Alexa button, mini player controller and
     * touch slop must be set before the swipe listener is wired.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        carModeCloseButton?.setOnClickListener {
            context?.let {
                CarModeUtility.onCarModeExit(it)
            }
        }

        alexaFabViewController = CarModeAlexaFabViewController(alexaFloatingActionButton, PageType.CAR_MODE_PRESET_LIST)
        initMiniTransport()
        context?.let { minSwipeDistance = ViewConfiguration.get(it).scaledTouchSlop }

        setPresetContainerSwipeListener()
    }
}
