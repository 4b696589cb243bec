package com.amazon.music.views.library.views

import android.content.Context
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.ui.foundations.styles.FontSize
import com.amazon.ui.foundations.utils.FontUtil
import kotlin.math.max
import kotlin.math.min

/**
 * Custom view for pageheader's headline.
 * This view automatically scales font size to fit available area.
 */
class PageHeaderHeadlineTextView(context: Context, attributeSet: AttributeSet) : TextView(context, attributeSet) {
    private var maxFontSize: FontSize? = null
    private var minFontSize: FontSize? = null

    companion object  {
        private const val MAX_LINE_COUNT = 2
    }

    init {
        maxLines = MAX_LINE_COUNT
        ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * Adjust the font size to fit given horizontal space(in px).
     * The font size will not exceeds [maxFontSize], not less than [minFontSize].
     *
     * This logic will adopt binary search to find out a best font size.
     */
    private fun adjustFontSize(widthLimit: Int) {
        // Without both bounds from initStyleSheet no scaling is done.
        var intArrWithLowerBound = minFontSize?.textSize ?: return
        var higherBound = maxFontSize?.textSize ?: return
        // The search never goes above the current size, so the text never grows here.
        higherBound = min(higherBound, textSize.toInt())

        // Already at or below the minimum, so there is no room to shrink.
        if (textSize <= intArrWithLowerBound) {
            return
        }

        // Leaves the size alone when the text already fits in two lines.
        if (!isEllipsize(widthLimit, textSize.toInt())) {
            return
        }

        // Falls back to the minimum if no tested size fits. Example: bounds 20..30 test 25; if it
        // overflows the range becomes 20..24, so the largest fitting size is kept.
        var satisfy = intArrWithLowerBound
        while (intArrWithLowerBound <= higherBound) {
            val testSize = (intArrWithLowerBound + higherBound) / 2
            if (isEllipsize(widthLimit, testSize)) {
                higherBound = testSize - 1
            } else {
                intArrWithLowerBound = testSize + 1
                satisfy = testSize
            }
        }
        val size = FontSize(
            satisfy,
            max(minFontSize?.lineHeight ?: 0, satisfy))
        FontUtil.applyFontSize(this, size)
        requestLayout()
    }

    /**
     * Count if it exceeds maximum line count if draw the text with [textSize].
     */
    private fun isEllipsize(widthLimit: Int, textSize: Int): Boolean {
        val paint = TextPaint()
        paint.textSize = textSize.toFloat()

        // StaticLayout.Builder is only available from API 23; older versions use the constructor.
        val staticLayout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder
                .obtain(text, 0, text.length, paint, widthLimit)
                .build()
        } else {
            StaticLayout(text, paint, widthLimit, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)
        }

        return staticLayout.lineCount > MAX_LINE_COUNT
    }

    fun initStyleSheet(styleSheet: StyleSheet, minimumFontStyleKey: FontStyleKey, maximumFontStyleKey: FontStyleKey) {
        minFontSize = styleSheet.getFontStyle(minimumFontStyleKey)?.fontSize
        maxFontSize = styleSheet.getFontStyle(maximumFontStyleKey)?.fontSize
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Runs on every measure with the width left inside the compound padding; changing the size
        // asks for another layout.
        adjustFontSize(measuredWidth - compoundPaddingLeft - compoundPaddingRight)
    }
}
