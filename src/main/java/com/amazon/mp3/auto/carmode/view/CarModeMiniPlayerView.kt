/*
 * A FrameLayout that draws a compact car-mode player and turns taps, long presses and vertical
 * swipes into calls on listeners handed in through the PlayerView add methods. Playback state
 * arrives either from Podcast playback state callbacks, which convert an Int into a PlayerState,
 * or directly through setPlayerState; both swap between the loading spinner and the play or pause
 * icon. Artwork comes from a MediaItemImageManager: refreshArtwork registers a listener and forces
 * a refresh, and the first new bitmap is drawn both as a blurred background and as the artwork
 * before the listener is removed. Icons are only styled once setStyleSheet supplies a StyleSheet,
 * because the icon builder stays null until then.
 */
package com.amazon.mp3.auto.carmode.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.ContextMenu
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.core.content.ContextCompat

import com.amazon.mp3.auto.carmode.CarModePresetsUtility
import com.amazon.mp3.playback.PlayerNavigationListener
import com.amazon.mp3.playback.PlayerVerticalSwipeListener
import com.amazon.mp3.playback.PlayerViewModel
import com.amazon.mp3.playback.view.OnPlayerClickListener
import com.amazon.mp3.playback.view.PlayerView
import com.amazon.mp3.playback.view.PlayerViewConfig
import com.amazon.mp3.playback.view.ViewHorizontalDragAnimator
import com.amazon.mp3.util.BitmapUtil
import com.amazon.mp3.view.MiniPlayerContentView
import com.amazon.mp3.view.OnDragEventListener
import com.amazon.mp3.view.OnSwipeEventListener
import com.amazon.mp3.view.TouchEventHandler
import com.amazon.mp4.R
import com.amazon.music.events.types.InteractionType
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.PlaybackController
import com.amazon.music.media.playback.RepeatMode
import com.amazon.music.media.playback.config.MediaItemImageManager
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.BlurStyleKey
import com.amazon.music.views.library.styles.keys.CornerSizeKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.podcast.Podcast
import com.amazon.podcast.media.playback.Playback
import com.amazon.ui.foundations.utils.BitmapEffectUtils
import com.amazon.ui.foundations.views.BaseButton
import com.amazon.ui.foundations.views.BaseImage

import kotlin.math.abs

