package com.amazon.music.views.library.views

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.styles.FontStyle
import com.amazon.ui.foundations.utils.FontUtil

class TextRowItemView(context: Context, val styleSheet: StyleSheet) : TextView(context) {

    enum class TextStyle(
        val fontStyle: FontStyleKey,
        val topPadding: SpacerKey?,
        val bottomPadding: SpacerKey?,
        val maxLines: Int?
    ) {
        HEADER(FontStyleKey.HEADLINE_4, SpacerKey.LARGE, SpacerKey.SMALL, 2),
        DISC_HEADER(FontStyleKey.SECONDARY, SpacerKey.EPIC, null, 2),
        COPYRIGHT_TEXT(FontStyleKey.TERTIARY, SpacerKey.GIANT, null, null),
    }

    init {
        initViewStyling()
    }

    private fun initPaddings() {
        // Horizontal padding is the grid's margin plus column space, with 0 for a missing grid,
        // for example 16 + 8 = 24 px on each side.
        val padding =
            (styleSheet.getGridSize(context)?.marginSpace ?: 0) + (styleSheet.getGridSize(context)?.columnSpace
                ?: 0)
        setPadding(padding, paddingTop, padding, paddingBottom)
    }

    private fun initViewStyling() {
        gravity = Gravity.START or Gravity.CENTER_VERTICAL
        this.setTextStyle(TextStyle.HEADER)
    }

    private fun setContentMargins(
        view: View,
        left: Int? = null,
        top: Int? = null,
        right: Int? = null,
        bottom: Int? = null,
        shouldCenter: Boolean? = false
    ) {
        // Any existing layout params must be margin params, because the cast throws on other
        // types.
        var lp = view.layoutParams as ViewGroup.MarginLayoutParams?
        if (lp == null) {
            // The centered case uses full width so that horizontal gravity has room to center the
            // view.
            lp = if (shouldCenter == true) {
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            } else {
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            }
            view.layoutParams = lp
        }
        // Only margins that are passed in are overwritten, and the others keep their current
        // values.
        left?.let { lp.leftMargin = left }
        right?.let { lp.rightMargin = right }
        top?.let { lp.topMargin = top }
        bottom?.let { lp.bottomMargin = bottom }
    }

    fun setCenter(shouldCenter: Boolean?) {
        // A false or null argument does nothing and does not undo an earlier centering.
        if (shouldCenter == true) {
            // This replaces the START or CENTER_VERTICAL gravity set at construction.
            gravity = Gravity.CENTER_HORIZONTAL
            setContentMargins(view = this, shouldCenter = true)
        }
    }

    fun setFontStyle(fontStyle: FontStyle) {
        FontUtil.applyFontStyle(this, fontStyle)
    }

    fun setMargin(applyLeftMargin: Boolean?) {
        if (applyLeftMargin == true) {
            // The left margin uses the same margin-plus-column sum as the horizontal padding.
            val left =
                (styleSheet.getGridSize(context)?.marginSpace ?: 0) + (styleSheet.getGridSize(context)?.columnSpace
                    ?: 0)
            setContentMargins(view = this, left = left)
        }
    }

    fun setTextStyle(textStyle: TextStyle) {
        // Left and right padding are reset to the grid value on every call, so an earlier
        // DISC_HEADER zero is not kept.
        initPaddings()
        // Vertical padding always comes from the LARGE and SMALL spacers, with 0 when a spacer is
        // missing.
        val topPadding = styleSheet.getSpacerInPixels(SpacerKey.LARGE) ?: 0
        val bottomPadding = styleSheet.getSpacerInPixels(SpacerKey.SMALL) ?: 0
        setPadding(
            paddingLeft, topPadding, paddingRight, bottomPadding
        )
        when (textStyle) {
            // DISC_HEADER drops the left padding to 0 and keeps the grid padding on the right.
            TextStyle.DISC_HEADER -> setPadding(
                0,
                topPadding, paddingRight, bottomPadding
            )
            else -> setPadding(
                paddingLeft,
                topPadding, paddingRight, bottomPadding
            )
        }
        // If the style sheet has no font for the key, the previous font stays.
        styleSheet.getFontStyle(textStyle.fontStyle)?.let { fontStyle ->
            this.setFontStyle(fontStyle)
        }
        setMaxLines(textStyle.maxLines ?: Integer.MAX_VALUE)
    }
}
