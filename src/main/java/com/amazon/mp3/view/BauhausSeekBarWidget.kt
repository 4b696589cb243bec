package com.amazon.mp3.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.casting.CastingUtil
import com.amazon.mp3.cloudqueue.QueueEntityCapabilityTranslator
import com.amazon.mp3.dialog.fragment.HawkfireAllDevicesUpsellDialogFragment
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.DynamicUpsellTranslator
import com.amazon.mp3.util.RunnableDebouncer
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp3.util.StringUtil
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp3.view.stage.StageTooltipPresenter
import com.amazon.mp4.R
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.event.Event
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.ui.foundations.styles.FontStyle
import com.amazon.ui.foundations.utils.FontUtil

class BauhausSeekBarWidget : ConstraintLayout {

    private val TAG = BauhausSeekBarWidget::class.java.simpleName

    private val SEEK_BAR_REFRESH_INTERVAL_MS = 16
    private val ZERO_TIME_STRING = "0:00"
    private val DEFAULT_FORMATTED_TIME_STRING = "--:--"

    private var seekBarMaxProgress = 1

    val playbackController: ActionValidatedPlaybackController =
            PlaybackControllerProvider.getController(ControlSource.APP_UI)

    val mainHandler = Handler(Looper.getMainLooper())
    val runnableDebouncer = RunnableDebouncer(mainHandler)

    private var oldProgress: Int = 0
    private var trackTouchListener: TrackTouchListener? = null
    var stylesheet: StyleSheet? = null
    lateinit var seekBar: SeekBar
    private var progressTime: TextView? = null
    private var trackTime: TextView? = null
    private var audioQualityBadge: TextView? = null

