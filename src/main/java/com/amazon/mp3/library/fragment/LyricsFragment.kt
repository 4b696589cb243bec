/*
 * Runs a full-screen lyrics screen that ties a lyrics list, a mini player and a background image,
 * all looked up in the host activity, to the app-UI playback controller. The play-state listener
 * is added in onCreate and removed in onDestroy, while the lyrics-line listener is held only
 * between onStart and onStop, so position updates reach the list only while the screen is started.
 * Position updates flow from the controller into the list, taps on a line flow back as seeks, and
 * a change of track resets the list and loads lyrics for the new item. In stage mode, onCreate
 * locks the orientation and onDestroyView releases it. A page-view metric is sent when the view is
 * created and a click metric on each line tap.
 */
package com.amazon.mp3.library.fragment

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.dynamicbackground.DynamicBackgroundImageCondition
import com.amazon.mp3.dynamicbackground.DynamicBackgroundImagePublisher
import com.amazon.mp3.lyrics.item.LyricsLine
import com.amazon.mp3.playback.OnLyricsLineClickListener
import com.amazon.mp3.playback.OnNoLyricsDisplayedListener
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.mp3.playback.playbackcontrol.OnLyricsLineUpdateListener
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.playback.view.MiniPlayerViewController
import com.amazon.mp3.playback.view.MiniPlayerViewWithProgressBar
import com.amazon.mp3.playback.view.NowPlayingMiniPlayerViewController
import com.amazon.mp3.playback.view.PlayerView
import com.amazon.mp3.playback.view.lyrics.LyricsListViewContainer
import com.amazon.mp3.playback.view.lyrics.LyricsViewContainer
import com.amazon.mp3.playback.view.lyrics.ViewState
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp4.R
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.MediaItemId
import com.amazon.music.media.playback.OnPlayStateChangedListener
import com.amazon.music.media.playback.PlayStatus
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.ui.foundations.utils.LayoutParamUtils

