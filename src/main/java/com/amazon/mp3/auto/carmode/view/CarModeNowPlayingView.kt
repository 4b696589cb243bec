/*
 * Drives a full-screen car-mode now-playing screen: it inflates its layout, styles every control
 * from a StyleSheet, and forwards taps and artwork swipes to whatever OnPlayerClickListener was
 * last passed to addPlayerClickListener. Player state flows back in through the PlayerView
 * callbacks (track availability, repeat, shuffle, rating, play state, progress) and through
 * podcast Playback position and state callbacks, which are registered only while the view is
 * attached to a window. Artwork comes from a MediaItemImageManager bound to the playback
 * controller's current item; its change listener paints the blurred background and the artwork,
 * then unregisters itself. Button visibility and the prev/next constraints follow the
 * PlayerViewConfig handed to updatePlaybackControl.
 */
package com.amazon.mp3.auto.carmode.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.auto.CarModeAlexaFabViewController
import com.amazon.mp3.auto.carmode.CarModePresetsUtility
import com.amazon.mp3.auto.carmode.CarModeUtility
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer
import com.amazon.mp3.playback.PlayerNavigationListener
import com.amazon.mp3.playback.PlayerVerticalSwipeListener
import com.amazon.mp3.playback.PlayerViewModel
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.playback.view.OnPlayerClickListener
import com.amazon.mp3.playback.view.PlayerView
import com.amazon.mp3.playback.view.PlayerViewConfig
import com.amazon.mp3.util.BitmapUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.view.MiniPlayerContentView
import com.amazon.mp3.view.OnSwipeEventListener
import com.amazon.mp3.view.TouchEventHandler
import com.amazon.mp4.R
import com.amazon.music.events.types.InteractionType
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.RepeatMode
import com.amazon.music.media.playback.config.MediaItemImageManager
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.BlurStyleKey
import com.amazon.music.views.library.styles.keys.CornerSizeKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.podcast.Podcast
import com.amazon.podcast.media.playback.Playback
import com.amazon.ui.foundations.styles.ButtonStyle
import com.amazon.ui.foundations.utils.BitmapEffectUtils
import com.amazon.ui.foundations.views.BaseButton
import com.amazon.ui.foundations.views.BaseImage
import kotlin.math.abs

/**
 * Implements both PlayerView and the podcast Playback callbacks, so the shared player presenter
 * and podcast playback can each update the same controls; activity serves as the Context and as
 * the target of back navigation.
 */
