package com.amazon.ui.foundations.utils

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

/**
 * Movement method for text with [TouchableSpan]s: the span under the finger is marked pressed on
 * ACTION_DOWN (so it is drawn in its pressed color) and released when the touch ends or leaves it;
 * clicks are delivered by [LinkMovementMethod].
 */
class LinkTouchMovementMethod : LinkMovementMethod() {
    /**
     * Kept across events so a later MOVE or UP can release the span pressed on DOWN. The one
     * shared getInstance() object holds a single pressed span for every text view that uses it.
     */
    private var pressedSpan: TouchableSpan? = null

    override fun onTouchEvent(textView: TextView, spannable: Spannable, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pressedSpan = getPressedSpan(textView, spannable, event)?.also {
                    it.setPressed(true)
                    Selection.setSelection(spannable, spannable.getSpanStart(it), spannable.getSpanEnd(it))
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val touched = getPressedSpan(textView, spannable, event)
                // Moving off the pressed span releases it. Moving back onto it does not press it
                // again, since only DOWN presses.
                if (pressedSpan != null && touched !== pressedSpan) {
                    release(spannable)
                }
            }
            else -> release(spannable)
        }
        // Redraws so the change of pressed color shows at once.
        textView.invalidate()
        // The superclass still gets every event, so it can deliver the click.
        return super.onTouchEvent(textView, spannable, event)
    }

    private fun release(spannable: Spannable) {
        pressedSpan?.setPressed(false)
        pressedSpan = null
        Selection.removeSelection(spannable)
    }

    /**
     * The span at the touched character, or null when the touch is outside the text or on plain
     * text.
     */
    private fun getPressedSpan(textView: TextView, spannable: Spannable, event: MotionEvent): TouchableSpan? {
        val layout = textView.layout ?: return null
        // Event coordinates are relative to the view. Subtracting padding and adding scroll maps
        // them into the layout: x 50 with left padding 10 and scrollX 0 becomes layout x 40.
        val x = event.x.toInt() - textView.totalPaddingLeft + textView.scrollX
        val y = event.y.toInt() - textView.totalPaddingTop + textView.scrollY
        val line = layout.getLineForVertical(y)
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())
        // With several spans at the offset, the first returned is taken.
        return spannable.getSpans(offset, offset, TouchableSpan::class.java).firstOrNull()
    }

    companion object {
        /**
         * Created on first use and shared by every caller.
         */
        private var instance: LinkTouchMovementMethod? = null

        @JvmStatic
        fun getInstance(): LinkTouchMovementMethod =
            instance ?: LinkTouchMovementMethod().also { instance = it }
    }
}
