/*
 * A ConstraintLayout that inflates a layout holding play/pause, next and previous buttons and
 * gives them icons styled through a StyleSheet. initViewStyling must be called first: it stores
 * the sheet, picks icon builders by screen size and paints every button. After that,
 * updateControls swaps the next and previous icons between their enabled and disabled drawables
 * using the same builder. Before initViewStyling the builders are null, so updateControls changes
 * nothing. Drawables and buttons are resolved lazily and cached after first use.
 */
package com.amazon.mp3.view.stage

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.mp3.playback.activity.NowPlayingUtil
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.ui.foundations.views.BaseButton

class StagePortraitPlaybackControlsView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Two-argument form for XML inflation, leaving defStyleAttr at its default of 0.
     */
    constructor(context: Context, set: AttributeSet?) : this(context, attrs = set)

    private var styleSheet: StyleSheet? = null
    //todo create button with these icons instead???
    private val prevDrawable: Drawable? by lazy {
        AppCompatResources.getDrawable(context, R.drawable.ic_playback_previous)
    }
    private val nextDrawable: Drawable? by lazy {
        AppCompatResources.getDrawable(context, R.drawable.ic_playback_next)
    }
    private val nextDisabledDrawable: Drawable? by lazy {
        AppCompatResources.getDrawable(context, R.drawable.ic_playback_next_disabled)
    }
    private val prevDisabledDrawable: Drawable? by lazy {
        AppCompatResources.getDrawable(context, R.drawable.ic_playback_previous_disabled)
    }
    private val playDrawable: Drawable? by lazy {
        AppCompatResources.getDrawable(context, R.drawable.ic_play)
    }
    private val pauseDrawable: Drawable? by lazy {
        AppCompatResources.getDrawable(context, R.drawable.ic_playback_pause)
    }

    /**
     * The lookups are lazy and lazy caches even a null result, so they must not run before init
     * has inflated the layout; here they are only reached from the public methods.
     */
    private val playPauseButton: BaseButton? by lazy {
        findViewById<BaseButton>(R.id.PersistentPlayerPlayButton)
    }

    private val nextButton: BaseButton? by lazy {
        findViewById<BaseButton>(R.id.PersistentPlayerNextButton)
    }

    private val prevButton: BaseButton? by lazy {
        findViewById<BaseButton>(R.id.PersistentPlayerPrevButton)
    }

    /**
     * These stay null until initViewStyling runs, and the ?. chains below skip styling while they
     * are null.
     */
    private var playIconBuilder: BaseButton.StyleBuilder? = null
    private var previousNextIconBuilder: BaseButton.StyleBuilder? = null

    /**
     * playStatus true shows the pause icon, as for a track that is playing; false shows the play
     * icon.
     */
    private fun applyPlayPauseButtonDrawable(baseButton: BaseButton, playStatus: Boolean) {
        if (playStatus) {
            if (pauseDrawable != null) {
                playIconBuilder?.withIcon(pauseDrawable!!)?.applyStyle(baseButton)
            }
        } else {
            if (playDrawable != null) {
                playIconBuilder?.withIcon(playDrawable!!)?.applyStyle(baseButton)
            }
        }
    }

    init {
        // Inflating into this view makes the button ids findable through this view's findViewById.
        inflate(context, R.layout.stage_portrait_playback_controls_view, this)
    }

    /**
     * Play/pause uses GLASS icons one size step larger than the PRIMARY prev/next icons: MEDIUM vs
     * SMALL on small screens, LARGE vs MEDIUM otherwise.
     */
    fun initViewStyling(styleSheet: StyleSheet) {
        this.styleSheet = styleSheet

        //todo determine res qualifier to detect larger screens or add new dimens file for that
        //todo determine if this needs to change when card is full screen and when it goes back down into persistent player

        playIconBuilder = if (NowPlayingUtil.isSmallScreen(context)) {
            styleSheet.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.GLASS)
        } else {
            styleSheet.getIconBuilder(IconSizeKey.LARGE, IconStyleKey.GLASS)
        }

        previousNextIconBuilder = if (NowPlayingUtil.isSmallScreen(context)) {
            styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.PRIMARY)
        } else {
            styleSheet.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.PRIMARY)
        }

        // Both the drawable and the button must exist; if either is missing, that button keeps its
        // layout appearance.
        if (prevDrawable != null && prevButton != null) {
            previousNextIconBuilder?.withIcon(prevDrawable!!)?.applyStyle(prevButton!!)
        }

        if (nextDrawable != null && nextButton != null) {
            previousNextIconBuilder?.withIcon(nextDrawable!!)?.applyStyle(nextButton!!)
        }

        // The play button always starts with the pause icon here, whatever the actual playback
        // state.
        if (playPauseButton != null) {
            //todo - need to update current drawable when controller status change
            applyPlayPauseButtonDrawable(playPauseButton!!, true)
        }
    }

    /**
     * Each flag picks that button's enabled or disabled drawable. For example, (false, true) gives
     * next its disabled icon and previous its normal one; the size and style are those chosen in
     * initViewStyling.
     */
    fun updateControls(nextButtonEnabled: Boolean, prevButtonEnabled: Boolean) {
        val nextDrawable1 = if (nextButtonEnabled) nextDrawable else nextDisabledDrawable
        if (nextDrawable1 != null && nextButton != null) {
            previousNextIconBuilder?.withIcon(nextDrawable1)?.applyStyle(nextButton!!)
        }

        val prevDrawable1 = if (prevButtonEnabled) prevDrawable else prevDisabledDrawable
        if (prevDrawable1 != null && prevButton != null) {
            previousNextIconBuilder?.withIcon(prevDrawable1)?.applyStyle(prevButton!!)
        }
    }
}
