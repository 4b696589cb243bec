/*
 * Builds a story tile by inflating a fixed layout into this ConstraintLayout, then finding the
 * label, title, subtitle and artwork children by id. Construction styles the three text views from
 * the style sheet's font styles and applies spacer-based margins. Callers then fill the tile with
 * setLabel, setTitle and setSubtitle, each of which hides its view when the text is empty.
 * setEnabled keeps its own flag and dims the whole tile.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils

/**
 * Base class for standard tile views
 */
open class VideoStoryTileView(
    context: Context,
    private val styleSheet: StyleSheet
) : ConstraintLayout(context) {

    /**
     * Lazy lookups resolve on first access, so they only work once the init block has inflated the
     * layout; the cast throws if the artwork_frame view is not an ArtworkFrameView.
     */
    val artworkFrameView: ArtworkFrameView by lazy {
        findViewById<View>(R.id.artwork_frame) as ArtworkFrameView
    }

    private val labelTextView: TextView by lazy {
        findViewById(R.id.label)
    }

    private val titleTextView: TextView by lazy {
        findViewById(R.id.title)
    }

    private val subtitleTextView: TextView by lazy {
        findViewById(R.id.subtitle)
    }

    /**
     * These initializers sit above the init block, so they run before it and initViewMargins
     * already sees the pixel values.
     */
    private val nanoSpace = styleSheet.getSpacerInPixels(SpacerKey.NANO)
    private val microSpace = styleSheet.getSpacerInPixels(SpacerKey.MICRO)
    private val smallSpace = styleSheet.getSpacerInPixels(SpacerKey.SMALL)
    private val hugeSpace = styleSheet.getSpacerInPixels(SpacerKey.HUGE)
    private val miniSpace = styleSheet.getSpacerInPixels(SpacerKey.MINI)

    /**
     * Inflation must come before the styling and margin calls, because those calls touch the lazy
     * child views.
     */
    init {
        inflate(
            context,
            R.layout.dmmviewlibrary_video_story_tile_view_layout,
            this
        )
        initViewStyling()
        initViewMargins()
    }

    companion object {
        private const val ENABLED_ALPHA_VALUE = 1.0f
        private const val DISABLED_ALPHA_VALUE = 0.3f
    }

    /**
     * This starts as false, so isEnabled reports false until setEnabled is called, whatever the
     * View's own enabled state is.
     */
    private var mIsContentEnabled: Boolean = false

    private fun initViewMargins() {
        setTextMargins(titleTextView, miniSpace, smallSpace, miniSpace, smallSpace)
        setTextMargins(subtitleTextView, smallSpace, 0, 0, nanoSpace)
    }

    private fun initViewStyling() {

        // styling for label
        styleSheet.getFontStyle(FontStyleKey.LABEL)?.let {
            FontUtil.applyFontStyle(labelTextView, it)
        }

        // styling for title textView
        styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.let {
            FontUtil.applyFontStyle(titleTextView, it)
        }

        // styling for subtitle textView
        styleSheet.getFontStyle(FontStyleKey.SECONDARY)?.let {
            FontUtil.applyFontStyle(subtitleTextView, it)
        }
    }

    /**
     * A width of 0 inside a ConstraintLayout makes the view take its width from its constraints,
     * while the height wraps the text.
     */
    private fun setTextMargins(textView: TextView, left: Int?, top: Int?,
                               right: Int?, bottom: Int?) {
        LayoutParamUtils.setLayoutMargins(textView, 0, ViewGroup.LayoutParams.WRAP_CONTENT, leftMarginDp = left, topMarginDp = top, rightMarginDp = right, bottomMarginDp = bottom)
    }

    fun getStyleSheet(): StyleSheet {
        return styleSheet
    }

    /**
     * Returns the placeholder drawable's intrinsic width, or 0 when the drawable cannot be
     * resolved.
     */
    fun getTileWidth(): Int {
        return context.getDrawable(R.drawable.placeholder_stories)?.intrinsicWidth ?: 0
    }

    override fun isEnabled(): Boolean {
        return mIsContentEnabled
    }

    /**
     * Enabling sets alpha to 1.0; disabling sets it to 0.3 and also clears the artwork's play
     * state.
     */
    override fun setEnabled(isEnabled: Boolean) {
        mIsContentEnabled = isEnabled
        if (isEnabled) {
            alpha = ENABLED_ALPHA_VALUE
        } else {
            alpha = DISABLED_ALPHA_VALUE
            artworkFrameView.setPlayState(null)
        }
    }

    fun setLabel(label: String?) {
        labelTextView.text = label
        // The text is assigned even when it is empty; a non-empty label reapplies the label
        // margins and the title margins.
        if (label.isNullOrEmpty()) {
            labelTextView.visibility = View.GONE
        } else {
            setTextMargins(labelTextView, 0, smallSpace, 0, nanoSpace)
            setTextMargins(titleTextView, miniSpace, smallSpace, miniSpace, smallSpace)
            labelTextView.visibility = View.VISIBLE
        }
    }

    fun setSubtitle(subtitle: String) {
        subtitleTextView.text = subtitle
        subtitleTextView.visibility = if (!TextUtils.isEmpty(subtitle)) View.VISIBLE else View.GONE
    }

    fun setTitle(title: String) {
        titleTextView.text = title
        titleTextView.visibility = if (!TextUtils.isEmpty(title)) View.VISIBLE else View.GONE
    }
}