class LyricsFragment :
    Fragment(),
    OnLyricsLineClickListener,
    OnNoLyricsDisplayedListener,
    OnLyricsLineUpdateListener,
    DynamicBackgroundImagePublisher.DynamicBackgroundSubscriber,
    OnPlayStateChangedListener {

    /**
     * Found through the activity in onViewCreated and nulled in onDestroyView, so callbacks
     * arriving outside that window fall through the safe calls.
     */
    private var mLyricsListViewContainer: LyricsListViewContainer? = null
    private var mMiniPlayerViewWithProgressBar: MiniPlayerViewWithProgressBar? = null
    private var mBackgroundImageView: ImageView? = null
    /**
     * Resolved on first use in onCreate; the same instance is used to add and remove every
     * listener.
     */
    private val mPlaybackController: ActionValidatedPlaybackController by lazy {
        PlaybackControllerProvider.getController(
            ControlSource.APP_UI
        )
    }
    /**
     * The item the lyrics were last loaded for, used as the baseline for detecting a track change.
     */
    private var mCurrentMediaItem: MediaItem? = null
    private var mMiniPlayerViewController: MiniPlayerViewController? = null
    /**
     * Read only in initLyricsViewContainer, so it must be set before the view is created; when
     * true the background image view is hidden.
     */
    var transparent: Boolean = false
    /**
     * Set true in onStop and false in onStart; dismiss checks it before popping the back stack.
     */
    private var mIsStopped: Boolean = false

    companion object {
        private val TAG = LyricsFragment::class.java.simpleName
    }

    override fun onResumeBackgroundImageUpdate() {
    }

    override fun onPauseBackgroundImageUpdate() {
    }

    override fun onBackgroundImageUpdate(bitmap: Bitmap?) {
        // Fed by the subscription made in initStyleSheet; before onViewCreated or after
        // onDestroyView the image view is null and the update is dropped.
        mBackgroundImageView?.setImageDrawable(BitmapDrawable(resources, bitmap))
    }

    /**
     * Read at call time, so onCreate, onDestroyView and onNoLyricsDisplayed each see the current
     * capability value.
     */
    private fun isStage(): Boolean {
        return AmazonApplication.getCapabilities().isYAImmerseEnabled
    }

    override fun onStart() {
        super.onStart()
        mPlaybackController.addOnLyricsLineUpdateListener(this)
        mIsStopped = false
    }

    override fun onStop() {
        super.onStop()
        mPlaybackController.removeOnLyricsLineUpdateListener(this)
        mIsStopped = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Seeds the track-change comparison in onPlayStateChanged.
        mCurrentMediaItem = mPlaybackController.currentMediaItem
        mPlaybackController.addOnPlayStateChangedListener(this)
        // only call the function when stage and when the user opens the lyric,
        // the initial  Orientation is not SCREEN_ORIENTATION_NOSENSOR
        if (isStage()) {
            if (activity?.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_NOSENSOR) {
                // onDestroyView later sets UNSPECIFIED, not whatever orientation was in effect
                // before this.
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The lyrics-line listener was already removed in onStop; this removes it again along with
        // the play-state listener from onCreate.
        mPlaybackController.removeOnLyricsLineUpdateListener(this)
        mPlaybackController.removeOnPlayStateChangedListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lookups go through the activity rather than the inflated view; a view absent from
        // the activity stays null and its setup steps are skipped.
        mLyricsListViewContainer =
            activity?.findViewById(R.id.LyricsListViewContainer)
        mMiniPlayerViewWithProgressBar = activity?.findViewById(R.id.mini_player_with_progress_bar)
        mBackgroundImageView = activity?.findViewById(R.id.BackgroundImageView)

        // initLyricsViewContainer reads mBackgroundImageView, so all three lookups must come
        // first; initStyleSheet then styles the already configured container.
        initLyricsViewContainer()
        initStyleSheet()
        hideActionBar()
        initMiniTransport()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs on every view creation, including when the view is recreated from the back stack.
        sendUiPageViewMetric()
        // With a null parent, no layout params from the container are applied to the inflated
        // root.
        return inflater.inflate(R.layout.fragment_lyrics, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mLyricsListViewContainer?.onDestroy()
        // The controller is cleared but not nulled; initMiniTransport replaces it on the next view
        // creation.
        mMiniPlayerViewController?.clear()
        mLyricsListViewContainer = null
        mMiniPlayerViewWithProgressBar = null
        mBackgroundImageView = null
        // Ends the subscription that initStyleSheet makes on each style-sheet emission.
        DynamicBackgroundImagePublisher.getInstance().unSubscribeBackgroundImageUpdate(this)
        // reset the Orientation
        if (isStage()) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-runs style setup so the grid-derived margins are recomputed for the new
        // configuration.
        initStyleSheet()
    }

    // implement of OnLyricsLineClickListener
    override fun onLyricsLineClicked(lyricsLine: LyricsLine?) {
        lyricsLine?.let {
            // Jumps playback to the tapped line's start time; a null line does nothing and sends
            // no metric.
            mPlaybackController.seek(it.startTime, 0)
            // Only a user pause is resumed; any other status is left as it is after the seek.
            if (mPlaybackController.getPlayStatus() === PlayStatus.USER_PAUSED) {
                mPlaybackController.play()
            }
            sendLyricsLineClickedMetric()
        }
    }

    // implementation of interface OnNoLyricsDisplayedListener
    override fun onNoLyricsDisplayed() {
        // In stage mode the activity handles the exit; otherwise the fragment pops the back stack
        // itself, and only while started.
        if (isStage()) {
            activity?.onBackPressed()
        } else {
            dismiss()
        }
    }

    // implement of OnLyricsLineUpdateListener
    override fun onLyricsLineUpdated(positionMillis: Long) {
        // Arrives only between onStart and onStop, because the listener is registered only in that
        // window.
        mLyricsListViewContainer?.setPlaybackTime(positionMillis)
    }

    public override fun onContextItemSelected(item: MenuItem): Boolean {
        // Returns false before initMiniTransport has created a controller.
        return mMiniPlayerViewController?.onContextItemSelected(item) ?: false
    }

    private fun dismiss() {
        // The back stack is only popped while the fragment is not stopped
        if (!mIsStopped) {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    override fun onPlayStateChanged() {
        // Forwarded on every state change, even when the track is unchanged.
        mLyricsListViewContainer?.setPlayStatus(mPlaybackController.playStatus)

        // Collapse the LyricsView if the track changed.
        val mediaItem = mPlaybackController.currentMediaItem
        // Uses equals, so a switch from null to an item, or from item A to item B, both count as a
        // change.
        if (mCurrentMediaItem != mediaItem) {
            mCurrentMediaItem = mPlaybackController.currentMediaItem
            // If the list is already null nothing is posted; the runnable re-reads the field, so
            // it does nothing if the view was destroyed before it runs.
            mLyricsListViewContainer?.post(
                Runnable {
                    mLyricsListViewContainer?.resetScrollPolicy()
                    mLyricsListViewContainer?.show(false)
                    // When the new item is null the list is reset and hidden but no lyrics are
                    // loaded.
                    mCurrentMediaItem?.let { mLyricsListViewContainer?.showLyricsForMediaItem(it) }
                }
            )
        }
    }

    private fun hideActionBar() {
        val fragmentActivity = activity
        // Only this host activity type has its action bar hidden; any other activity is left
        // untouched.
        if (fragmentActivity is NowPlayingFragmentActivity) {
            fragmentActivity.hideActionBar()
        }
    }

    private fun initLyricsViewContainer() {
        mLyricsListViewContainer?.apply {
            if (transparent) {
                mBackgroundImageView?.visibility = View.GONE
            }
            // The initial status and lyrics come from the controller directly, since no play-state
            // change may arrive before the first track change.
            setPlayStatus(mPlaybackController.getPlayStatus())
            val mediaItem = mPlaybackController.currentMediaItem
            mediaItem?.let { showLyricsForMediaItem(it) }
            changeToState(ViewState.FULL_SCREEN, false)
            setOnLyricsLineClickListener(this@LyricsFragment)
            setOnNoLyricsDisplayedListener(this@LyricsFragment)
            setIsFullScreen(true)
        }
    }

    private fun initMiniTransport() {
        val fragmentActivity = activity
        val miniPlayerView = mMiniPlayerViewWithProgressBar?.miniPlayerView
        miniPlayerView?.setMinimizeViewVisibility(View.VISIBLE)
        fragmentActivity?.let {
            // A new controller is built on each view creation and bound to this fragment for
            // context-menu handling.
            mMiniPlayerViewController = NowPlayingMiniPlayerViewController(
                it,
                miniPlayerView as PlayerView?,
                this
            )
            mMiniPlayerViewController?.refreshPlayer()
        }
    }

    private fun initStyleSheet() {
        // Each emitted style sheet restyles the list, resets its margins and renews the background
        // subscription.
        StyleSheetProvider.getStyleSheet().observe(this) { styleSheet ->
            mLyricsListViewContainer?.initStyleSheet(styleSheet)

            context?.let { context ->
                val gridSize = styleSheet.getGridSize(context)

                gridSize?.let { gridSizeNotNull ->
                    val stroke = gridSizeNotNull.marginSpace + gridSizeNotNull.columnSpace
                    (mLyricsListViewContainer as LyricsViewContainer?)?.let {
                        LayoutParamUtils.setLayoutMargins(
                            it,
                            -1,
                            -1,
                            false,
                            left = stroke,
                            right = stroke
                        )
                    }
                }
            }

            // Background bitmaps arrive through onBackgroundImageUpdate with the GLASS_1 overlay
            // alpha as the condition.
            DynamicBackgroundImagePublisher.getInstance().subscribeBackgroundImageUpdate(
                this@LyricsFragment,
                styleSheet,
                DynamicBackgroundImageCondition(colorOverlayAlphaKey = AlphaKey.GLASS_1)
            )
        }
    }

    private fun sendLyricsLineClickedMetric() {
        val asin: String? =
            MediaItem.getMediaItemIdString(mCurrentMediaItem, MediaItemId.Type.ASIN, null)
        val event = UiClickEvent.builder(ActionType.GO_TO_LINE_LYRICS)
            .withInteractionType(InteractionType.TAP)
            .withPageType(PageType.LYRICS)
            .withEntityIdType(EntityIdType.ASIN)
            .withEntityId(asin)
            .withEntityType(EntityType.TRACK)
            .build()
        MetricsHolder.getManager().handleEvent(event)
    }

    private fun sendUiPageViewMetric() {
        val event = UiPageViewEvent.builder(PageType.LYRICS.metricValue)
            .withViewType(ScreenUtil.getScreenViewType(context))
            .build()
        MetricsHolder.getManager().handleEvent(event)
    }
}
