/*
 * Shows an overflow "more" button alongside a smaller secondary button that reflects repeat or
 * shuffle state. initViewStyling styles the primary button with a glass icon sized by screen size
 * and the secondary with a micro solid repeat icon. updateSecondaryIconTo later swaps the
 * secondary icon or hides it, and the three state drawables are loaded once on first use and
 * reused after that.
 */
package com.amazon.mp3.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.amazon.mp3.playback.activity.NowPlayingUtil
import com.amazon.mp3.view.stage.StageOverflowMenuSecondaryIconState
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.ui.foundations.views.BaseButton

/**
 * A view that embeds two buttons.
 */
class CompositeOverflowButton @JvmOverloads constructor(
    context: Context
) : FrameLayout(context) {

    /**
     * Must run before primaryButton or secondaryButton is first read, since their lazy lookups
     * search this inflated layout.
     */
    init {
        inflate(context, R.layout.composite_overflow_button_view, this)
    }

    val primaryButton by lazy { findViewById<BaseButton>(R.id.primary_button) }
    val secondaryButton by lazy { findViewById<BaseButton>(R.id.secondary_button) }

    private val overflowRepeatOneDrawable by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_playback_repeat_one)
    }
    private val overflowRepeatAllDrawable by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_playback_repeat_all)
    }
    private val overflowShuffleDrawable by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_playback_shuffle)
    }

    /**
     * Initialize view from the style sheet
     *
     * @param styleSheet style sheet providing the icon builders
     */
    fun initViewStyling(styleSheet: StyleSheet) {
        // Small screens get the TINY icon size, all others SMALL.
        val iconSize: IconSizeKey = if (NowPlayingUtil.isSmallScreen(context)) IconSizeKey.TINY else IconSizeKey.SMALL
        // A null builder or drawable leaves the primary button unstyled rather than failing.
        val overflowIconBuilder = styleSheet.getIconBuilder(iconSize, IconStyleKey.GLASS)
        context?.getDrawable(R.drawable.ic_action_more)?.let { drawable ->
            overflowIconBuilder?.withIcon(drawable)?.applyStyle(primaryButton)
        }

        val overflowSecondaryIconBuilder = styleSheet.getIconBuilder(IconSizeKey.MICRO, IconStyleKey.SOLID)
        // Sets the secondary button's starting repeat icon but not its visibility;
        // updateSecondaryIconTo decides that.
        context?.getDrawable(R.drawable.ic_playback_repeat)?.let { drawable ->
            overflowSecondaryIconBuilder?.withIcon(drawable)?.applyStyle(secondaryButton)
        }
    }

    /**
     * Each visible state sets visibility and icon together; NONE only hides the button and leaves
     * its last icon in place, and any other state changes nothing.
     */
    fun updateSecondaryIconTo(stageOverflowMenuSecondaryIconState: StageOverflowMenuSecondaryIconState) {
        when (stageOverflowMenuSecondaryIconState) {
            StageOverflowMenuSecondaryIconState.REPEAT_ONE -> {
                secondaryButton.apply {
                    visibility = View.VISIBLE
                    setIcon(overflowRepeatOneDrawable)
                }
            }
            StageOverflowMenuSecondaryIconState.REPEAT_ALL -> {
                secondaryButton.apply {
                    visibility = View.VISIBLE
                    setIcon(overflowRepeatAllDrawable)
                }
            }
            StageOverflowMenuSecondaryIconState.SHUFFLE -> {
                secondaryButton.apply {
                    visibility = View.VISIBLE
                    setIcon(overflowShuffleDrawable)
                }
            }
            StageOverflowMenuSecondaryIconState.NONE -> {
                secondaryButton.visibility = View.GONE
            }
            else -> {
                // Do Nothing
            }
        }
    }
}