class CarModeNowPlayingView(
    val activity: FragmentActivity,
    attributeSet: AttributeSet?,
    val styleSheet: StyleSheet
) : FrameLayout(activity, attributeSet), PlayerView, Playback.PositionCallback, Playback.StateCallback {
    /**
     * Applied in initializeLikeButton as the like button's active style, which ratingChanged
     * switches on and off.
     */
    private var accentStyle: ButtonStyle? = null
    private var alexaFabViewController: CarModeAlexaFabViewController? = null
    private var currentBitmap: Bitmap? = null
    /**
     * Read only inside updatePlaybackControl, so it must be set before that call to take effect;
     * while false the play queue button is GONE whatever the config says.
     */
    var enablePlayQueue = false
    /**
     * All builders stay null until initView fills them, and every styling call goes through ?. so
     * a style the sheet lacks leaves that button unstyled instead of throwing.
     */
    private var extraLargeGlassIconBuilder: BaseButton.StyleBuilder? = null
    private var extraLargePrimaryIconBuilder: BaseButton.StyleBuilder? = null
    /**
     * Set by hasNextTrack and hasPrevTrack; besides enabling the buttons they gate the horizontal
     * swipe gestures.
     */
    private var hasNext = false
    private var hasPrev = false
    private var largeAccentIconBuilder: BaseButton.StyleBuilder? = null
    private var largeGlassIconBuilder: BaseButton.StyleBuilder? = null
    private var largeIconBuilder: BaseButton.StyleBuilder? = null
    private var playerClickListener: OnPlayerClickListener? = null
    /**
     * Last config given to updatePlaybackControl; compared there to skip relayout, and its
     * non-null value gates the pause content description in showPauseIcon.
     */
    private var playerViewConfig: PlayerViewConfig? = null
    private var smallIconBuilder: BaseButton.StyleBuilder? = null

    /**
     * Its touch listener is attached to the artwork in refreshTouchListener, so swipes are
     * detected only over the artwork.
     */
    private val touchEventHandler = TouchEventHandler()

    /**
     * These lazy lookups run on first access, which must come after inflate in initView, because
     * before that the views are not in the hierarchy.
     */
    private val progressBar: ProgressBar by lazy {
        findViewById<ProgressBar>(R.id.car_mode_nps_progress_bar)
    }

    private val playButton: BaseButton by lazy {
        findViewById<BaseButton>(R.id.car_mode_nps_play_button)
    }

    private val nextButton: BaseButton by lazy {
        findViewById<BaseButton>(R.id.car_mode_nps_next_button)
    }

    private val prevButton: BaseButton by lazy {
        findViewById<BaseButton>(R.id.car_mode_nps_prev_button)
    }

    private val repeatButton: BaseButton by lazy {
        findViewById<BaseButton>(R.id.car_mode_nps_repeat_button)
    }

    private val shuffleButton: BaseButton by lazy {
        findViewById<BaseButton>(R.id.car_mode_nps_shuffle_button)
    }

    private val thumbsUpButton: BaseButton by lazy {
        findViewById<BaseButton>(R.id.car_mode_nps_like_button)
    }
    private val rewindButton: BaseButton by lazy {
        findViewById<BaseButton>(R.id.car_mode_nps_rewind_button)
    }
    private val forwardButton: BaseButton by lazy {
        findViewById<BaseButton>(R.id.car_mode_nps_forward_button)
    }

    private val closeButton: BaseButton by lazy {
        findViewById<BaseButton>(R.id.car_mode_nps_exit_button)
    }

    private val alexaButton: BaseButton by lazy {
        findViewById<BaseButton>(R.id.car_mode_nps_alexa_button)
    }

    private val playQueueButton: BaseButton by lazy {
        findViewById<BaseButton>(R.id.car_mode_nps_play_queue_button)
    }

    private val npsBackgroundImageView: ImageView by lazy {
        findViewById<ImageView>(R.id.PresetFullPlayerBg)
    }

    private val npsArtwork: BaseImage by lazy {
        findViewById<BaseImage>(R.id.carmode_nps_artwork)
    }

    private val closeButtonAndGripper: ConstraintLayout by lazy {
        findViewById<ConstraintLayout>(R.id.car_mode_close_button_and_dragger)
    }

    /**
     * Its playback config sizes the image manager below, and its currentMediaItem and currentQueue
     * are read for artwork and queue availability.
     */
    private val playbackController: ActionValidatedPlaybackController =
        PlaybackControllerProvider.getController(ControlSource.APP_UI)

    /**
     * Loads artwork at the size given by the two dimension resources for the full-player
     * background.
     */
    private val mediaItemImageManager = MediaItemImageManager(
        playbackController.playback.playbackConfig,
        R.dimen.car_mode_full_player_background_image_width,
        R.dimen.car_mode_full_player_background_image_height
    )

    /**
     * Kept in a field so the exact same instance can later be passed to
     * removeOnBitmapChangedListener.
     */
    private val bitmapChangedListener = MediaItemImageManager.OnBitmapChangedListener { 
        updateBitmapFromImageManager(mediaItemImageManager.bitmap)
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so
     * playbackController, mediaItemImageManager and the listener already exist when initView uses
     * them.
     */
    init {
        init(activity)
    }

    /**
     * Each click goes to a private helper that does nothing without a playerClickListener; next
     * and prev get null here, which they turn into a TAP interaction.
     */
    private fun attachClickListeners() {
        setButtonViewOnClickListener(nextButton, View.OnClickListener { next(null) })
        setButtonViewOnClickListener(playButton, View.OnClickListener { play() })
        setButtonViewOnClickListener(prevButton, View.OnClickListener { prev(null) })
        setButtonViewOnClickListener(shuffleButton, View.OnClickListener { shuffle() })
        setButtonViewOnClickListener(repeatButton, View.OnClickListener { repeat() })
        setButtonViewOnClickListener(thumbsUpButton, View.OnClickListener { thumbsUp() })
        setButtonViewOnClickListener(closeButton, View.OnClickListener { onBackPressed() })
        setButtonViewOnClickListener(rewindButton, View.OnClickListener { rewind() })
        setButtonViewOnClickListener(forwardButton, View.OnClickListener { forward() })
        setButtonViewOnClickListener(
            playQueueButton,
            View.OnClickListener {
                displayPlayQueue()
            }
        )
    }

    /**
     * Thresholds use integer division before conversion: on an 800 px wide view a horizontal swipe
     * must travel at least 200 px, and on a 1200 px tall view a downward swipe at least 150 px.
     */
    private fun attachSwipeListener() {
        touchEventHandler.setOnSwipeEventListener(object : OnSwipeEventListener {
            override fun onSwipeLeft(x: Float) {
                // A left swipe only skips forward when hasNext is set, matching the enabled state
                // of the next button.
                if (hasNext && abs(x.toDouble()) >= (width / 4).toDouble()) {
                    next(InteractionType.SWIPE)
                }
            }

            override fun onSwipeRight(x: Float) {
                if (hasPrev && abs(x) >= (width / 4).toFloat()) {
                    prev(InteractionType.SWIPE)
                }
            }

            // Upward swipes are deliberately ignored.
            override fun onSwipeUp(y: Float) = Unit

            // A long enough downward swipe dismisses the screen the same way the close button
            // does.
            override fun onSwipeDown(y: Float) {
                Log.debug(TAG, "onSwipeDown")
                if (abs(y) >= (height / 8).toFloat()) {
                    onBackPressed()
                }
            }
        })
    }

    private fun displayPlayQueue() {
        CarModeUtility.navigateToPlayQueueFragment(context)
    }

    private fun forward() {
        if (playerClickListener != null) {
            playerClickListener?.onForwardClicked()
        }
    }

    private fun init(context: Context) {
        initView(context)
    }

    /**
     * Inflation must come first, since setProgressBar and the listener helpers touch lazy views;
     * the style builders are fetched before any button is styled, and initializeLikeButton runs
     * after largeIconBuilder and accentStyle are assigned because it reads both.
     */
    private fun initView(context: Context) {
        inflate(context, R.layout.car_mode_now_playing_view, this)
        setProgressBar()
        attachClickListeners()
        attachSwipeListener()
        refreshTouchListener()
        largeGlassIconBuilder = styleSheet.getIconBuilder(IconSizeKey.LARGE, IconStyleKey.GLASS)
        extraLargeGlassIconBuilder = styleSheet.getIconBuilder(IconSizeKey.EXTRA_LARGE, IconStyleKey.GLASS)
        extraLargePrimaryIconBuilder = styleSheet.getIconBuilder(IconSizeKey.EXTRA_LARGE, IconStyleKey.PRIMARY)
        largeIconBuilder = styleSheet.getIconBuilder(IconSizeKey.LARGE, IconStyleKey.PRIMARY)
        largeAccentIconBuilder = styleSheet.getIconBuilder(IconSizeKey.LARGE, IconStyleKey.ACCENT)
        accentStyle = styleSheet.getIconStyle(IconStyleKey.ACCENT)
        smallIconBuilder = styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.GLASS)
        // The capability flag picks the icon shown on the voice button: the Alexa mark when
        // enabled, a generic microphone otherwise.
        val alexaIconRes = if (AmazonApplication.getCapabilities().isShowAlexaIconInCarModeEnabled) {
            R.drawable.ic_alexa_bauhaus
        } else {
            R.drawable.ic_microphone
        }
        initializeLikeButton()

        // If a drawable cannot be loaded the let block is skipped and that button keeps its
        // layout-defined look.
        ContextCompat.getDrawable(context, R.drawable.mini_player_btn_play_tray)?.let { drawable ->
            extraLargeGlassIconBuilder
                ?.withIcon(drawable)
                ?.applyStyle(playButton)
        }

        ContextCompat.getDrawable(context, R.drawable.mini_player_btn_next_tray)?.let { drawable ->
            largeIconBuilder
                ?.withIcon(drawable)
                ?.applyStyle(nextButton)
        }

        ContextCompat.getDrawable(context, R.drawable.mini_player_btn_previous_tray)?.let { drawable ->
            largeIconBuilder
                ?.withIcon(drawable)
                ?.applyStyle(prevButton)
        }

        ContextCompat.getDrawable(context, R.drawable.ic_playback_repeat)?.let { drawable ->
            largeIconBuilder
                ?.withIcon(drawable)
                ?.applyStyle(repeatButton)
        }

        ContextCompat.getDrawable(context, R.drawable.ic_playback_shuffle)?.let { drawable ->
            largeIconBuilder
                ?.withIcon(drawable)
                ?.applyStyle(shuffleButton)
        }

        ContextCompat.getDrawable(context, alexaIconRes)?.let { drawable ->
            largeGlassIconBuilder
                ?.withIcon(drawable)
                ?.applyStyle(alexaButton)
        }

        ContextCompat.getDrawable(context, R.drawable.ic_chevron_caretdown)?.let { drawable ->
            largeGlassIconBuilder
                ?.withIcon(drawable)
                ?.applyStyle(closeButton)
        }

        ContextCompat.getDrawable(context, R.drawable.ic_playback_fast_forward_mini_player)?.let { drawable ->
            largeIconBuilder
                ?.withIcon(drawable)
                ?.applyStyle(forwardButton)
        }

        ContextCompat.getDrawable(context, R.drawable.ic_playback_rewind)?.let { drawable ->
            largeIconBuilder
                ?.withIcon(drawable)
                ?.applyStyle(rewindButton)
        }

       ContextCompat.getDrawable(context, R.drawable.ic_playback_playqueue)?.let { drawable ->
            largeIconBuilder
                ?.withIcon(drawable)
                ?.applyStyle(playQueueButton)
        }
        // The voice button is handed to its own controller, which is given this page type.
        alexaFabViewController = CarModeAlexaFabViewController(alexaButton, PageType.CAR_MODE_NOW_PLAYING)

        // Loads artwork for whatever is current at creation time; within this class, the listener
        // that reaches updateBitmapFromImageManager is only registered in setCurrentBitmap.
        mediaItemImageManager.setMediaItem(playbackController.currentMediaItem)
        mediaItemImageManager.forceRefresh()
    }

    /**
     * Returns false for an online station interaction with at most one available station item;
     * otherwise the queue must be non-null and hold more than one item, so a queue of 1 gives
     * false and a queue of 2 gives true.
     */
    private fun isPlayQueueAvailable(): Boolean {
        val sequencer = CloudQueueSequencer.getCloudQueueSequencer()
        if (sequencer != null &&
            sequencer.isOnlineInteraction &&
            sequencer.maxAvailableStationItems <= 1
        ) {
            return false
        }
        val currentQueue = playbackController.currentQueue
        return currentQueue != null && !currentQueue.isEmpty() && playbackController.currentQueue.size > 1
    }

    /**
     * Returns false when no listener is set, otherwise the listener's answer; a swipe passes
     * SWIPE, a button tap passes null, which becomes TAP.
     */
    private fun next(type: InteractionType?): Boolean {
        val value = type ?: InteractionType.TAP
        return if (playerClickListener == null) {
            false
        } else {
            playerClickListener?.onNextClicked(value) ?: false
        }
    }

    /**
     * Shared by the close button and the downward swipe; back handling is left entirely to the
     * activity.
     */
    private fun onBackPressed() {
        activity.onBackPressed()
    }

    private fun play() {
        if (playerClickListener != null) {
            playerClickListener?.onPlayPauseClicked()
        }
    }

    private fun prev(type: InteractionType?): Boolean {
        val value = type ?: InteractionType.TAP
        return if (playerClickListener == null) {
            false
        } else {
            playerClickListener?.onPrevClicked(value) ?: false
        }
    }

    private fun refreshTouchListener() {
        npsArtwork.setOnTouchListener(touchEventHandler.getTouchEventListener())
    }

    private fun repeat() {
        if (playerClickListener != null) {
            playerClickListener?.onRepeatClicked()
        }
    }

    private fun rewind() {
        if (playerClickListener != null) {
            playerClickListener?.onRewindClicked()
        }
    }

    /**
     * Tolerates a null view so callers need not check each button.
     */
    private fun setButtonViewOnClickListener(buttonView: View?, listener: View.OnClickListener?) {
        if (buttonView != null) {
            buttonView.setOnClickListener(listener)
        }
    }

    /**
     * Hidden buttons become INVISIBLE, not GONE, so they keep their space and the remaining
     * controls in the constraint layout do not shift.
     */
    private fun setImageButtonVisibility(buttonView: BaseButton?, isVisible: Boolean) {
        if (buttonView != null) {
            buttonView.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Loading only switches the bar to indeterminate mode; progress and max are left as they were.
     */
    private fun setLoading(isLoading: Boolean) {
        progressBar.isIndeterminate = isLoading
    }

    /**
     * Music layout anchors prev and next to the top of the parent and above the repeat button,
     * clearing any bottom-of-parent anchor left by the podcast layout; reassigning layoutParams
     * makes the new constraints take effect.
     */
    private fun setMusicButtonLayout() {
        prevButton.layoutParams = (prevButton.layoutParams as ConstraintLayout.LayoutParams).apply {
            bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            bottomToTop = repeatButton.id
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        }
        nextButton.layoutParams = (nextButton.layoutParams as ConstraintLayout.LayoutParams).apply {
            bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            bottomToTop = repeatButton.id
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }

    /**
     * Podcast layout is the inverse: top anchors are cleared and prev and next sit on the parent's
     * bottom edge.
     */
    private fun setPodcastButtonLayout() {
        prevButton.layoutParams = (prevButton.layoutParams as ConstraintLayout.LayoutParams).apply {
            topToTop = ConstraintLayout.LayoutParams.UNSET
            bottomToTop = ConstraintLayout.LayoutParams.UNSET
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        nextButton.layoutParams = (nextButton.layoutParams as ConstraintLayout.LayoutParams).apply {
            topToTop = ConstraintLayout.LayoutParams.UNSET
            bottomToTop = ConstraintLayout.LayoutParams.UNSET
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }

    /**
     * The same drawable serves determinate and indeterminate modes, and the bar is drawn at 60%
     * opacity.
     */
    private fun setProgressBar() {
        progressBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.mini_player_progress_bar)
        progressBar.indeterminateDrawable = ContextCompat.getDrawable(context, R.drawable.mini_player_progress_bar)
        progressBar.alpha = 0.6f
    }

    /**
     * Clears any running animation on the button before swapping the icon; the pause description
     * is only set once updatePlaybackControl has stored a config.
     */
    private fun showPauseIcon() {
        playButton.clearAnimation()
        ContextCompat.getDrawable(context, R.drawable.mini_player_btn_pause_tray)?.let { drawable ->
            extraLargeGlassIconBuilder
                ?.withIcon(drawable)
                ?.applyStyle(playButton)
        }
        if (playerViewConfig != null) {
            playButton.contentDescription = resources.getString(R.string.dmusic_player_btn_pause_description)
        }
    }

    /**
     * Unlike showPauseIcon, the play description is set whether or not a config has been stored.
     */
    private fun showPlayIcon() {
        playButton.clearAnimation()
        ContextCompat.getDrawable(context, R.drawable.mini_player_btn_play_tray)?.let { drawable ->
            extraLargeGlassIconBuilder
                ?.withIcon(drawable)
                ?.applyStyle(playButton)
        }
        playButton.contentDescription = resources.getString(R.string.dmusic_player_btn_play_description)
    }

    private fun shuffle() {
        if (playerClickListener != null) {
            playerClickListener?.onShuffleClicked()
        }
    }

    private fun thumbsUp() {
        if (playerClickListener != null) {
            playerClickListener?.onThumbsUpClicked()
        }
    }

    /**
     * Replaces any earlier listener; passing null turns every control and swipe into a no-op.
     */
    override fun addPlayerClickListener(listener: OnPlayerClickListener?) {
        playerClickListener = listener
    }

    /**
     * Navigation, vertical swipe, track animation and casting callbacks below are accepted and
     * ignored by this screen.
     */
    override fun addPlayerNavigationListener(listener: PlayerNavigationListener?) {
    }

    override fun addPlayerVerticalSwipeListener(listener: PlayerVerticalSwipeListener?) {
    }

    override fun addedToLibrary(addedToLibrary: Boolean) {
        Log.debug(TAG, "add to library not supported")
    }

    override fun animateToNext() {
    }

    override fun animateToPrev() {
    }

    override fun castingStateChanged(casting: Boolean) {
    }

    /**
     * Each of these returns a new MiniPlayerContentView on every call; none of them is attached to
     * this view.
     */
    override fun getCurrentContentView(): MiniPlayerContentView? {
        return MiniPlayerContentView(context)
    }

    override fun getNextContentView(): MiniPlayerContentView? {
        return MiniPlayerContentView(context)
    }

    override fun getPrevContentView(): MiniPlayerContentView? {
        return MiniPlayerContentView(context)
    }

    /**
     * The flag is kept so onSwipeLeft can refuse to skip when there is no next track.
     */
    override fun hasNextTrack(hasNext: Boolean) {
        this.hasNext = hasNext
        nextButton.isEnabled = hasNext
    }

    override fun hasPrevTrack(hasPrev: Boolean) {
        this.hasPrev = hasPrev
        prevButton.isEnabled = hasPrev
    }

    /**
     * The like icon and the accent active style are loaded into largeIconBuilder, which is then
     * applied to the thumbs-up button.
     */
    fun initializeLikeButton() {
        ContextCompat.getDrawable(context, R.drawable.ic_action_like)?.let { drawable ->
            largeIconBuilder
                ?.withIcon(drawable)
        }
        accentStyle?.let { activeStyle ->
            largeIconBuilder?.withActiveStyle(activeStyle)
        }

        largeIconBuilder?.applyStyle(thumbsUpButton)
    }

    /**
     * Registration here is paired with removal in onDetachedFromWindow, so podcast updates only
     * arrive while the view is on screen.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Podcast.getPlayback().addPositionCallback(this)
        Podcast.getPlayback().addStateCallback(this)
    }

    /**
     * Callbacks are removed before calling super so no update lands during detachment.
     */
    override fun onDetachedFromWindow() {
        Podcast.getPlayback().removePositionCallback(this)
        Podcast.getPlayback().removeStateCallback(this)
        super.onDetachedFromWindow()
    }

    /**
     * The raw podcast state integer is mapped to a PlayerState by the utility and then handled
     * like any other player state.
     */
    override fun onPlaybackStateChange(state: Int) {
        setPlayerState(CarModePresetsUtility.convertPlaybackState(state))
    }

    override fun onPositionChange(position: Long) {
        updateProgress(position)
    }

    /**
     * Only a rating of exactly 1 marks the button active; 0, -1 or any other value clears it.
     */
    override fun ratingChanged(rating: Int) {
        thumbsUpButton.isActive = rating == 1
    }

    /**
     * Both repeat-one and repeat-all use the accent builder with their own icon and mark the
     * button activated; any other mode restores the plain repeat icon and clears activation.
     */
    override fun repeatStateChanged(repeatMode: RepeatMode) {
        when (repeatMode) {
            RepeatMode.REPEAT_ONE -> {
                ContextCompat.getDrawable(context, R.drawable.ic_playback_repeat_one)?.let { drawable ->
                    largeAccentIconBuilder
                        ?.withIcon(drawable)
                        ?.applyStyle(repeatButton)
                }
                repeatButton.isActivated = true
            }
            RepeatMode.REPEAT_ALL -> {
                ContextCompat.getDrawable(context, R.drawable.ic_playback_repeat_all)?.let { drawable ->
                    largeAccentIconBuilder
                        ?.withIcon(drawable)
                        ?.applyStyle(repeatButton)
                }
                repeatButton.isActivated = true
            }
            else -> {
                ContextCompat.getDrawable(context, R.drawable.ic_playback_repeat)?.let { drawable ->
                    largeIconBuilder
                        ?.withIcon(drawable)
                        ?.applyStyle(repeatButton)
                }
                repeatButton.isActivated = false
            }
        }
    }

    /**
     * GONE, rather than INVISIBLE, releases the space the close button and gripper occupied.
     */
    fun setCloseButtonAndDraggerVisibility(visibile: Boolean) {
        if (visibile) {
            closeButtonAndGripper.visibility = VISIBLE
        } else {
            closeButtonAndGripper.visibility = GONE
        }
    }

    /**
     * The bitmap argument is not used; the image is reloaded from the current media item, and
     * since the listener unregisters itself after showing a new bitmap, each call here re-arms it.
     */
    override fun setCurrentBitmap(bitmap: Bitmap?) {
        mediaItemImageManager.setMediaItem(playbackController.currentMediaItem)
        mediaItemImageManager.addOnBitmapChangedListener(bitmapChangedListener)
        mediaItemImageManager.forceRefresh()
    }

    override fun setNextBitmap(bitmap: Bitmap?) {
    }

    /**
     * A null state is ignored; LOADING shows the pause icon with an indeterminate bar, PAUSED
     * shows play, PLAYING shows pause, and any other state changes nothing.
     */
    override fun setPlayerState(playerState: PlayerViewModel.PlayerState?) {
        if (playerState == null) {
            return
        }
        when (playerState) {
            PlayerViewModel.PlayerState.LOADING -> {
                setLoading(true)
                showPauseIcon()
            }
            PlayerViewModel.PlayerState.PAUSED -> {
                setLoading(false)
                showPlayIcon()
            }
            PlayerViewModel.PlayerState.PLAYING -> {
                setLoading(false)
                showPauseIcon()
            }
            else -> {}
        }
    }

    override fun setPrevBitmap(bitmap: Bitmap?) {
    }

    /**
     * Active shuffle uses the accent builder and the active icon; otherwise the plain builder and
     * icon are restored, and isActivated mirrors the flag.
     */
    override fun shuffleStateChanged(shuffled: Boolean) {
        if (shuffled) {
            ContextCompat.getDrawable(context, R.drawable.ic_playback_shuffle_active)?.let { drawable ->
                largeAccentIconBuilder
                    ?.withIcon(drawable)
                    ?.applyStyle(shuffleButton)
            }
        } else {
            ContextCompat.getDrawable(context, R.drawable.ic_playback_shuffle)?.let { drawable ->
                largeIconBuilder
                    ?.withIcon(drawable)
                    ?.applyStyle(shuffleButton)
            }
        }
        shuffleButton.isActivated = shuffled
    }

    // Stops listening for bitmap changes once a new bitmap has been shown
    fun updateBitmapFromImageManager(bitmap: Bitmap?) {
        // A null bitmap or the one already shown is skipped, so the same bitmap delivered twice
        // updates nothing and the listener stays registered.
        if (currentBitmap != bitmap && bitmap != null) {
            currentBitmap = bitmap
            // The background is blurred only when the style sheet defines BLUR_2; otherwise the
            // previous background stays.
            val blurStyleKey: Float? = styleSheet.getBlurStyle(BlurStyleKey.BLUR_2)
            if (blurStyleKey != null) {
                npsBackgroundImageView.setImageDrawable(
                    context?.let {
                        BitmapEffectUtils.getBlurBitmapDrawable(
                            it,
                            bitmap,
                            blurStyleKey
                        )
                    }
                )
            }
            // The corner radius is applied only when the style sheet defines a medium corner size.
            val cornerSize: Int? = styleSheet.getCornerSize(CornerSizeKey.MEDIUM)
            if (cornerSize != null) {
                npsArtwork.applyCornerRadius(cornerSize)
            }
            npsArtwork.visibility = View.VISIBLE
            npsArtwork.setImage(BitmapUtil.convertBitmapToDrawable(resources, bitmap))
            mediaItemImageManager.removeOnBitmapChangedListener(bitmapChangedListener)
        }
    }

    /**
     * Duration and progress are both truncated to Int, so the bar's fill is progress divided by
     * max in the same units.
     */
    override fun updateDuration(duration: Long) {
        progressBar.max = duration.toInt()
    }

    /**
     * Visibility is reapplied on every call, while the prev/next constraints are rebuilt only when
     * the config differs from the stored one.
     */
    override fun updatePlaybackControl(playerConfig: PlayerViewConfig) {
        setImageButtonVisibility(nextButton, playerConfig.isShowNext)
        setImageButtonVisibility(prevButton, playerConfig.isShowPrevious)
        setImageButtonVisibility(playButton, playerConfig.isShowPlayPause)
        setImageButtonVisibility(shuffleButton, playerConfig.isShowShuffle)
        setImageButtonVisibility(repeatButton, playerConfig.isShowRepeat)
        setImageButtonVisibility(thumbsUpButton, playerConfig.isShowRating)
        setImageButtonVisibility(rewindButton, playerConfig.isShowRewind)
        setImageButtonVisibility(forwardButton, playerConfig.isShowForward)
        // When play queue is enabled the button shows if either config flag is set, but it is only
        // clickable when isPlayQueueAvailable returns true.
        if (enablePlayQueue) {
            setImageButtonVisibility(playQueueButton, (playerConfig.isShowPlayQueue ||
            playerConfig.isMusicPlayQueueAvailable))
            playQueueButton.isEnabled = isPlayQueueAvailable()
        } else {
            playQueueButton.visibility = View.GONE
        }
        // Compared with equals; on the first call the stored config is null, so a layout is always
        // applied once.
        if (playerViewConfig != playerConfig) {
            if (playerConfig.isPodcastView) {
                setPodcastButtonLayout()
            } else {
                setMusicButtonLayout()
            }
        }
        playerViewConfig = playerConfig
    }

    /**
     * Called both by the presenter and by onPositionChange for podcast playback.
     */
    override fun updateProgress(progress: Long) {
        progressBar.progress = progress.toInt()
    }

    companion object {
        /**
         * Log tag taken from the class's simple name.
         */
        private val TAG = CarModeNowPlayingView::class.java.simpleName
    }
}