    interface TrackTouchListener {
        fun onStartTrackingTouch()
        fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean)
        fun onStopTrackingTouch()
    }

    private val mOnUserDraggedListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            val prog = progress.toLong()
            val formattedTime = StringUtil.getCachedFormattedTime(prog)
            // Remaining time is the controller duration minus the dragged position, so the right
            // label previews the time left at the thumb.
            val timeRemaining = StringUtil.getCachedFormattedTime(playbackController.durationMillis - prog)

            // Set TextView texts
            progressTime?.text = formattedTime
            trackTime?.text = timeRemaining
            // During a drag, progress changes only update the labels and the listener; passing
            // false means no seek is issued until the touch ends.
            if (fromUser && !CastingUtil.isCasting()) {
                onUserUpdatedSeekBar(false)
                trackTouchListener?.onProgressChanged(seekBar, progress, fromUser)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            if (!CastingUtil.isCasting()) {
                onUserUpdatedSeekBar(false)
            }
            // The progress at touch start is kept so that, on release, the drag can be reported as
            // a forward or backward move.
            oldProgress = getProgress()
            setSeekbarThumbSize(resources.getDimension(R.dimen.spacer_16).toInt())
            // The periodic refresh is removed while the finger is down, so it does not pull the
            // thumb back to the playback position in the middle of a drag; onStopTrackingTouch
            // posts it again.
            runnableDebouncer.remove(mUpdateSeekBarProgressRunnable)
            trackTouchListener?.onStartTrackingTouch()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // The seek is applied only on release, and the true flag is what lets
            // onUserUpdatedSeekBar act; this call is not guarded by the casting check the other
            // two have.
            onUserUpdatedSeekBar(true)
            setSeekbarThumbSize(resources.getDimension(R.dimen.spacer_12).toInt())
            runnableDebouncer.post(mUpdateSeekBarProgressRunnable)
            trackTouchListener?.onStopTrackingTouch()
            // A drag that ends where it began counts as not greater, so it is reported as REWIND.
            if (getProgress() > oldProgress) {
                sendUiClickMetric(ActionType.FAST_FORWARD)
            } else {
                sendUiClickMetric(ActionType.REWIND)
            }
        }
    }

    private val mUpdateSeekBarProgressRunnable: Runnable = object : Runnable {
        /**
         * Moves the seek bar to the current playback position and refreshes the time labels
         */
        override fun run() {
            // Returning before any other step leaves both the bar and the labels as they were, and
            // no further update is scheduled, so a track with unknown or zero duration stops the
            // refresh loop until updateProgressBar posts it again.
            if (playbackController.durationMillis <= 0) {
                return
            }

            val curDuration: Long = playbackController.positionMillis
            // A negative position is not pushed into the bar, but the labels below are still
            // refreshed from the controller.
            if (curDuration >= 0) {
                seekBar.progress = curDuration.toInt()
            }
            updateTimeInfo()

            // schedule the next update
            if (playbackController.playStatus.isPositionChanging) {
                // The loop keeps itself alive only while the position is moving; once playback
                // pauses or stops, the last run leaves nothing queued and the bar stays still.
                runnableDebouncer.postDelayed(this, SEEK_BAR_REFRESH_INTERVAL_MS)
            }
        }
    }

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, null, 0, 0)

    constructor(context: Context, attributeSet: AttributeSet, stylesheet: StyleSheet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attributeSet) {
        val view = View.inflate(context, R.layout.bauhaus_seekbar, this)
        seekBar = view.findViewById(R.id.seekbar)
        progressTime = view.findViewById(R.id.progress_time)
        trackTime = view.findViewById(R.id.track_time)
        audioQualityBadge = view.findViewById(R.id.KatanaNPSBadge)
        this.stylesheet = stylesheet
        // The context must be an AppCompatActivity, which is also the lifecycle owner, so
        // restyling stops when that activity is destroyed.
        StyleSheetProvider.getStyleSheet().observe(context as AppCompatActivity,
                Observer { sheet: StyleSheet? ->
                    this.stylesheet = sheet
                    setSeekbarProgressStyle()
                    setSeekbarThumbStyle()
                    setSeekbarTextStyling()
                })
        // The starting max of 1 stays in place until updateSeekBar reads a positive duration.
        seekBar.max = seekBarMaxProgress
        seekBar.setOnSeekBarChangeListener(mOnUserDraggedListener)
        updateSeekBarVerticalPadding()
    }

    private fun onUserUpdatedSeekBar(lastTouch: Boolean) {
        val progress = seekBar.progress
        if (lastTouch) {
            //This is a period of time when the change is actually applied. Every resolution up to this point has been preview state.
            if (UserSubscriptionUtil.getUserSubscription().isHomeOnly) {
                showDialog(context as FragmentActivity, HawkfireAllDevicesUpsellDialogFragment())
            } else if (!playbackController.canSeek()) {
                DynamicUpsellTranslator.showBlockingCapabilityUpsell(context as FragmentActivity, playbackController.currentMediaItem,
                        QueueEntityCapabilityTranslator.QueueEntityCapability.SCRUB_FORWARD)
            } else {
                playbackController.seek(progress, 0)
            }
        }
    }

    private fun sendUiClickMetric(actionType: ActionType) {
        val pageType = when {
            AmazonApplication.getCapabilities().isYAImmerseEnabled -> PageType.NOW_PLAYING_STAGE
            else -> PageType.NOW_PLAYING
        }
        val ev: Event = UiClickEvent.builder(actionType)
                .withInteractionType(InteractionType.DRAG)
                .withEventTime(System.currentTimeMillis())
                .withPageType(pageType)
                .build()
        MetricsHolder.getManager().handleEvent(ev)
    }

    private fun setSeekbarProgressStyle() {
        val progressColor = stylesheet?.getColor(ColorKey.COLOR_PRIMARY)
        val secondaryProgressColor = stylesheet?.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_3)
        val progress = seekBar.progressDrawable
        // The progress drawable must be a LayerDrawable with at least three layers, or the cast or
        // the index lookup fails.
        val layerDrawable = progress as LayerDrawable

        // Layer 2 is tinted with the primary color, layer 0 with its translucent variant.
        val secondaryProgress = layerDrawable.getDrawable(0)
        val primaryProgress = layerDrawable.getDrawable(2)

        progressColor?.let { primaryProgress.setColorFilter(progressColor, PorterDuff.Mode.SRC_IN) }
        secondaryProgressColor?.let { secondaryProgress.setColorFilter(secondaryProgressColor, PorterDuff.Mode.SRC_IN) }
    }

    private fun setSeekbarTextStyling() {
        if (AmazonApplication.getCapabilities().isYAImmerseEnabled) {
            val secondaryProgressColor = stylesheet?.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_3)
            if (secondaryProgressColor != null) {
                val fontStyle: FontStyle? = stylesheet?.getFontStyle(FontStyleKey.INDEX)?.copy(color = secondaryProgressColor)
                if (fontStyle != null) {
                    progressTime?.let { FontUtil.applyFontStyle(it, fontStyle) }
                    trackTime?.let { FontUtil.applyFontStyle(it, fontStyle) }
                    audioQualityBadge?.let { FontUtil.applyFontStyle(it, fontStyle) }
                }
            }
        } else {
            stylesheet?.getFontStyle(FontStyleKey.INDEX)?.let {
                progressTime?.let { progressTime ->
                    FontUtil.applyFontStyle(progressTime, it)
                }
                trackTime?.let { trackTime ->
                    FontUtil.applyFontStyle(trackTime, it)
                }
                audioQualityBadge?.let { audioQualityBadge ->
                    FontUtil.applyFontStyle(audioQualityBadge, it)
                }
            }
        }
    }

    private fun setSeekbarThumbStyle() {
        // The thumb is built from a circle icon template and tinted with the stylesheet's primary color.
        val viewTreeObserver: ViewTreeObserver = this.viewTreeObserver
        // The thumb is built in a one-shot pre-draw listener, removed once it has run, so the work
        // happens once per stylesheet change just before drawing.
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The bitmap is 12-spacer square, the same size onStopTrackingTouch restores after
                // a drag.
                val thumbIcon = context.getDrawable(R.drawable.ic_other_circle)
                val dimen = context.resources.getDimension(R.dimen.spacer_12).toInt()
                val bitmap = thumbIcon?.toBitmap(dimen, dimen)
                val drawable: Drawable = BitmapDrawable(context.resources, bitmap)
                val thumbColor = stylesheet?.getColor(ColorKey.COLOR_PRIMARY)

                thumbColor?.let { drawable.setColorFilter(it, PorterDuff.Mode.SRC_IN) }

                seekBar.thumb = drawable
                // The listener is added on this view's observer but removed through the seek
                // bar's; both normally resolve to the same window observer once attached.
                seekBar.viewTreeObserver.removeOnPreDrawListener(this)
                return true
            }
        })
    }

    private fun showDialog(activity: FragmentActivity, dialog: DialogFragment) {
        val fragmentManager = activity.supportFragmentManager
        val ff = fragmentManager.beginTransaction()
        ff.add(dialog, null)
        // State loss is allowed so that a release after the activity saved its state does not
        // throw; in that case the dialog may not survive a restore.
        ff.commitAllowingStateLoss()
    }

    /**
     * @param configuration whether, given the device configuration changes, the device will
     * be in portrait mode after the change in configuration (if null than this method will find when device is currently in portrait mode or landscape mode)
     */
    private fun updateSeekBarVerticalPadding(configuration: Configuration? = null) {
        // A configuration passed in takes precedence, because during onConfigurationChanged the
        // new orientation may not yet be reflected in the screen query.
        val isPortraitModeAfterConfigurationChange = if (configuration != null) {
            configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        } else {
            ScreenUtil.isPortrait()
        }

        // Portrait adds 16-spacer padding above and below the bar, and landscape removes it; left
        // and right padding are left unchanged.
        val verticalPadding = if (isPortraitModeAfterConfigurationChange) {
            resources.getDimensionPixelSize(R.dimen.spacer_16)
        } else {
            0
        }
        seekBar.setPadding(seekBar.paddingLeft,
                verticalPadding,
                seekBar.paddingRight,
                verticalPadding)
    }

    private fun updateTimeInfo() {
        var currentPosition: Long
        val currentDuration: Long
        synchronized(this) {
            currentPosition = playbackController.positionMillis
            currentDuration = playbackController.durationMillis
        }
        // Remaining time is computed before the position is clamped, so a position past the end
        // gives a negative remaining value, while the left label shows no more than the duration.
        val timeRemaining = currentDuration - currentPosition
        currentPosition = currentPosition.coerceAtMost(currentDuration)
        if (progressTime != null && trackTime != null) {
            var progressTimeStr = ZERO_TIME_STRING
            var trackTimeStr = DEFAULT_FORMATTED_TIME_STRING

            // Long.MIN_VALUE is treated as "unknown", leaving "0:00" on the left or "--:--" on the
            // right.
            if (currentPosition != Long.MIN_VALUE) {
                progressTimeStr = StringUtil.getCachedFormattedTime(currentPosition)
            }
            if (currentDuration != Long.MIN_VALUE) {
                trackTimeStr = StringUtil.getCachedFormattedTime(timeRemaining)
            }
            progressTime?.text = progressTimeStr
            trackTime?.text = trackTimeStr
        }
    }

    fun getMax() = seekBar.max

    fun getProgress() = seekBar.progress

    fun getSeekBarHeight() = seekBar.height

    fun getSeekBarLeftPadding() = seekBar.paddingLeft

    fun getSeekBarLocation(intArray: IntArray) {
        seekBar.getLocationOnScreen(intArray)
    }

    fun getSeekBarRightPadding() = seekBar.paddingRight

    fun getSeekBarWidth() = seekBar.width

    fun hideAudioQualityBadge() {
        audioQualityBadge?.visibility = View.GONE
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateSeekBarVerticalPadding(newConfig)
    }

    fun pauseSeekbarProgressUpdate() {
        runnableDebouncer.remove(mUpdateSeekBarProgressRunnable)
    }

    fun setAudioQualityBadgeClickListener(onClickListener: View.OnClickListener) {
        audioQualityBadge?.setOnClickListener(onClickListener)
    }

    fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            // The thumb is mutated first so that hiding it with alpha 0 does not affect other
            // users of the same drawable state.
            seekBar.thumb.mutate().setAlpha(0)
            progressTime?.visibility = View.GONE
            trackTime?.visibility = View.GONE
        } else {
            seekBar.thumb.mutate().setAlpha(255)
            progressTime?.visibility = View.VISIBLE
            trackTime?.visibility = View.VISIBLE
        }
    }

    fun setMax(value: Int) {
        seekBar.max = value
    }

    fun setSeekbarThumbSize(size: Int) {
        val thumb = seekBar.thumb
        // The current thumb, tint included, is redrawn at the new size; the tint is kept because
        // the existing drawable is rasterised, not reloaded.
        val mutableThumb = thumb?.toBitmap(size, size)
        val drawable = BitmapDrawable(context.resources, mutableThumb)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        seekBar.thumb = drawable
    }

    fun setTrackTouchListener(listener: TrackTouchListener) {
        trackTouchListener = listener
    }

    fun updateAudioQualityBadge(badgeText: String?, contentDescription: String?, stageTooltipPresenter: StageTooltipPresenter?) {
        if (badgeText == null) {
            hideAudioQualityBadge()
        } else {
            audioQualityBadge?.let {
                it.visibility = View.VISIBLE
                it.text = badgeText
                it.contentDescription = contentDescription
                if (stageTooltipPresenter != null) {
                    stageTooltipPresenter.showTooltip(it, StageTooltipPresenter.StageTooltipType.AUDIO_QUALITY_TOOLTIP)
                }
            }
        }
    }

    fun updateProgressBar() {
        runnableDebouncer.post(mUpdateSeekBarProgressRunnable)
    }

    fun updateSeekBar() {
        // Durations that do not fit in an Int after toInt, or that are zero or negative, leave the
        // previous max in place.
        playbackController.durationMillis.toInt().let {
            if (it > 0) {
                seekBarMaxProgress = it
            }
        }
        setMax(seekBarMaxProgress)
        // For Nightwing-only users the bar is always enabled, whatever canSeek says.
        if (UserSubscriptionUtil.isNightwingOnly()) {
            isEnabled = true
        } else {
            if (isEnabled != playbackController.canSeek()) {
                // The enabled state is applied through a post to the main thread, and only when it
                // differs, so this method can be called off the main thread.
                mainHandler.post {
                    isEnabled = playbackController.canSeek()
                }
            }
        }
    }
}
