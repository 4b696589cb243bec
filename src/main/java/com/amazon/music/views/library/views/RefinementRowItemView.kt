/*
 * Abstract row layout that fills the parent's width, applies the primary and secondary font styles
 * to the title and subtitle views that subclasses supply, and hides the subtitle when it has no
 * text.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView

import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.ui.foundations.utils.FontUtil

abstract class RefinementRowItemView @JvmOverloads constructor(
    context: Context,
    protected val styleSheet: StyleSheet
) : LinearLayout(context) {

    abstract val titleTextView: TextView
    abstract val subTitleTextView: TextView

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * Not called here. A subclass calls it once its text views exist, since overridden properties
     * are not initialised while this base class's init runs.
     */
    protected open fun initViewStyling() {
        styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.let {
            FontUtil.applyFontStyle(titleTextView, it)
        }
        styleSheet.getFontStyle(FontStyleKey.SECONDARY)?.let {
            FontUtil.applyFontStyle(subTitleTextView, it)
        }
    }

    abstract fun setIsSelected(isSelected: Boolean)

    fun setTitle(title: String) {
        titleTextView.text = title
    }

    /**
     * Null or empty text sets the subtitle to GONE so it takes no space. Any other value sets the
     * text and makes it visible again.
     */
    fun setSubTitle(subTitle: String?) {
        if (TextUtils.isEmpty(subTitle)) {
            subTitleTextView.visibility = GONE
        } else {
            subTitleTextView.text = subTitle
            subTitleTextView.visibility = VISIBLE
        }
    }
}
