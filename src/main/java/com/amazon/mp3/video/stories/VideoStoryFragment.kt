/*
 * Runs the full-screen, portrait-locked pager of video stories. It takes a list of story ids and a
 * selected id, then either dispatches methods that load their playback templates or observes
 * templates that were already requested. Each template becomes a PlaybackRequest for
 * VideoStoryPlayback and a page for VideoStoryItemAdapter. Page selection drives playback: each
 * selected position is played when the fragment is resumed, swipe metrics are sent, and stories
 * are prefetched near the queue end. VideoStoryPlayback reports back through the content, position
 * and screen callbacks, which drive the spinner, the single progress bar and auto-advance. Every
 * exit path sets a termination reason and ends in close(), which sends metrics, removes the
 * listeners added in onViewCreated and shuts playback down.
 */
package com.amazon.mp3.video.stories

import CoreInterface.v1_0.Method

import DrateNo.v1_0.ImmutableTrack
import DrateNo.v1_0.PlayableContent
import DrateNo.v1_0.Track
import DrateNo.v1_0.TriggerExternalActionMethod
import DrateNo.v1_0.TriggerExternalGenericPlaybackMethod
import DrateNo.v1_0.VideoStoryContent

import Touch.PlaybackTemplateInterface.v1_0.PlaybackTemplate
import Touch.VideoQueueTemplateInterface.v1_0.VideoQueueTemplate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.activity.OnBackPressedCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager

import com.amazon.mp3.BounceBackViewPager
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.VideoStoryPrefetcher
import com.amazon.mp3.video.stories.metrics.UIPageViewEvents
import com.amazon.mp3.video.stories.playback.PlaybackRequest
import com.amazon.mp3.video.stories.storyqueue.StackingPageTransformer
import com.amazon.mp3.video.stories.storyqueue.VideoStoryItemAdapter
import com.amazon.mp3.video.stories.videostoryplayback.VideoStoryPlayback
import com.amazon.mp4.R
import com.amazon.music.events.types.EntityIdType
import com.amazon.music.events.types.EntityType
import com.amazon.music.explore.widgets.views.ErrorView
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.OnPlaybackEventListener
import com.amazon.music.metrics.mts.event.types.ResumeReason
import com.amazon.music.metrics.mts.event.types.TerminationReason
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.skyfire.ui.widgets.views.IconButtonView
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.BauhausLoadingView
import com.amazon.podcast.Podcast
import com.amazon.podcast.media.playback.Playback
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.ui.foundations.utils.LayoutParamUtils

import java.util.concurrent.TimeUnit

import kotlin.math.absoluteValue

import rx.schedulers.Schedulers

/**
 * Core view for the Video Stories screen and for video playback
 */
