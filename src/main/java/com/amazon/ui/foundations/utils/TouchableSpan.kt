/*
 * Span that runs linkClick when tapped and colours its text by a pressed flag the caller sets.
 */
package com.amazon.ui.foundations.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class TouchableSpan(
    private val mNormalTextColor: Int,
    private val mPressedTextColor: Int? = null,
    private val showUnderline: Boolean? = null,
    private val linkClick: (() -> Unit)? = null
) : ClickableSpan() {
    private var mIsPressed: Boolean = false

    override fun onClick(view: View) {
        linkClick?.invoke()
    }

    fun setPressed(isSelected: Boolean) {
        mIsPressed = isSelected
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // With no pressed colour, pressed text keeps the normal colour.
        val textColor = if (mIsPressed && mPressedTextColor != null) mPressedTextColor else mNormalTextColor
        ds.color = textColor
        // Reads as (showUnderline ?: false) && mIsPressed, so text is underlined only while
        // pressed and showUnderline is true.
        ds.isUnderlineText = showUnderline ?: false && mIsPressed
    }
}
