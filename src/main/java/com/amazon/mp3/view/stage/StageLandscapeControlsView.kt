/*
 * A ConstraintLayout that inflates a row of previous, play/pause and next buttons and styles them
 * from a StyleSheet. initViewStyling must run first. It checks whether the sheet reports tablet
 * landscape, picks icon builders and spacing to match, stores the builders in fields, sets the
 * margins and applies the first icons. updateControls later reuses the stored previous/next
 * builder to switch between enabled and disabled icons. Before styling has run that builder is
 * null, so updateControls changes nothing.
 */
package com.amazon.mp3.view.stage

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.LandscapeType
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton

/**
 * Previous, play/pause and next controls for the landscape stage layout.
 */
class StageLandscapeControlsView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Each icon loads on first use and is then reused. getDrawable can return null, and every
     * caller guards the value, so a missing icon just leaves that button unstyled.
     */
    private val prevDrawable: Drawable? by lazy {
        AppCompatResources.getDrawable(context, R.drawable.ic_playback_previous)
    }
    private val nextDrawable: Drawable? by lazy {
        AppCompatResources.getDrawable(context, R.drawable.ic_playback_next)
    }
    private val playDrawable: Drawable? by lazy {
        AppCompatResources.getDrawable(context, R.drawable.ic_play)
    }
    private val pauseDrawable: Drawable? by lazy {
        AppCompatResources.getDrawable(context, R.drawable.ic_playback_pause)
    }
    private val nextDisabledDrawable: Drawable? by lazy {
        AppCompatResources.getDrawable(context, R.drawable.ic_playback_next_disabled)
    }
    private val prevDisabledDrawable: Drawable? by lazy {
        AppCompatResources.getDrawable(context, R.drawable.ic_playback_previous_disabled)
    }
    /**
     * These lookups resolve lazily, after the layout was inflated in init; findViewById gives null
     * if the layout lacks the id.
     */
    val playPauseButton: BaseButton? by lazy { findViewById<BaseButton>(R.id.PersistentPlayerPlayButton) }
    val nextButton: BaseButton? by lazy { findViewById<BaseButton>(R.id.PersistentPlayerNextButton) }
    val prevButton: BaseButton? by lazy { findViewById<BaseButton>(R.id.PersistentPlayerPrevButton) }

    /**
     * These stay null until initViewStyling sets them, and every use of them is null-safe.
     */
    private var prevNextButtonBuilder: BaseButton.StyleBuilder? = null
    private var playPauseButtonBuilder: BaseButton.StyleBuilder? = null
    private var styleSheet: StyleSheet? = null
    private var isTabletLandscape = false

    init {
        inflate(context, R.layout.stage_landscape_controls_view, this)
    }

    /**
     * A true playStatus shows the pause icon and a false one shows the play icon; if
     * playPauseButtonBuilder is still null, the button keeps its current look.
     */
    private fun applyPlayPauseButtonDrawable(baseButton: BaseButton, playStatus: Boolean) {
        if (playStatus) {
            pauseDrawable?.let { drawable ->
                playPauseButtonBuilder?.withIcon(drawable)?.apply {
                    applyStyle(baseButton)
                }
            }
        } else {
            playDrawable?.let { drawable ->
                playPauseButtonBuilder?.withIcon(drawable)?.apply {
                    applyStyle(baseButton)
                }
            }
        }
    }

    fun initViewStyling(styleSheet: StyleSheet) {
        this.styleSheet = styleSheet
        // Tablet landscape moves every size up one step: SMALL instead of TINY for previous/next,
        // MEDIUM instead of SMALL for play/pause, and an EPIC instead of a SMALL spacer.
        isTabletLandscape = styleSheet.getLandscapeType(context) == LandscapeType.TABLET_LANDSCAPE
        prevNextButtonBuilder = if (isTabletLandscape) {
            styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.PRIMARY)
        } else {
            styleSheet.getIconBuilder(IconSizeKey.TINY, IconStyleKey.PRIMARY)
        }
        playPauseButtonBuilder = if (isTabletLandscape) {
            styleSheet.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.GLASS)
        } else {
            styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.GLASS)
        }
        // If the sheet has no value for the spacer key, the margin falls back to 0 pixels.
        val spacerInPixels = if (isTabletLandscape) {
            styleSheet.getSpacerInPixels(SpacerKey.EPIC) ?: 0
        } else {
            styleSheet.getSpacerInPixels(SpacerKey.SMALL) ?: 0
        }

        // The cast needs prevButton to be non-null, so the inflated layout must contain this id.
        // The margin goes on the inner side, right of previous and left of next, to space both
        // from the center button.
        LayoutParamUtils.setLayoutMargins(
                prevButton as View,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                right = spacerInPixels
        )
        LayoutParamUtils.setLayoutMargins(
                nextButton as View,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                left = spacerInPixels
        )

        prevDrawable?.let { drawable ->
            prevButton?.let { view ->
                prevNextButtonBuilder?.withIcon(drawable)?.apply {
                    applyStyle(view)
                }
            }
        }

        nextDrawable?.let { drawable ->
            nextButton?.let { view ->
                prevNextButtonBuilder?.withIcon(drawable)?.apply {
                    applyStyle(view)
                }
            }
        }

        // The first play/pause icon is always the pause icon, because true is passed.
        playPauseButton?.let { baseButton ->
            applyPlayPauseButtonDrawable(baseButton, true)
        }
    }

    /**
     * Each flag picks its button's normal or disabled icon on its own; for example (false, true)
     * shows a disabled next icon and a normal previous icon, both sized by the builder chosen in
     * initViewStyling.
     */
    fun updateControls(nextButtonEnabled: Boolean, prevButtonEnabled: Boolean) {
        if (nextButtonEnabled) {
            nextDrawable
        } else {
            nextDisabledDrawable
        }?.let { drawable ->
            nextButton?.let { view ->
                prevNextButtonBuilder?.withIcon(drawable)?.apply {
                    applyStyle(view)
                }
            }
        }

        if (prevButtonEnabled) {
            prevDrawable
        } else {
            prevDisabledDrawable
        }?.let { drawable ->
            prevButton?.let { view ->
                prevNextButtonBuilder?.withIcon(drawable)?.apply {
                    applyStyle(view)
                }
            }
        }
    }
}
