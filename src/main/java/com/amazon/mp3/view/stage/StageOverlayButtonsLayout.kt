/*
 * StageOverlayButtonsLayout inflates the stage overlay button layout into itself and exposes the
 * lyrics button and button row through lazy lookups. It styles these views from a StyleSheet.
 * initViewStyling must run before initViewStylingForButton, because only the former sets the
 * lateinit styleSheet that the latter reads.
 */
package com.amazon.mp3.view.stage

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.mp3.util.ScreenUtil
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.mp4.R
import com.amazon.ui.foundations.views.BaseButton

class StageOverlayButtonsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Despite its name, this value is compared against the display width in pixels.
     */
    private val SMALL_SCREEN_THRESHOLD_HEIGHT_PIXELS = 1280f
    /**
     * Lazy lookups resolve after init has inflated the layout, on first access.
     */
    val lyricsOverlayButton by lazy {
        findViewById<BaseButton>(R.id.lyricsOverlayButton)
    }
    val overlayButtonsLinearLayout by lazy {
        findViewById<LinearLayout>(R.id.overlay_button_layout)
    }

    private lateinit var styleSheet: StyleSheet

    init {
        inflate(context, R.layout.stage_overlay_buttons_layout, this)
    }

    fun initViewStyling(styleSheet: StyleSheet) {
        this.styleSheet = styleSheet
        // The row gets a fixed width in portrait, or in landscape when the display is at least
        // 1280 px wide. For example, a landscape display 1080 px wide keeps the width from the XML
        // layout.
        if (!ScreenUtil.isLandscape() || context.resources.displayMetrics.widthPixels >= SMALL_SCREEN_THRESHOLD_HEIGHT_PIXELS) {
            val overlayButtonLayout = findViewById<LinearLayout>(R.id.overlay_button_layout)
            val params: ViewGroup.LayoutParams = overlayButtonLayout.layoutParams
            params.width = context.resources.getDimension(R.dimen.stage_overlay_button_layout_width).toInt()
            overlayButtonLayout.layoutParams = params
        }

        // If no builder is returned, styling is skipped; if no icon style is returned, the button
        // is styled without an active style.
        val buttonBuilder = styleSheet.getButtonBuilder(ButtonSizeKey.SMALL_NOT_ALL_CAPS, ButtonStyleKey.GLASS)
        val iconStyle = styleSheet.getIconStyle(IconStyleKey.SECONDARY_GLASS)
        buttonBuilder?.apply {
            val lyricsString = resources.getString(R.string.dmusic_stage_lyrics_overlay)
            this.withText(lyricsString)
            iconStyle?.let {
                this.withActiveStyle(iconStyle)
            }
            applyStyle(lyricsOverlayButton)
        }
    }

    /**
     * Applies the same small glass style as the lyrics button, but sets no text, so the caller
     * supplies the label.
     */
    fun initViewStylingForButton(button: BaseButton) {
        val buttonBuilder = styleSheet.getButtonBuilder(ButtonSizeKey.SMALL_NOT_ALL_CAPS, ButtonStyleKey.GLASS)
        val iconStyle = styleSheet.getIconStyle(IconStyleKey.SECONDARY_GLASS)
        buttonBuilder?.apply {
            iconStyle?.let {
                this.withActiveStyle(iconStyle)
            }
            applyStyle(button)
        }
    }
}
