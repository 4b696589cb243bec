/*
 * Shows the car-mode play queue as a brush-views list that is fed page by page from a
 * PlayQueueViewModel. onCreate subscribes to the stylesheet, and each stylesheet it receives
 * restyles the close button, the Alexa button and the title, then tries to build the list.
 * onActivityCreated wires up the view model. Each page it emits is either appended to the existing
 * adapter, when its page index grows, or triggers a full rebuild. setupBrushViews goes on only
 * once both a stylesheet and page data exist, so whichever arrives second builds the list, which
 * then scrolls to the playing item.
 */
package com.amazon.mp3.auto.carmode.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.auto.CarModeAlexaFabViewController
import com.amazon.mp3.brush.BrushViews
import com.amazon.mp3.catalog.fragment.BrowseViewsFactory
import com.amazon.mp3.catalog.fragment.datasource.repository.PlayQueueDataRepository
import com.amazon.mp3.catalog.fragment.viewmodel.PageViewModelFactoryProvider
import com.amazon.mp3.catalog.fragment.viewmodel.PlayQueueViewModel
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.providers.PlayQueueClickListener
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp4.R
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.uicontentview.ContentViewManager
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.enums.TargetType
import com.amazon.music.views.library.providers.BrushUriClickListenerProvider
import com.amazon.music.views.library.providers.EndlessScrollDataProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.views.BaseButton

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class CarModePlayQueueFragment : Fragment() {
    private val TAG: String = CarModePlayQueueFragment::class.java.simpleName
    private val playbackController: ActionValidatedPlaybackController =
        PlaybackControllerProvider.getController(ControlSource.APP_UI)
    private lateinit var closeButton: BaseButton
    private lateinit var alexaButton: BaseButton
    private lateinit var queueTitle: TextView
    private lateinit var root: ViewGroup
    private lateinit var playQueueRecyclerView: RecyclerView
    /**
     * Stylesheet subscription opened in onCreate and released in onDestroy.
     */
    private var subscription: Subscription? = null
    private var styleSheet: StyleSheet? = null
    private var viewModel: PlayQueueViewModel? = null
    /**
     * Last page emitted by the view model; its pageIndex is compared with each new emission and it
     * is the base passed to fetchMorePage.
     */
    private var pageModel: PageGridViewModel? = null
    /**
     * Stays null until setupBrushViews gets past its guard, so onLoadMorePage does nothing before
     * the first build.
     */
    private var playQueueBrushViews: BrushViews? = null
    private var playQueueClickListener: PlayQueueClickListener? = null
    private var contentViewManager: ContentViewManager? = null
    private var alexaFabViewController: CarModeAlexaFabViewController? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        activity?.let {
            playQueueClickListener = PlayQueueClickListener(it).apply {
                configMetricsArgs(PageType.CAR_MODE_PLAY_QUEUE, ActionType.PLAY_SONG)
            }
            val repository = PlayQueueDataRepository(
                    it, CloudQueueSequencer.isCloudQueuePlaying(), true
            )
            // Safe cast: if the factory returns another type, viewModel stays null and every later
            // viewModel call is skipped.
            viewModel = PageViewModelFactoryProvider.getViewModel(
                    this,
                    PageViewModelFactoryProvider.PlayQueueViewModelFactory(it.application, repository)
            ) as? PlayQueueViewModel
            viewModel?.setCarModePlayQueue(true)
            viewModel?.pageModelLiveData?.observe(
                    viewLifecycleOwner
            ) { pageGridViewModel: PageGridViewModel? ->
                val hasMore = pageModel?.pageIndex ?: 0 < pageGridViewModel?.pageIndex ?: 0
                viewModel?.updatePlayState()
                // Stored before branching so that onLoadMorePage and setupBrushViews read the new
                // page's models.
                pageModel = pageGridViewModel
                if(hasMore) {
                    onLoadMorePage()
                } else {
                    setupBrushViews()
                }
            }
            // Requests the first page of 20 items; loadMore uses the same size for later pages.
            viewModel?.fetchInitPage(20)
            UiPageViewEvent
                .builder(PageType.CAR_MODE_PLAY_QUEUE.getMetricValue())
                .build()
                .let {
                    MetricsHolder.getManager().handleEvent(it)
                }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // observeOn the main thread because the callback touches views.
        subscription = StyleSheetProvider.getStyleSheetObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    styleSheet = it
                    setupWidgets()
                    // Covers the case where the page data arrived before the stylesheet and the
                    // first build was skipped.
                    setupBrushViews()
                },
                {
                    Log.error(TAG, "Failed to fetch stylesheet", it)
                }
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        root = inflater.inflate(R.layout.fragment_car_mode_play_queue, container, false) as ViewGroup
        closeButton = root.findViewById(R.id.car_mode_play_queue_close_button)
        alexaButton = root.findViewById(R.id.car_mode_play_queue_alexa_button)
        queueTitle = root.findViewById(R.id.car_mode_play_queue_title)
        playQueueRecyclerView = root.findViewById(R.id.car_mode_play_queue)

        alexaFabViewController = CarModeAlexaFabViewController(alexaButton, PageType.CAR_MODE_PLAY_QUEUE)

        return root
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
        super.onDestroy()
    }

    private fun onLoadMorePage() {
        // Hands the latest page model's list to the existing adapter instead of recreating the
        // views.
        pageModel?.models?.let { listModels ->
            playQueueBrushViews?.updateAdapter(listModels)
        }
    }

    private fun scrollToPlayingContent() {
        val index = playbackController.currentIndex
        // A negative currentIndex, such as -1, leaves the scroll position unchanged.
        if (index >= 0) {
            playQueueRecyclerView.layoutManager?.scrollToPosition(index)
        }
    }

    private fun setupWidgets() {
        closeButton.setBackgroundResource(R.drawable.ic_chevron_caretdown)
        val styleBuilder = styleSheet?.getIconBuilder(IconSizeKey.LARGE, IconStyleKey.GLASS)
        closeButton.setOnClickListener(View.OnClickListener {
            // With an empty back stack, closing falls back to the activity's back handling;
            // otherwise it pops this fragment's entry.
            if (parentFragmentManager.backStackEntryCount == 0) {
                activity?.onBackPressed()
            } else {
                parentFragmentManager.popBackStack()
            }
        })
        // The same builder is reused below for the Alexa button, with an icon added.
        styleBuilder?.applyStyle(closeButton)

        val iconRes = if(AmazonApplication.getCapabilities().isShowAlexaIconInCarModeEnabled) {
            R.drawable.ic_alexa_bauhaus
        } else {
            R.drawable.ic_microphone
        }
        val drawable = ContextCompat.getDrawable(requireContext(), iconRes)
        drawable?.let {
            // If the drawable or the stylesheet is missing, the Alexa button keeps its unstyled
            // look.
            styleBuilder?.withIcon(it)?.applyStyle(alexaButton)
        }

        // Title is the name of the playing item's source collection; a null name leaves the
        // TextView empty.
        queueTitle.text = playbackController.currentMediaItem.sourceMediaCollectionInfo?.name
        styleSheet?.getFontStyle(FontStyleKey.HEADLINE_2)?.let { fontStyle ->
            FontUtil.applyFontStyle(queueTitle, fontStyle)
        }
    }

    fun setupBrushViews() {
        // A null viewModel does not block the build, because the comparison is true only for an
        // explicit false from hasPageData.
        val sheet = styleSheet
        // Skip until the stylesheet is loaded and the view model has page data
        if (sheet == null || viewModel?.hasPageData() == false) {
            return
        }
        // Each build gets a new ContentViewManager, and the brush views below are recreated,
        // replacing any earlier ones.
        contentViewManager = ContentViewManager()

        playQueueBrushViews = BrowseViewsFactory.createBrowseViewsV2(
                this,
                sheet,
                PageType.CAR_MODE_PLAY_QUEUE,
                playQueueClickListener,
                object : BrushUriClickListenerProvider {
                    override fun onClick(feature: String, clickStreamTag: String, targetType: TargetType?) {
                        // Not Needed
                    }
                },
                object : EndlessScrollDataProvider {
                    // Asks for the next page from the current pageModel. The result comes back
                    // through the LiveData observer, and its higher pageIndex routes it to
                    // onLoadMorePage.
                    override fun loadMore(page: Int, totalItems: Int) {
                        Log.debug(
                                TAG,
                                "scroll to page $page"
                        )
                        pageModel?.let {
                            viewModel?.fetchMorePage(it, page, 20)
                        }
                    }
                },
                contentViewManager,
                null
        )
        // The root view is created only when the current page has a models list.
        pageModel?.models?.let {
            playQueueBrushViews?.createRootView(
                    UserSubscriptionUtil.getUserSubscription(), it,
                    2, playQueueRecyclerView, root
            )
        }
        // Runs after every rebuild, so the list opens at the track that is playing.
        scrollToPlayingContent()
    }
}