class VideoStoryFragment : BaseVideoStoryFragment<VideoQueueTemplate>(),
    VideoStoryPlayback.ContentStateCallback, VideoStoryPlayback.PositionCallback,
    VideoStoryPlayback.VideoScreenCallback {
    /**
     * Controller for regular app playback, created lazily on first use. It is paused when the
     * stories screen opens, and its events are listened to so that they can close the screen.
     */
    private val playbackController by lazy {
        PlaybackControllerProvider.getController(
            ControlSource.APP_UI
        )
    }
    /**
     * Podcast playback. It is paused on entry if it was the last thing played, and it is watched
     * through podcastPlaybackStateCallback.
     */
    private val playback: Playback by lazy { Podcast.getPlayback() }

    /**
     * Story ids in display order, read from the arguments or the saved state. They locate the
     * selected index before templates arrive, and they are joined into a string to compare with
     * the repository's requested ids.
     */
    private lateinit var storiesAsins: List<String>
    /**
     * Parsed from blockRefStr by splitting on commas and looked up by position with getOrNull, so
     * a short list gives null instead of throwing. An empty blockRefStr yields one empty entry.
     */
    private var blockRefs: List<String>? = null
    private lateinit var blockRefStr: String
    private lateinit var selectedAsin: String
    private lateinit var storyView: View
    private lateinit var spinner: BauhausLoadingView
    private lateinit var progressBarContainer: LinearLayout
    private lateinit var videoStoryItemAdapter: VideoStoryItemAdapter

    /**
     * Last selected page. It stays -1 until the first onPageSelected, which is how isFirstPlayback
     * recognises the initial landing.
     */
    private var currentPosition = -1
    /**
     * Passed to closeVideoStoriesPage by close(); it is set from outside through
     * setSwipeDownClose.
     */
    private var swipeDownClose = false
    /**
     * Cleared in onSaveInstanceState and set back to true in onResume. onDestroy therefore
     * restores an unspecified orientation only when no state was saved before the destroy.
     */
    private var changeOrientationBackToUnspecified = true

    /**
     * Width in density-independent pixels at or below which getScreenSize reports XS_SCREEN.
     */
    private val THRESHOLD_WIDTH = 359f
    private val XS_SCREEN = "XS_SCREEN"
    private val SMALL_SCREEN = "SMALL_SCREEN"
    /**
     * Prefetching starts once the selected page is this many positions or fewer from the queue
     * size.
     */
    private val THRESHOLD_DIFFERENCE_TO_QUEUE_END = 5
    /**
     * Milliseconds from the story click to the first non-empty template list, written once by
     * updateAPIDelay.
     */
    var apiDelay: Long = 0
    private val CONNECTIVITY_ACTION: String = "android.net.conn.CONNECTIVITY_CHANGE"

    private val closeButtonIconSrc =
        "https://static.example/images/G/01/music-explore/ic_action_cancel.png"
    /**
     * Click timestamp in milliseconds, taken from the arguments and 0 when absent; it is the base
     * for apiDelay.
     */
    private var storyClickTime: Long = 0
    private var associateTag: String? = null
    /**
     * Loaded templates. This stays null until the first non-empty list arrives; from then on
     * getSelectedAsinIndex searches it instead of storiesAsins.
     */
    private var videoQueue: List<PlaybackTemplate>? = null
    /**
     * Placeholder requests, one per story id, built in onCreateView before any content loads;
     * getCurrentPlaybackRequest reads from this list.
     */
    private val playbackRequestsList: MutableList<PlaybackRequest> = mutableListOf()
    /**
     * Parent layout that overlays such as the error screen are added to; it is readable from
     * outside but assigned only in onCreateView.
     */
    lateinit var rootView: CoordinatorLayout
        private set
    lateinit var mStyleSheet: StyleSheet

    /**
     * Subscribes when the fragment is constructed and stores every emitted style sheet; because of
     * observeOn, the assignment runs on an IO scheduler thread.
     */
    init {
        StyleSheetProvider.getStyleSheetObservable()
            .observeOn(Schedulers.io())
            .subscribe { styleSheet -> mStyleSheet = styleSheet }
    }

    lateinit var videoPager: BounceBackViewPager
    lateinit var videoStoryPlayback: VideoStoryPlayback
    private lateinit var videoStoryPrefetcher: VideoStoryPrefetcher
    private lateinit var closeButton: IconButtonView

    companion object {
        /**
         * Builds the fragment with an arguments bundle whose keys must match those read in
         * onCreate and written in onSaveInstanceState. The id list is stored as an array, and a
         * null click time is stored as null, which Bundle.getLong reads back as 0.
         */
        fun newInstance(
            storiesAsins: List<String>,
            blockRefStr: String,
            selectedAsin: String,
            storyClickTime: Long?,
            associateTag: String?
        ): VideoStoryFragment {
            val videoStoryFragment = VideoStoryFragment()
            videoStoryFragment.arguments = bundleOf(
                "storiesAsin" to storiesAsins.toTypedArray(),
                "blockRefs" to blockRefStr,
                "selectedAsin" to selectedAsin,
                "storyClickTime" to storyClickTime,
                "associateTag" to associateTag
            )
            return videoStoryFragment
        }
    }

    /**
     * Close the video story pages.
     * Send the metrics before navigate away from this page
     */
    fun close() {
        // While a video is playing, its termination metric uses the reason already set on the
        // request, or USER_STOP when none was set.
        if (videoStoryPlayback.isPlaying) {
            val terminationReason = videoStoryPlayback.getCurrentRequest()?.terminationReason
                ?: TerminationReason.USER_STOP
            videoStoryPlayback.sendVideoPlaybackTerminatedMetrics(terminationReason)
        }
        // If no content ever became ready (onContentReady sets firstPlaybackStarted), a
        // CLOSE_PLAYER termination is sent as well. The two checks are independent, so both can
        // send.
        if (!videoStoryPlayback.firstPlaybackStarted) {
            videoStoryPlayback.sendVideoPlaybackTerminatedMetrics(TerminationReason.CLOSE_PLAYER)
        }
        // Listeners are removed before shutdown, so playback, podcast and connectivity callbacks
        // stop calling into this fragment.
        unRegisterListeners()

        videoStoryPlayback.sendVideoStreamedMetrics()
        videoStoryPlayback.shutdown()

        // swipeDownClose tells the page-closing helper whether the exit came from a swipe down.
        VideoStoriesUtil.closeVideoStoriesPage(requireActivity(), swipeDownClose)
    }

    /**
     * Handle the template method based on different types
     */
    override fun onHandleTemplateMethod(ownerId: String?, method: Method?) {
        // Generic playback goes to the app player, external actions go to onHandleExternalAction,
        // and every other method falls through to the base class.
        when (method) {
            is TriggerExternalGenericPlaybackMethod -> handleGenericPlaybackMethod(method)
            is TriggerExternalActionMethod -> onHandleExternalAction(method)
            else -> super.onHandleTemplateMethod(ownerId, method)
        }
    }

    /**
     * Handle the external action based on its name
     */
    override fun onHandleExternalAction(method: TriggerExternalActionMethod) {
        // The four open-detail actions first leave the stories screen with ACTION_BUTTON_CLICKED.
        // Every method, including names not listed here, is still passed to the base class
        // afterwards.
        when (method.name()) {
            "OPEN_ARTIST_DETAIL", "OPEN_PODCAST_LINK", "OPEN_ALBUM_DETAIL", "OPEN_PLAYLIST_DETAIL" -> {
                videoStoryPlayback.updateTerminationReason(TerminationReason.ACTION_BUTTON_CLICKED)
                close()
            }

            "DISPLAY_ERROR_SCREEN" -> displayErrorScreen(method)
        }
        super.onHandleExternalAction(method)
    }

    /**
     * Set the video queue of the player and the adapter from the bound template
     */
    override fun onBindTemplate(ownerId: String, template: VideoQueueTemplate) {
        // The queue is set with autostart off; playback begins later, through page selection or
        // onResume.
        super.onBindTemplate(ownerId, template)
        videoStoryPlayback.setVideoQueue(createVideoQueue(template.videoQueue().videoItems()), false)
        // The adapter receives the same item list, so pager positions and queue positions refer to
        // the same story.
        videoStoryItemAdapter.setVideoQueue(template.videoQueue().videoItems())
    }

    override fun onCreateAndBindTemplate(ownerId: String, template: VideoQueueTemplate) {
        onCreateTemplate(ownerId, template)
        onBindTemplate(ownerId, template)
    }

    /**
     * Lifecycle State function from BaseVideoStoryFragment
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes priority over the original arguments; both use the same keys. Missing
        // values fall back to an empty list, empty strings and 0.
        val args = savedInstanceState ?: arguments
        storiesAsins = args?.getStringArray("storiesAsin")?.toList() ?: emptyList()
        blockRefStr = args?.getString("blockRefs") ?: ""
        selectedAsin = args?.getString("selectedAsin") ?: ""
        storyClickTime = args?.getLong("storyClickTime") ?: 0
        associateTag = args?.getString("associateTag")
    }

    /**
     * Life cycle state function from BaseVideoStoryFragment
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Locks the screen to portrait while stories show; onDestroy unlocks it unless state was
        // saved first.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        storyView = inflater.inflate(R.layout.video_story_template_view, container, false)

        // init views
        spinner = storyView.findViewById(R.id.video_playback_loading_spinner)
        videoPager = storyView.findViewById(R.id.video_story_pager)
        rootView = storyView.findViewById(R.id.video_story_layout_view)

        // Playback and the adapter are created here, so every method that touches them must run
        // after onCreateView.
        videoStoryPlayback = VideoStoryPlayback(this)
        videoStoryItemAdapter = VideoStoryItemAdapter(childFragmentManager, this)
        // One block ref per story position, so "a,b" gives ["a", "b"].
        blockRefs = blockRefStr.split(",")


        // Pause regular playback
        playbackController.pause()

        // Podcast playback is paused only when it was the last thing played, so it does not sound
        // over the video.
        if (playback.isPodcastLastPlayed) {
            playback.pause()
        }

        // set up view pager
        videoPager.isClickable = true
        // The initial page is the selected story's index in storiesAsins, because templates have
        // not loaded yet.
        videoPager.setCurrentItem(getSelectedAsinIndex(), false)

        // set up page change callback to control video played
        videoPager.setPageTransformer(false, StackingPageTransformer())

        // Page selection is the one place where queue positions are played. Swipes, the
        // auto-advance after a finished video and calls to setCurrentItem all start playback from
        // here.
        videoPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, arg: Int) {}
            override fun onPageSelected(position: Int) {
                // currentItem already equals the new position, so its page shows a preview image
                // until onContentReady hides it.
                videoStoryItemAdapter.getFragment(videoPager.currentItem)?.showPreviewImage()
                // The reason comes from comparing with the previous position. A user swipe from 2
                // to 3 gives NEXT and a SKIP_NEXT event, and a swipe from 3 to 2 gives PREV and a
                // SKIP_PREVIOUS event. The first landing on the selected story and the advance
                // after a finished video give null and send no click event.
                val videoChangeReason: VideoChangeReason? = when {
                    position > currentPosition -> {
                        if (isFirstPlayback(position) || videoStoryPlayback.isPlaybackFinished()) {
                            null
                        } else {
                            videoStoryPlayback.sendUIClickEvent(
                                ActionType.SKIP_NEXT,
                                InteractionType.SWIPE
                            )
                            VideoChangeReason.NEXT
                        }
                    }

                    position < currentPosition -> {
                        videoStoryPlayback.sendUIClickEvent(
                            ActionType.SKIP_PREVIOUS,
                            InteractionType.SWIPE
                        )
                        VideoChangeReason.PREV
                    }

                    else -> null
                }

                // Resets the single shared progress bar, so the new page starts from zero.
                if (progressBarContainer.childCount > 0) {
                    (progressBarContainer.getChildAt(0) as ProgressBar).progress = 0
                }

                // Updated before playing, so the next selection is compared against this page.
                currentPosition = position
                // In the background the position is still recorded, but playback waits for
                // onResume.
                if (isActivityInForeground()) {
                    videoStoryPlayback.playQueuePosition(position, videoChangeReason)
                }
                // Every page change rechecks whether playback is allowed on the current network,
                // and this check may close the screen.
                checkWifiPlaying()

                // With a queue size of 20, selecting any position from 15 upward triggers a
                // prefetch.
                if (shouldPrefetchStories(position)) {
                    videoStoryPrefetcher.prefetchStories()
                }
                videoStoryPlayback.setProgress(0)
            }
        })


        // System window insets are handed to the adapter for its pages and then returned consumed,
        // so they are not applied again further down.
        ViewCompat.setOnApplyWindowInsetsListener(videoPager) { view, insets ->
            (view as ViewPager).adapter.let {
                val adapter = it as VideoStoryItemAdapter
                adapter.setWindowInsets(insets)
                insets.consumeSystemWindowInsets()
            }
        }
        videoStoryItemAdapter.setContainer(videoPager)
        videoPager.adapter = videoStoryItemAdapter

        // set up close button
        closeButton = storyView.findViewById(R.id.video_story_close_button)
        // Must be found before any page selection or content callback, since all of them read
        // progressBarContainer.
        progressBarContainer = storyView.findViewById(R.id.video_story_progress_bar_container)

        // The page view is reported only on a fresh start, not when the fragment is recreated from
        // saved state. The block ref is the one at the selected index, or an empty string when
        // there is none.
        if (savedInstanceState == null) {
            val blockRef = blockRefs?.getOrNull(getSelectedAsinIndex()) ?: ""
            UIPageViewEvents.sendPageViewMetrics(
                blockRef,
                PageType.NOW_PLAYING_VIDEO_STORY.name, null, null, associateTag
            )
        }

        // add notch support
        handleNotch()
        // Bind close button click event
        bindCloseButton()

        // update the margins to adjust to different screen size(XS)
        val screenSize = getScreenSize()
        // Screens of 359 dp or less get tighter side margins (video_player_base_margin instead of
        // large_padding). Their progress bar also sits large_padding from the top instead of
        // spacer_huge. setMargins takes left, right, top, bottom in that order.
        if (screenSize == XS_SCREEN) {
            setMargins(
                progressBarContainer,
                ViewGroup.LayoutParams.MATCH_PARENT,
                (resources.getDimension(R.dimen.videoQueueProgressBarContainerHeight)).toInt(),
                (resources.getDimension(R.dimen.video_player_base_margin)).toInt(),
                (resources.getDimension(R.dimen.video_player_base_margin)).toInt(),
                (resources.getDimension(R.dimen.large_padding)).toInt(),
                (resources.getDimension(R.dimen.medium_padding)).toInt()
            )
            setMargins(
                closeButton,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (resources.getDimension(R.dimen.video_player_base_margin)).toInt(),
                (resources.getDimension(R.dimen.video_player_base_margin)).toInt(),
                (resources.getDimension(R.dimen.spacer_base)).toInt(),
                (resources.getDimension(R.dimen.spacer_base)).toInt()
            )
        } else {
            setMargins(
                progressBarContainer,
                ViewGroup.LayoutParams.MATCH_PARENT,
                (resources.getDimension(R.dimen.videoQueueProgressBarContainerHeight)).toInt(),
                (resources.getDimension(R.dimen.large_padding)).toInt(),
                (resources.getDimension(R.dimen.large_padding)).toInt(),
                (resources.getDimension(R.dimen.spacer_huge)).toInt(),
                (resources.getDimension(R.dimen.medium_padding)).toInt()
            )
            setMargins(
                closeButton,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (resources.getDimension(R.dimen.large_padding)).toInt(),
                (resources.getDimension(R.dimen.large_padding)).toInt(),
                (resources.getDimension(R.dimen.spacer_base)).toInt(),
                (resources.getDimension(R.dimen.spacer_base)).toInt()
            )
        }

        // Builds one placeholder request per story id before any content arrives.
        populateQueue(storiesAsins)
        // Created here because onViewCreated, which runs right after, needs it to build the
        // initial methods.
        videoStoryPrefetcher = VideoStoryPrefetcher(this)

        // Add a callback to the activity that is closed only when this fragment is attached
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // The callback is tied to viewLifecycleOwner, so it is removed together with the
                // view. While it is active it takes every back press, sends a GO_BACK event and
                // closes with CLOSE_PLAYER.
                override fun handleOnBackPressed() {
                    videoStoryPlayback.sendUIClickEvent(
                        ActionType.GO_BACK,
                        InteractionType.SWIPE
                    )
                    videoStoryPlayback.updateTerminationReason(TerminationReason.CLOSE_PLAYER)
                    close()
                }
            })


        return storyView
    }

    /**
     * Lifecycle function from BaseVideoStoryFragment
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered here and removed only in close(); each call also registers the connectivity
        // receiver again.
        registerListeners()

        // If we already requested these stories, just attach our observer.
        // We must verify that the requested story should be the same to be reused.
        val requestedStoryIds = VideoStoryPlaybackDataRepository.get().requestedStoryIds

        // Repository ids are compared with storiesAsins joined by ", ", so the same ids in another
        // order count as a new request and are loaded again. Reuse only attaches an observer; a
        // new request dispatches the methods that the prefetcher serializes.
        if (requestedStoryIds == null || requestedStoryIds != storiesAsins.joinToString()) {
            val methods = videoStoryPrefetcher.getSerializedMethods(storiesAsins)
            setInitialMethodsAndRun(methods as List<Method>)
        } else {
            // Set video queue template observer
            setVideoQueueTemplateObserver()
        }
    }

    override fun onPause() {
        super.onPause()
        // onResume later restarts or resumes playback unless the current request's status is
        // PAUSED.
        videoStoryPlayback.pause(VideoChangeReason.ENTER_BACKGROUND)
    }

    /**
     * Subscribes this fragment to VideoStoryPlayback's position, content and screen callbacks, to
     * the app and podcast players, and to connectivity broadcasts. unRegisterListeners undoes each
     * of these, so the two methods must be changed together.
     */
    fun registerListeners() {
        videoStoryPlayback.addPositionCallback(this)
        videoStoryPlayback.addContentStateCallback(this)
        videoStoryPlayback.setVideoScreenCallback(this)
        with(playbackController) {
            addOnPlaybackEventListener(mPlaybackEventListener)
        }

        playback.addStateCallback(podcastPlaybackStateCallback)
        registerNetworkManager()
    }


    fun unRegisterListeners() {
        videoStoryPlayback.removePositionCallback(this)
        videoStoryPlayback.removeContentStateCallback(this)
        videoStoryPlayback.removeVideoScreenCallback()
        with(playbackController) {
            removeOnPlaybackEventListener(mPlaybackEventListener)
        }

        playback.removeStateCallback(podcastPlaybackStateCallback)
        // Removes the receiver that registerNetworkManager added.
        activity?.unregisterReceiver(networkManager)
    }

    /**
     * Closes the stories screen on event type 14 from the app player and ignores every other event
     * type.
     */
    private val mPlaybackEventListener =
        OnPlaybackEventListener { eventType, _ ->
            when (eventType) {
                14 -> close()
                else -> {}
            }
        }

    /**
     * Closes the screen when podcast playback reports state 3 or 6; all other states are ignored.
     */
    private val podcastPlaybackStateCallback: Playback.StateCallback =
        Playback.StateCallback { playbackState ->
            when (playbackState) {
                3, 6 -> close()
                else -> {}
            }
        }


    /**
     * Only one progress bar is ever added, and later calls return early. Its width is the
     * container's width at the moment of the call.
     */
    private fun initProgressBar() {
        if (progressBarContainer.childCount > 0) {
            return
        }
        val progressBar =
            ProgressBar(
                context, null,
                0, R.style.VideoQueueProgressBar
            )
        val params =
            LinearLayout.LayoutParams(
                progressBarContainer.width,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        progressBarContainer.addView(progressBar, params)
    }

    /**
     * Arguments arrive as left, right, top, bottom and are reordered for LayoutParamUtils, which
     * expects left, top, right, bottom after the flag.
     */
    private fun setMargins(
        view: View,
        width: Int,
        height: Int,
        left: Int,
        right: Int,
        top: Int,
        bottom: Int
    ) {
        LayoutParamUtils.setLayoutMargins(view, width, height, false, left, top, right, bottom)
    }

    /**
     * Width in dp is pixels divided by density. For example, 1080 px at density 3.0 is 360 dp,
     * giving SMALL_SCREEN, while 1080 px at 3.5 is about 308.6 dp, giving XS_SCREEN.
     */
    private fun getScreenSize(): String {
        val resources: Resources = this.resources
        val metrics: DisplayMetrics = resources.displayMetrics
        return if ((metrics.widthPixels / metrics.density) <= THRESHOLD_WIDTH) XS_SCREEN else SMALL_SCREEN
    }

    /**
     * The bar's max is the playback duration and its progress is the playback position, so both
     * use whatever unit VideoStoryPlayback reports. Nothing happens when there is no bar yet.
     */
    private fun bindProgressBar(duration: Int) {
        val progressBar = progressBarContainer.getChildAt(0) as ProgressBar?
        progressBar?.max = duration
        progressBar?.progress = 0
    }

    /**
     * Fades out over 100 ms after a 130 ms delay; the spinner stays in the layout at alpha 0.
     */
    private fun hideSpinner() {
        spinner.animate()
            .alpha(0f)
            .setStartDelay(130)
            .setDuration(100)
            .start()
    }

    /**
     * Fades in over 100 ms with no delay, reversing hideSpinner.
     */
    private fun scheduleShowSpinner() {
        spinner.animate()
            .alpha(1f)
            .setDuration(100)
            .start()
    }

    // Check if the position is the first Playback based on the requested storyID
    private fun isFirstPlayback(position: Int): Boolean {
        // True only for the selected story's position before any page has been selected, which is
        // the initial landing that must not count as a swipe.
        return getSelectedAsinIndex() == position && currentPosition == -1
    }

    private fun handleGenericPlaybackMethod(method: TriggerExternalGenericPlaybackMethod) {
        // Only the first content item is played. Track durations arrive in seconds and are
        // converted to milliseconds; other content is passed through unchanged.
        val playableContent: PlayableContent? = method.content()?.get(0)
        val content = when (playableContent) {
            is Track -> updateTrackDurationToMilliSeconds(playableContent)
            else -> playableContent
        }

        content?.let {
            playbackProvider.play(it, requireContext())
            playbackProvider.seekTo(toMilliSeconds(0))
        }

        // The screen closes even when there was no content to play.
        videoStoryPlayback.updateTerminationReason(TerminationReason.ACTION_BUTTON_CLICKED)
        close()
    }

    private fun checkWifiPlaying() {
        // When playback is blocked, the screen closes first, and the Wi-Fi error dialog is then
        // shown if an activity is still attached.
        if (context != null && VideoStoriesUtil.shouldBlockPlayingVideoStories(context!!)) {
            close()
            activity?.let {
                VideoStoriesUtil.displayWifiErrorDialog(
                    requireContext(),
                    it
                )
            }
        }
    }

    /**
     * Texts come from the method's context map under fixed keys. The error view is added on top of
     * rootView, and its button closes the screen.
     */
    private fun displayErrorScreen(method: TriggerExternalActionMethod) {
        val errorView = ErrorView(context)
        errorView.setPrimaryText(method.context()["PRIMARY_TEXT"])
        errorView.setSecondaryText(method.context()["SECONDARY_TEXT"])
        errorView.setButtonText(method.context()["BUTTON_TEXT"])
        errorView.setButtonClickListener(View.OnClickListener {
            close()
        })
        rootView.addView(errorView)
    }

    // Returns the index of the selected story
    private fun getSelectedAsinIndex(): Int {
        // Loaded templates are searched first, and the raw id list is used before they arrive.
        // With storiesAsins [A, B, C] and B selected, the result is 1; an id that is not found
        // gives 0. The returns inside forEachIndexed exit the whole function, because the lambda
        // is inlined.
        val videoQueue = videoQueue
        if (videoQueue != null) {
            videoQueue.forEachIndexed { index, playbackTemplate ->
                run {
                    // Every template's content is cast to VideoStoryContent.
                    val content = (playbackTemplate.playableContent() as VideoStoryContent)
                    if (content.asin() == selectedAsin) {
                        return index
                    }
                }
            }
            return 0
        } else {
            storiesAsins.forEachIndexed { index, s ->
                run {
                    if (s == selectedAsin) {
                        return index
                    }
                }
            }
            return 0
        }

    }

    /**
     * Returns 0 when no bar exists, so onContentReady binds the first nonzero duration it sees.
     */
    private fun getProgressBarDuration(): Int {
        return if (progressBarContainer.childCount == 0) {
            0
        } else {
            (progressBarContainer.getChildAt(0) as ProgressBar?)?.max ?: 0
        }
    }

    /**
     * Called by VideoStoryPlayback through VideoScreenCallback to get the render surface for a
     * queue position from the adapter's page.
     */
    override fun getTextureView(queuePosition: Int): TextureView? {
        return videoStoryItemAdapter.getTextureView(queuePosition)
    }

    /**
     * Convert the seconds into milliseconds
     * @param duration time in seconds
     */
    private fun toMilliSeconds(duration: Int?): Int {
        // For example, 30 seconds becomes 30000, and a null duration becomes 0.
        return TimeUnit.MILLISECONDS.convert((duration ?: 0).toLong(), TimeUnit.SECONDS)
            .toInt()
    }

    /**
     * Convert track's duration from seconds to milliseconds
     */
    private fun updateTrackDurationToMilliSeconds(track: Track): Track {
        // The builder copies every value from the track and replaces only the duration; the
        // original track is not changed.
        val duration = toMilliSeconds(track.duration())
        val modifiedTrack = ImmutableTrack.builder().from(track).duration(duration).build()
        return modifiedTrack as Track
    }

    // Set the video queue with the template received
    private fun setPlayerQueueAndViewPageAdapter(playbackTemplates: List<PlaybackTemplate>) {
        // Autostarts only when resumed, otherwise onResume starts playback. The pager then jumps
        // without animation to the selected story's index within the loaded templates.
        videoStoryPlayback.setVideoQueue(createVideoQueue(playbackTemplates), isActivityInForeground())

        videoStoryItemAdapter.setVideoQueue(playbackTemplates)
        videoPager.setCurrentItem(getSelectedAsinIndex(), false)
    }

    // Observe the requested playback templates and set the video queue once a non-empty list arrives
    private fun setVideoQueueTemplateObserver() {
        // Observed with viewLifecycleOwner, so updates stop when the view goes away. Null or empty
        // lists are ignored. updateAPIDelay runs before videoQueue is assigned because it measures
        // only while the queue is still null, so only the first arrival is timed.
        VideoStoryPlaybackDataRepository.get().playbackTemplates.observe(
            viewLifecycleOwner
        ) { t ->
            if (t?.isNotEmpty() == true) {
                updateAPIDelay()
                videoQueue = t
                setPlayerQueueAndViewPageAdapter(videoQueue!!)
            }
        }
    }

    fun setInitialMethodsAndRun(initialMethods: List<Method>) {
        // Stores the methods with the base class and dispatches them immediately under this
        // fragment's owner id.
        setInitialMethods(initialMethods)
        methodsDispatcher.dispatchMethods(ownerId, initialMethods)
    }

    // Add all the story ids to the playbackRequestsList
    private fun populateQueue(asinsList: List<String>) {
        //Initialize queue with asin ids
        for (asin in asinsList) {
            val playbackRequest = createPlaybackRequestWithoutContent(asin)
            playbackRequestsList.add(playbackRequest)
        }
    }

    // Create a PlaybackRequest for each PlaybackTemplate
    // Return a list of VideoRequests
    private fun createVideoQueue(playbackTemplates: List<PlaybackTemplate>): MutableList<PlaybackRequest> {
        // A template's list position picks its block ref, so templates must be in the same order
        // as the comma-separated block refs.
        val playbackRequests: MutableList<PlaybackRequest> = mutableListOf()
        playbackTemplates.forEachIndexed { index: Int, playbackTemplate: PlaybackTemplate ->
            playbackRequests.add(createPlaybackRequest(playbackTemplate, index))
        }
        return playbackRequests
    }

    // Retrieve playbackTemplate, create and return a PlaybackRequest based on that template
    private fun createPlaybackRequest(
        playbackTemplate: PlaybackTemplate,
        index: Int
    ): PlaybackRequest {
        val videoStoryContent = playbackTemplate.playableContent() as VideoStoryContent
        // Every request carries the selected story's index as playbackIndex, not its own position;
        // its own position only selects the block ref.
        val playbackIndex = getSelectedAsinIndex()
        val blockRef = blockRefs?.getOrNull(index)
        // Only the selected story is marked to start automatically.
        val startAutomatically = (videoStoryContent.asin()) == selectedAsin
        val videoResourceType: VideoResourceType = VideoResourceType.BROWSE
        val additionalParams: MutableMap<String, String> = mutableMapOf()
        val asinUiPosition = videoStoryContent.asin()
        val selectedAsinUiPosition = selectedAsin
        val tvAsin = videoStoryContent.asin()
        val asinType = EntityIdType.ASIN.metricValue
        val contentType = EntityType.VIDEO.metricValue
        val videoType = VideoType.VIDEO_STORY
        val requestedPlaybackState = VideoPlaybackState.PLAYING

        return PlaybackRequest(
            playbackTemplate,
            videoStoryContent,
            playbackIndex,
            blockRef,
            startAutomatically,
            false,
            false,
            videoResourceType,
            additionalParams,
            asinUiPosition,
            selectedAsinUiPosition,
            tvAsin,
            asinType,
            contentType,
            videoType,
            null,
            null,
            requestedPlaybackState
        )
    }

    fun getCurrentPlaybackRequest(): PlaybackRequest? {
        // Reads the placeholder list rather than the loaded queue; returns null when the list is
        // shorter than the selected index.
        return playbackRequestsList.getOrNull(getSelectedAsinIndex())
    }


    fun isActivityInForeground(): Boolean {
        // True only while the fragment is resumed, from onResume until onPause.
        return lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    }

    fun shouldPrefetchStories(currIndex: Int): Boolean {
        val queueSize = videoStoryPlayback.videoQueueSize
        // With a queue size of 20, index 15 leaves 5 and prefetches, while index 14 leaves 6 and
        // does not. absoluteValue makes an index past the size count as near the end.
        val indexLeft = (queueSize - currIndex).absoluteValue
        return indexLeft <= THRESHOLD_DIFFERENCE_TO_QUEUE_END
    }

    fun setPageSwipeForVideoPager(isSwipeable: Boolean) {
        videoPager.setPageSwipeEnabled(isSwipeable)
    }

    private fun createPlaybackRequestWithoutContent(playbackAsin: String): PlaybackRequest {
        // For every placeholder, both playbackIndex and the block ref come from the selected
        // story's index; the template and content stay null until templates load.
        val selectedAsinIndex = getSelectedAsinIndex()
        val playbackIndex = getSelectedAsinIndex()
        val blockRef = blockRefs?.getOrNull(selectedAsinIndex)
        val startAutomatically = (playbackAsin) == selectedAsin
        val videoResourceType: VideoResourceType = VideoResourceType.BROWSE
        val additionalParams: MutableMap<String, String> = mutableMapOf()
        val asinUiPosition = playbackAsin
        val selectedAsinUiPosition = selectedAsin
        val tvAsin = playbackAsin
        val asinType = EntityIdType.ASIN.metricValue
        val contentType = EntityType.VIDEO.metricValue
        val videoType = VideoType.VIDEO_STORY
        val requestedPlaybackState = VideoPlaybackState.PLAYING
        return PlaybackRequest(
            null,
            null,
            playbackIndex,
            blockRef,
            startAutomatically,
            false,
            false,
            videoResourceType,
            additionalParams,
            asinUiPosition,
            selectedAsinUiPosition,
            tvAsin,
            asinType,
            contentType,
            videoType,
            null,
            null,
            requestedPlaybackState
        )
    }

    fun setSwipeDownClose(swipeDownClose: Boolean) {
        // Read by close(), which passes it on to the page-closing helper.
        this.swipeDownClose = swipeDownClose
    }

    // Handle close button click event
    private fun bindCloseButton() {
        // A tap sends a close event tagged with the selected story id, then closes with
        // CLOSE_PLAYER.
        closeButton.setOnClickListener {
            videoStoryPlayback.sendUIClickEvent(
                ActionType.CLOSE_VIDEO_STORY_SCREEN,
                InteractionType.TAP, selectedAsin
            )
            videoStoryPlayback.updateTerminationReason(TerminationReason.CLOSE_PLAYER)
            close()
        }
        closeButton.visibility = View.VISIBLE
        closeButton.setImage(closeButtonIconSrc)
    }

    /**
     * Each connectivity broadcast triggers a check of the connection and an attempt to resume
     * playback.
     */
    private val networkManager: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(cxt: Context, intent: Intent) {
            checkConnectionAndResumePlayback()
        }
    }

    fun checkConnectionAndResumePlayback() {
        try {
            // Acts only when some connection exists: it rechecks whether playback is blocked,
            // which may close the screen, then asks playback to resume. A NullPointerException
            // from these calls is printed and not propagated.
            if (ConnectivityUtil.hasAnyInternetConnection(context)) {
                checkWifiPlaying()
                videoStoryPlayback.resumePlaybackAfterConnectionRestored()
            }
        } catch (ex: NullPointerException) {
            ex.printStackTrace()
        }

    }

    // Show the spinner while the content is loading
    override fun onContentLoading() {
        // Shown while content loads; onContentReady hides it again.
        scheduleShowSpinner()
    }

    // Update the player status and hide preview image
    override fun onContentReady() {
        hideSpinner()
        initProgressBar()
        // Once set, close() no longer reports a CLOSE_PLAYER termination for playback that never
        // started.
        videoStoryPlayback.firstPlaybackStarted = true
        videoStoryItemAdapter.getFragment(videoPager.currentItem)?.hidePreviewImage()
        // Plays only if the current request is not PAUSED and the fragment is resumed.
        if (videoStoryPlayback.getCurrentRequest()?.playbackStatus != VideoPlaybackState.PAUSED) {
            if (isActivityInForeground()) {
                videoStoryPlayback.play()
            }
        }
        // Rebinds only when the duration differs, such as a bar still at 0 or still holding the
        // previous video's length after a swipe; rebinding also resets progress to 0.
        if (getProgressBarDuration() != videoStoryPlayback.duration) {
            bindProgressBar(videoStoryPlayback.duration)
        }
    }


    /**
     * Triggered once the current video playback is finished
     */
    override fun onPlaybackFinished() {
        // In a queue of 5, finishing position 4 closes with TRACK_FINISHED, while finishing
        // positions 0 to 3 scrolls right.
        if (videoPager.currentItem >= videoStoryPlayback.videoQueueSize - 1) {
            videoStoryPlayback.updateTerminationReason(TerminationReason.TRACK_FINISHED)
            close()
            return
        }
        //send video streamed metrics before a video playback ends
        videoStoryPlayback.sendVideoStreamedMetrics()
        // Metrics for the finished video are sent here, since the following page change reports no
        // skip for it.
        videoStoryPlayback.sendVideoPlaybackTerminatedMetrics(TerminationReason.TRACK_FINISHED, "")
        // Moves to the next page, which fires onPageSelected; isPlaybackFinished then gives a null
        // change reason and no SKIP_NEXT event.
        videoPager.arrowScroll(View.FOCUS_RIGHT)
    }

    /**
     * Progress Bar UI control
     */
    override fun onPlaybackPositionChanged(
        queuePosition: Int,
        playbackPosition: Long
    ) {
        // Updates for any other queue position are ignored, so a late callback from an earlier
        // video cannot move the bar.
        if (videoPager.currentItem == queuePosition) {
            (progressBarContainer.getChildAt(0) as? ProgressBar)?.progress =
                playbackPosition.toInt()
            videoStoryPlayback.setProgress(playbackPosition.toInt())
        }
    }

    override fun onNewPlaybackStarted() {
        //do nothing for now
    }

    override fun onResume() {
        super.onResume()
        changeOrientationBackToUnspecified = true

        // Only resume play if current video is not in pause state
        if (videoStoryPlayback.getCurrentRequest()?.playbackStatus != VideoPlaybackState.PAUSED) {
            // If templates are loaded but nothing has played yet, the selected story starts.
            // Otherwise the request is marked as a user start and resumed through the connection
            // check, which does nothing while offline.
            if (videoQueue != null && videoStoryPlayback.getCurrentRequest() == null) {
                val startPosition = getSelectedAsinIndex()
                videoStoryPlayback.playQueuePosition(startPosition, VideoChangeReason.NONE)
            } else {
                videoStoryPlayback.getCurrentRequest()
                    ?.resumeReason = ResumeReason.USER_START
                checkConnectionAndResumePlayback()
            }
        }
    }

    /**
     * Let the content extend into the display cutout area
     */
    private fun handleNotch() {
        // The cutout mode exists only from API level 28, so older versions return early.
        if (Build.VERSION.SDK_INT < 28) {
            return
        }
        // Sets short-edges mode on the window attributes, letting content extend into the cutout
        // along the screen's short edges.
        val attributes: WindowManager.LayoutParams? = activity?.window?.attributes
        attributes?.layoutInDisplayCutoutMode =
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the portrait lock through the destroy that follows a save; onResume sets the flag
        // back to true.
        changeOrientationBackToUnspecified = false

        // Uses the same keys as newInstance, and onCreate reads them back.
        outState.putStringArray("storiesAsin", storiesAsins.toTypedArray())
        outState.putString("blockRefs", blockRefStr)
        outState.putString("selectedAsin", selectedAsin)
        outState.putLong("storyClickTime", storyClickTime)
        outState.putString("associateTag", associateTag)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A destroy while still added runs close(), which sends metrics, removes listeners and
        // shuts playback down.
        if (isAdded) {
            close()
        }

        // Goes back to normal when user close video story playback
        if (changeOrientationBackToUnspecified) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    private fun registerNetworkManager() {
        // Listens for the platform connectivity-change action; unRegisterListeners removes the
        // receiver.
        val intentFilter: IntentFilter = IntentFilter()
        intentFilter.addAction(CONNECTIVITY_ACTION)
        activity?.registerReceiver(networkManager, intentFilter)
    }

    private fun updateAPIDelay() {
        // Measured only while videoQueue is null, which means only for the first template list. A
        // click at 1000 ms and templates arriving at 1450 ms give 450.
        if (videoQueue == null) {
            apiDelay = System.currentTimeMillis() - storyClickTime
        }
    }
}