class CarModeMiniPlayerView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet), PlayerView,
                                                                              Playback.StateCallback {
    /**
     * Last bitmap drawn. It is compared with != in updateBitmapFromImageManager, so the same
     * bitmap delivered again is not redrawn.
     */
    private var currentBitmap: Bitmap? = null
    /**
     * updateDuration and updateProgress do nothing while this is null.
     */
    private var progressBar: ProgressBar? = null

    /**
     * Set by updatePlaybackControl. While it is null, a long press does nothing because
     * isShowContextMenu cannot be true.
     */
    var playerViewConfig: PlayerViewConfig? = null

    /**
     * Gate for next(). It stays false until hasNextTrack(true), so next returns false without
     * calling the listener.
     */
    private var hasNext = false

    /**
     * Gate for prev(), set by hasPrevTrack.
     */
    private var hasPrev = false

    // Player clicks are only forwarded once a navigation listener is attached
    private val mOnClickListener = View.OnClickListener {
        mPlayerNavigationListener?.let {
            // The !! requires addPlayerClickListener to have been called whenever a navigation
            // listener is set; a click would throw otherwise.
            mOnPlayerClickListener!!.onPlayerClicked()
            // Snaps any partly dragged views back after the click is handled.
            viewHorizontalDragAnimator.resetViews()
        }
    }

    /**
     * showContextMenu leads to onCreateContextMenu below, which hands the menu to the navigation
     * listener.
     */
    private val mOnLongClickListener = Runnable {
        if (playerViewConfig?.isShowContextMenu == true) {
            showContextMenu()
        }
    }
    private var mOnPlayerClickListener: OnPlayerClickListener? = null

    private var mPlayerNavigationListener: PlayerNavigationListener? = null

    private var mPlayerVerticalSwipeListener: PlayerVerticalSwipeListener? = null

    private var mContext: Context? = null

    private var styleSheet: StyleSheet? = null

    /**
     * Receives the horizontal drag callbacks wired in attachHorizontalDragAnimatorListener.
     */
    private val mTouchEventHandler = TouchEventHandler()

    private val viewHorizontalDragAnimator = ViewHorizontalDragAnimator()

    private var mediumIconBuilder: BaseButton.StyleBuilder? = null

    /**
     * Resolved on first use. In initView that happens only after the layout is inflated, so the
     * lookups find the inflated children.
     */
    private val loadingSpinner: ProgressBar by lazy { findViewById(R.id.player_loading_spinner) }

    private val playButton: BaseButton by lazy { findViewById(R.id.PresetMiniPlayerPlayButton) }

    private val nextButton: BaseButton by lazy { findViewById(R.id.PresetMiniPlayerNextButton) }

    private val forwardButton: BaseButton by lazy { findViewById(R.id.PresetMiniPlayerForwardButton) }

    /**
     * Records which icon initStyleSheet should apply: true gives the play icon, false the pause
     * icon. setPlayerState keeps it current, so a StyleSheet set later still matches the playback
     * state.
     */
    private var showPlayButton = true

    /**
     * Taken from the shared Playback instance with the APP_UI control source; it supplies the
     * current media item for artwork.
     */
    private val playbackController: PlaybackController =
        com.amazon.music.media.playback.Playback.getInstance().getPlaybackController(ControlSource.APP_UI)

    /**
     * Sized by the two car-mode background dimension resources.
     */
    private val mediaItemImageManager = MediaItemImageManager(
        playbackController.playback.playbackConfig,
        R.dimen.car_mode_mini_player_background_image_width,
        R.dimen.car_mode_mini_player_background_image_height,
    )

    /**
     * Pushes the manager's current bitmap into the view. refreshArtwork adds it, and
     * updateBitmapFromImageManager removes it once a new bitmap is applied.
     */
    private val bitmapChangedListener = MediaItemImageManager.OnBitmapChangedListener {
        updateBitmapFromImageManager(mediaItemImageManager.bitmap)
    }

    /**
     * Declared after the property initializers, so playbackController and mediaItemImageManager
     * already exist when initView uses them.
     */
    init {
        init(context)
    }

    private fun attachClickListeners() {
        setBaseButtonClickListener(playButton, OnClickListener { play() })
        // A null interaction type is turned into TAP inside next().
        setBaseButtonClickListener(nextButton, OnClickListener { next(null) })
        setBaseButtonClickListener(forwardButton, OnClickListener { forward() })
    }

    /**
     * Only left and right drags move the animator; down, up and drag start are ignored. Click and
     * long click are also bound to this handler.
     */
    private fun attachHorizontalDragAnimatorListener() {
        mTouchEventHandler.setOnDragEventListener(object : OnDragEventListener {
            public override fun onDragDown(value: Float) {}
            public override fun onDragLeft(value: Float) {
                viewHorizontalDragAnimator.dragView(value)
            }
            public override fun onDragRight(value: Float) {
                viewHorizontalDragAnimator.dragView(value)
            }
            public override fun onDragUp(value: Float) {}
            public override fun onStartDrag() {}
        })
        mTouchEventHandler.setOnClickListener(mContext, mOnClickListener)
        mTouchEventHandler.setOnLongClickListener { mOnLongClickListener.run(); true }
    }

    /**
     * This handler is the one installed as the view's touch listener. A swipe fires only when its
     * absolute distance is at least the view height: on a view 120 px tall, a swipe up of 90 is
     * ignored and one of 130 calls onSwipeUp.
     */
    private fun attachVerticalDragAnimatorListener() {
        val touchEventHandler = TouchEventHandler()
        setOnTouchListener(touchEventHandler.getTouchEventListener())
        touchEventHandler.setOnSwipeEventListener(object : OnSwipeEventListener {
            public override fun onSwipeDown(value: Float) {
                if (abs(value.toDouble()) >= height.toDouble()) {
                    mPlayerVerticalSwipeListener?.onSwipeDown()
                }
            }

            public override fun onSwipeLeft(value: Float) {}

            public override fun onSwipeRight(value: Float) {}

            public override fun onSwipeUp(value: Float) {
                if (abs(value.toDouble()) >= height.toDouble()) {
                    mPlayerVerticalSwipeListener?.onSwipeUp()
                }
            }
        })
        touchEventHandler.setOnClickListener(mContext, mOnClickListener)
        touchEventHandler.setOnLongClickListener { mOnLongClickListener.run(); true }
    }

    /**
     * Unlike next(), this has no availability gate; it reaches the listener whenever one is set.
     */
    private fun forward() {
        mOnPlayerClickListener?.onForwardClicked()
    }

    private fun init(context: Context) {
        mContext = context
        initView(context)
    }

    /**
     * The first call comes from initView, when styleSheet is still null, so nothing is applied.
     * setStyleSheet calls it again with a real builder. The play button gets the play or pause
     * drawable depending on showPlayButton.
     */
    private fun initStyleSheet(context: Context) {
        mediumIconBuilder = styleSheet?.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.PRIMARY)
        if (showPlayButton) {
            val drawable = ContextCompat.getDrawable(context, R.drawable.mini_player_btn_play_tray)
            if (drawable != null) {
                mediumIconBuilder?.withIcon(drawable)?.applyStyle(playButton)
            }
        } else {
            val drawable = ContextCompat.getDrawable(context, R.drawable.mini_player_btn_pause_tray)
            if (drawable != null) {
                mediumIconBuilder?.withIcon(drawable)?.applyStyle(playButton)
            }
        }

        ContextCompat.getDrawable(context, R.drawable.mini_player_btn_next_tray)?.let {
            mediumIconBuilder?.withIcon(it)?.applyStyle(nextButton)
        }

        ContextCompat.getDrawable(context, R.drawable.ic_playback_fast_forward_mini_player)?.let {
            mediumIconBuilder?.withIcon(it)?.applyStyle(forwardButton)
        }
    }

    /**
     * Inflation must come first because every lazy button lookup depends on it. The image manager
     * is seeded with the current item here, while the bitmap listener itself is registered by
     * refreshArtwork.
     */
    private fun initView(context: Context) {
        inflate(context, R.layout.car_mode_mini_player_view, this)
        initStyleSheet(context)
        attachClickListeners()
        attachVerticalDragAnimatorListener()
        attachHorizontalDragAnimatorListener()
        Podcast.getPlayback().addStateCallback(this)

        mediaItemImageManager.setMediaItem(playbackController.currentMediaItem)
        mediaItemImageManager.forceRefresh()
    }

    private fun play() {
        mOnPlayerClickListener?.onPlayPauseClicked()
    }

    /**
     * A null button is ignored.
     */
    private fun setBaseButtonClickListener(button: BaseButton?, listener: View.OnClickListener) {
        button?.setOnClickListener(listener)
    }

    /**
     * The spinner takes the play button's place while loading. It only animates indeterminately
     * while it is visible.
     */
    private fun setLoading(loading: Boolean) {
        if (loading) {
            playButton.visibility = GONE
            loadingSpinner.visibility = VISIBLE
            loadingSpinner.isIndeterminate = true
        } else {
            playButton.visibility = VISIBLE
            loadingSpinner.visibility = GONE
            loadingSpinner.isIndeterminate = false
        }
    }

    /**
     * Stops any running animation first. The drawable is applied only when a styled builder
     * exists, but the accessibility description is updated every time.
     */
    private fun showPauseIcon() {
        playButton.clearAnimation()
        val drawable = ContextCompat.getDrawable(
            context,
            R.drawable.mini_player_btn_pause_tray
        )
        if (drawable != null) {
            mediumIconBuilder?.withIcon(drawable)?.applyStyle(playButton)
        }
        playButton.contentDescription = resources.getString(R.string.dmusic_player_btn_pause_description)
    }

    /**
     * Mirror of showPauseIcon, with the play drawable and description.
     */
    private fun showPlayIcon() {
        playButton.clearAnimation()
        val drawable = ContextCompat.getDrawable(context, R.drawable.mini_player_btn_play_tray)
        if (drawable != null) {
            mediumIconBuilder?.withIcon(drawable)?.applyStyle(playButton)
        }
        playButton.contentDescription = resources.getString(R.string.dmusic_player_btn_play_description)
    }

    /**
     * The blur works on a mutable ARGB_8888 copy rather than on the bitmap kept in currentBitmap.
     * The radius comes from BLUR_2. Without a StyleSheet or a context the background is made
     * visible but no image is set. The lookup goes through rootView, so the ImageView may sit
     * outside this view.
     */
    private fun updateBackgroundWithBlurredBitmap(bitmap: Bitmap) {
        val copiedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val radius = styleSheet?.getBlurStyle(BlurStyleKey.BLUR_2)
        val root = rootView.findViewById<ImageView>(R.id.music_presets_view_bg)
        root?.visibility = VISIBLE
        radius?.let {
            root?.setImageDrawable(
                mContext?.let { ctx ->
                    BitmapEffectUtils.getBlurBitmapDrawable(
                        ctx, copiedBitmap, it.toFloat()
                    )
                }
            )
        }
    }

    /**
     * A small corner radius is applied only when a StyleSheet exists. FIT_CENTER keeps the whole
     * cover visible inside the frame.
     */
    private fun updatePlayerArtwork(bitmap: Bitmap) {
        val baseImage = rootView.findViewById<BaseImage>(R.id.player_artwork)
        styleSheet?.getCornerSize(CornerSizeKey.SMALL)?.let { baseImage.applyCornerRadius(it) }
        baseImage.image.scaleType = ImageView.ScaleType.FIT_CENTER
        baseImage.setImage(BitmapUtil.convertBitmapToDrawable(resources, bitmap))
        baseImage?.visibility = VISIBLE
    }

    public override fun addPlayerClickListener(onPlayerClickListener: OnPlayerClickListener) {
        mOnPlayerClickListener = onPlayerClickListener
    }

    public override fun addPlayerNavigationListener(playerNavigationListener: PlayerNavigationListener) {
        mPlayerNavigationListener = playerNavigationListener
    }

    public override fun addPlayerVerticalSwipeListener(playerVerticalSwipeListener: PlayerVerticalSwipeListener) {
        mPlayerVerticalSwipeListener = playerVerticalSwipeListener
    }

    public override fun addedToLibrary(addedToLibrary: Boolean) {}

    public override fun animateToNext() {}

    public override fun animateToPrev() {}

    public override fun castingStateChanged(castingReceiver: Boolean) {}

    /**
     * Each call builds a new MiniPlayerContentView that is not attached to this view. The same
     * holds for the next and previous variants.
     */
    public override fun getCurrentContentView(): MiniPlayerContentView {
        return MiniPlayerContentView(context)
    }

    public override fun getNextContentView(): MiniPlayerContentView {
        return MiniPlayerContentView(context)
    }

    public override fun getPrevContentView(): MiniPlayerContentView {
        return MiniPlayerContentView(context)
    }

    /**
     * Also enables or disables the next button. hasPrevTrack only stores its flag, because this
     * layout has no previous button.
     */
    public override fun hasNextTrack(hasNextTrack: Boolean) {
        hasNext = hasNextTrack
        nextButton.isEnabled = hasNextTrack
    }

    public override fun hasPrevTrack(hasPrevTrack: Boolean) {
        hasPrev = hasPrevTrack
    }

    /**
     * Returns false when there is no next track or no click listener; otherwise it returns the
     * listener's result. A null interaction type becomes TAP.
     */
    fun next(interactionType: InteractionType?): Boolean {
        if (!hasNext) {
            return false
        }
        return mOnPlayerClickListener?.onNextClicked(interactionType ?: InteractionType.TAP) ?: false
    }

    /**
     * Registration here is paired with removal in onDetachedFromWindow, which unregisters before
     * calling super.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Podcast.getPlayback().addStateCallback(this)
    }

    override fun onCreateContextMenu(menu: ContextMenu) {
        super.onCreateContextMenu(menu)
        mPlayerNavigationListener?.onCreateContextMenu(menu)
    }

    override fun onDetachedFromWindow() {
        Podcast.getPlayback().removeStateCallback(this)
        super.onDetachedFromWindow()
    }

    public override fun onPlaybackStateChange(state: Int) {
        // Converts the Podcast Int state. A null result is ignored by setPlayerState.
        setPlayerState(CarModePresetsUtility.convertPlaybackState(state))
    }

    fun prev(interactionType: InteractionType?): Boolean {
        if (!hasPrev) {
            return false
        }
        return mOnPlayerClickListener?.onPrevClicked(interactionType ?: InteractionType.TAP) ?: false
    }

    public override fun ratingChanged(rating: Int) {}

    /**
     * The listener must be added before forceRefresh so the refreshed bitmap reaches
     * updateBitmapFromImageManager.
     */
    fun refreshArtwork() {
        mediaItemImageManager.setMediaItem(playbackController.currentMediaItem)
        mediaItemImageManager.addOnBitmapChangedListener(bitmapChangedListener)
        mediaItemImageManager.forceRefresh()
    }

    public override fun repeatStateChanged(repeatMode: RepeatMode) {}

    /**
     * GONE rather than INVISIBLE, so hidden buttons take no layout space.
     */
    protected fun setBaseButtonVisbility(button: BaseButton?, visible: Boolean) {
        button?.visibility = if (visible) VISIBLE else GONE
    }

    public override fun setCurrentBitmap(bitmap: Bitmap) {}

    public override fun setNextBitmap(bitmap: Bitmap) {}

    /**
     * In LOADING the play button is hidden behind the spinner, but it is already given the pause
     * icon for when loading ends. States other than LOADING, PAUSED and PLAYING leave the view
     * unchanged.
     */
    public override fun setPlayerState(playerState: PlayerViewModel.PlayerState?) {
        if (playerState == null) {
            return
        }

        when (playerState) {
            PlayerViewModel.PlayerState.LOADING -> {
                setLoading(true)
                showPauseIcon()
                showPlayButton = false
            }

            PlayerViewModel.PlayerState.PAUSED -> {
                setLoading(false)
                showPlayIcon()
                showPlayButton = true
            }

            PlayerViewModel.PlayerState.PLAYING -> {
                setLoading(false)
                showPauseIcon()
                showPlayButton = false
            }

            else -> {}
        }
    }

    public override fun setPrevBitmap(bitmap: Bitmap) {}

    /**
     * Only the first StyleSheet is kept; later calls are ignored. Icons are then re-applied to
     * match showPlayButton.
     */
    fun setStyleSheet(styleSheet: StyleSheet) {
        if (this.styleSheet == null) {
            this.styleSheet = styleSheet
            initStyleSheet(context)
        }
    }

    public override fun shuffleStateChanged(shuffleOn: Boolean) {}

    /**
     * Null bitmaps and the bitmap already shown are skipped, and in those cases the listener stays
     * registered. A new bitmap is drawn into both the background and the artwork before the
     * listener is removed.
     */
    fun updateBitmapFromImageManager(coverArt: Bitmap?) {
        if (coverArt != currentBitmap && coverArt != null) {
            currentBitmap = coverArt
            updateBackgroundWithBlurredBitmap(currentBitmap!!)
            updatePlayerArtwork(currentBitmap!!)
            // Artwork is applied once; stop listening until the next refresh
            mediaItemImageManager.removeOnBitmapChangedListener(bitmapChangedListener)
        }
    }

    /**
     * The Long is narrowed with toInt, so values above Int.MAX_VALUE wrap. updateProgress narrows
     * the same way, so both use the same units.
     */
    public override fun updateDuration(duration: Long) {
        if (progressBar != null) {
            progressBar!!.max = duration.toInt()
        }
    }

    /**
     * A podcast view shows forward and hides next; any other view hides forward and shows next
     * according to the config. Play/pause visibility follows isShowPlayPause in both cases.
     */
    public override fun updatePlaybackControl(config: PlayerViewConfig) {
        playerViewConfig = config
        setBaseButtonVisbility(playButton, config.isShowPlayPause)
        if (config.isPodcastView) {
            setBaseButtonVisbility(forwardButton, config.isShowForward)
            setBaseButtonVisbility(nextButton, false)
        } else {
            setBaseButtonVisbility(forwardButton, false)
            setBaseButtonVisbility(nextButton, config.isShowNext)
        }
    }

    public override fun updateProgress(progress: Long) {
        if (progressBar != null) {
            progressBar!!.progress = progress.toInt()
        }
    }

    companion object {
        private val TAG = CarModeMiniPlayerView::class.java.getSimpleName()
    }
}
