package com.amazon.music.views.library.views

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.FontUtil

/**
 * A plain header: a headline with a secondary and a tertiary line of text below it. Lines without
 * text are hidden.
 */
class BaseHeaderView(context: Context, private val styleSheet: StyleSheet) : LinearLayout(context) {

    private val headerTextView = TextView(context)
    private val secondaryTextView = TextView(context)
    private val tertiaryTextView = TextView(context)

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // All three lines start hidden (GONE), so a line that is never given text takes no space.
        listOf(headerTextView, secondaryTextView, tertiaryTextView).forEach {
            it.visibility = View.GONE
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        // Only the headline is capped: at most two lines, ending in an ellipsis. The other lines
        // wrap freely.
        headerTextView.maxLines = 2
        headerTextView.ellipsize = TextUtils.TruncateAt.END
        applyFont(headerTextView, FontStyleKey.HEADLINE_3)
        applyFont(secondaryTextView, FontStyleKey.SECONDARY)
        applyFont(tertiaryTextView, FontStyleKey.TERTIARY)
    }

    fun setHeaderText(text: String) = setLine(headerTextView, text)

    fun setSecondaryHeaderText(text: String) = setLine(secondaryTextView, text)

    fun setTertiaryHeaderText(text: String) = setLine(tertiaryTextView, text)

    /**
     * The header above a grid or list of the library: indented by the page margin, with a small
     * gap below it and the headline in the smaller headline style.
     */
    fun applyGridListHeaderLayout() {
        // A spacer missing from the style sheet falls back to no padding.
        val horizontal = styleSheet.getSpacerInPixels(SpacerKey.MEDIUM) ?: 0
        val bottom = styleSheet.getSpacerInPixels(SpacerKey.SMALL) ?: 0
        setPadding(horizontal, 0, horizontal, bottom)
        // This replaces the HEADLINE_3 style set in init. The secondary and tertiary styles stay.
        applyFont(headerTextView, FontStyleKey.HEADLINE_4)
    }

    private fun setLine(view: TextView, text: String) {
        view.text = text
        // Empty text hides the line without leaving a gap. Any other text shows it, even text made
        // only of spaces.
        view.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }

    private fun applyFont(view: TextView, key: FontStyleKey) {
        // With no font style for the key, the view keeps the font it has.
        styleSheet.getFontStyle(key)?.let { FontUtil.applyFontStyle(view, it) }
    }
}
