/*
 * Draws text capped at maxLineCount lines; when the text runs longer, the last allowed line is cut
 * back to a word boundary and an ellipsis label is appended. onMeasure sizes the view from a trial
 * StaticLayout and onSizeChanged records the padded content box in contentRect. onLayout then
 * builds the layout to draw against that box, and onDraw paints it clipped and offset to the box.
 * applyStyle replaces the default paint and picks a size class that can widen the right padding
 * during measurement. Changes to text, line count, label or style call requestLayout so that this
 * chain runs again.
 */
package com.amazon.music.skyfire.ui.widgets.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.text.Layout
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.view.View

import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.ScreenSizeKey
import com.amazon.ui.foundations.styles.FontStyle

import kotlin.math.max
import kotlin.math.min

class TextContainerView(context: Context) : View(context) {
    /**
     * Setting equal text does nothing; otherwise the text also becomes the accessibility content
     * description and layout is requested.
     */
    var text: CharSequence? = null
        set(value) {
            if (field == value) return
            field = value
            contentDescription = value
            requestLayout()
        }

    /**
     * Max number of lines for this view
     */
    var maxLineCount: Int = DEFAULT_LINE_COUNT
        set(value) {
            // Values below 1 throw IllegalArgumentException, since truncation and height both read
            // line index maxLineCount - 1.
            require(value >= 1) { "Count cannot be less than 1" }
            if (field == value) return
            field = value
            requestLayout()
        }

    var ellipseLabelText: String = DEFAULT_ELLIPSE_LABEL_TEXT
        set(value) {
            if (field == value) return
            // A new value is stored after the default ellipsis and a space, so setting "more"
            // stores "... more".
            field = "$DEFAULT_ELLIPSE_LABEL_TEXT $value"

            requestLayout()
        }

    // Drawing/measuring cache
    private val contentRect = RectF()
    /**
     * Shared by measuring, truncation and drawing; applyStyle changes it in place.
     */
    private val textPaint: TextPaint
    private var footerStyleSpan: CharacterStyle

    /**
     * Built in onLayout and drawn in onDraw; it stays null until the first layout pass, so nothing
     * is drawn before then.
     */
    private var layout: Layout? = null

    private var styleSheet: StyleSheet? = null
    /**
     * Null until applyStyle runs, and onMeasure treats null the same as the non-SMALL sizes.
     */
    private var widgetSize: SIZE? = null

    init {
        val scaledDensity = resources.displayMetrics.scaledDensity
        textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            // The default size is in sp and is converted to pixels, e.g. 15 sp at a scaled density
            // of 2 gives 30 px.
            textSize = DEFAULT_FONT_SIZE_SP * scaledDensity
            color = DEFAULT_COLOR_SECONDARY
            linkColor = DEFAULT_COLOR_ACCENT
        }
        footerStyleSpan = ForegroundColorSpan(DEFAULT_COLOR_SECONDARY)
    }

    /**
     * Determine the height text based on text size, max line count and text width
     */
    private fun computeFinalHeight(widthUsed: Int): Int {
        val fullLayout = createLayout(SpannableString(text ?: ""), textPaint, widthUsed)
        val totalLines = fullLayout.lineCount

        // Example: 5 wrapped lines with maxLineCount 3 returns the bottom of line index 2, so the
        // height covers exactly three lines.
        return if (totalLines > maxLineCount) {
            fullLayout.getLineBottom(maxLineCount - 1)
        } else {
            fullLayout.height
        }
    }

    /**
     *  Determine the width needed by the text
     */
    private fun computeWidth(): Int = createLayout(text ?: "", textPaint, contentRect.width().toInt()).width

    private fun createContainerLayout(): Layout {
        val text = SpannableString(text ?: "")

        // contentRect is set in onSizeChanged, so this is the content width from the last size
        // change.
        val availableSpace = contentRect.width().toInt()
        val tempLayout = createLayout(text, textPaint, availableSpace)

        // Check to see if the text is not exceeding container limit
        if (tempLayout.lineCount <= maxLineCount) return tempLayout

        // Truncate the text on the last line of maxLineCount
        // by trimming the text up to last word boundary and append ellipse label
        val textStart = tempLayout.getLineStart(maxLineCount - 1)
        // The text up to the end of the last allowed line is kept, minus trailing whitespace.
        val textEnd = tempLayout.getLineEnd(maxLineCount - 1)
        var fullLineLength = tempLayout.getLineMax(maxLineCount - 1)
        val label = text.subSequence(0, textEnd).trimEnd()


        // With the default label this is a space followed by "...".
        val footerLabel = " ${ellipseLabelText}"
        var footerLabelWidth = textPaint.measureText(footerLabel)

        // Compute the final text
        val finalText = if (fullLineLength + footerLabelWidth < availableSpace) {
            // If the last line plus the label still fits, e.g. 200 + 20 < 300 px, the label is
            // appended without dropping any words.
            TextUtils.concat(label, footerLabel)
        } else {
            // Walks back from the end until it reaches a space whose following text is wider than
            // the label, so cutting there frees enough room; it stops once it passes the start of
            // the last allowed line.
            var lastWordBoundary = label.length - 1
            while (label[lastWordBoundary] != ' ' ||
                    textPaint.measureText(label, lastWordBoundary, label.length) <= footerLabelWidth
            ) {
                lastWordBoundary--
                if (lastWordBoundary < textStart) {
                    break
                }
            }
            // The text before that space is kept and the label appended, so a last line ending
            // "long title" can become "long ...".
            TextUtils.concat(
                label.subSequence(0, lastWordBoundary),
                footerLabel
            )
        }

        // create the final layout and return
        return createLayout(finalText, textPaint, availableSpace)
    }

    private fun createLayout(text: CharSequence, paint: TextPaint, width: Int): Layout {
        // StaticLayout.Builder exists only from API 23 (M); older devices use the constructor with
        // a spacing multiplier of 1, no added spacing and no include-padding.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
        } else {
            null
        }
        return builder?.build()
                ?: StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)
    }

    private fun getWidgetSize(stylesheet: StyleSheet): SIZE {
        // Screen widths up to MEDIUM map to SMALL, LARGE and XLARGE map to MEDIUM, and any other
        // key maps to LARGE.
        return when(stylesheet.getWidthScreenSizeKey()) {
            ScreenSizeKey.XSMALL, ScreenSizeKey.SMALL, ScreenSizeKey.MEDIUM -> SIZE.SMALL
            ScreenSizeKey.LARGE, ScreenSizeKey.XLARGE -> SIZE.MEDIUM
            else -> SIZE.LARGE
        }
    }

    private fun resetLayouts() {
        // Rebuilt on each layout pass so that truncation matches the current contentRect.
        layout = createContainerLayout()
    }

    fun applyStyle(styleSheet: StyleSheet) {
        // A style sheet without this font style or the colours below throws NullPointerException
        // through !!.
        val fontStyle: FontStyle = styleSheet.getFontStyle(FontStyleKey.SECONDARY)!!
        val linkColor = styleSheet.getColor(ColorKey.COLOR_ACCENT)!!
        textPaint.apply {
            typeface = fontStyle.typeface
            textSize = fontStyle.fontSize.textSize.toFloat()
            color = fontStyle.color
            this.linkColor = linkColor
        }
        footerStyleSpan = ForegroundColorSpan(styleSheet.getColor(ColorKey.COLOR_SECONDARY)!!)

        // Stored for onMeasure, which widens the right padding unless the size class is SMALL.
        widgetSize = getWidgetSize(styleSheet)
        requestLayout()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        // Restoring in finally keeps the save and restore calls paired even if drawing throws.
        try {
            // Clipping and translating to contentRect keep the text inside the padding, with the
            // layout's origin at the content's top-left corner.
            canvas.clipRect(contentRect)
            // Translate the canvas to the offset for drawing
            canvas.translate(
                contentRect.left,
                contentRect.top
            )

            // Draw static layout
            layout?.draw(canvas)
        } finally {
            canvas.restore()
        }

    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Runs after super, and onSizeChanged fires before onLayout, so the layout uses the
        // freshly recorded content box.
        resetLayouts()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)

        val paddingWidth = paddingStart + paddingEnd
        val paddingHeight = paddingTop + paddingBottom

        // AT_MOST caps the text width plus padding at the spec size, EXACTLY takes the spec size,
        // and UNSPECIFIED takes at least minimumWidth.
        val finalWidth = when (widthSpecMode) {
            // computeWidth returns the wrapping width given to its layout, which is the current
            // contentRect width, or 0 before the first onSizeChanged.
            MeasureSpec.AT_MOST -> min(computeWidth() + paddingWidth, widthSpecSize)
            MeasureSpec.EXACTLY -> widthSpecSize
            else -> max(computeWidth() + paddingWidth, minimumWidth)
        }

        val textWidth = finalWidth - paddingWidth

        val finalHeight = when (heightSpecMode) {
            // Example: AT_MOST 300 px with 20 px of vertical padding and 90 px of text gives
            // min(110, 300) = 110.
            MeasureSpec.AT_MOST -> min(computeFinalHeight(textWidth) + paddingHeight, heightSpecSize)
            MeasureSpec.EXACTLY -> heightSpecSize
            else -> max(computeFinalHeight(textWidth) + paddingHeight, minimumHeight)
        }

        // Any size class other than SMALL, including no style applied yet, sets the right padding
        // to a third of the offered width, e.g. 900 gives 300. The sizes above used the earlier
        // padding, so the new value first shows in onSizeChanged and the next measure.
        if (widgetSize != SIZE.SMALL) {
            val rightPadding = widthSpecSize / 3

            setPadding(paddingLeft, paddingTop, rightPadding, paddingBottom)
        }

        setMeasuredDimension(finalWidth, finalHeight)
    }

    override fun onSizeChanged(w: Int, h:Int, oldw:Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The content box is the view minus its padding, e.g. a width of 400 with 16 px on each
        // side spans 16 to 384.
        contentRect.set(
                paddingLeft.toFloat(),
                paddingTop.toFloat(),
                (w - paddingRight).toFloat(),
                (h - paddingBottom).toFloat()
        )
    }

    /**
     * The size class derived from the style sheet's screen width key.
     */
    private enum class SIZE {
        SMALL,
        MEDIUM,
        LARGE
    }

    companion object {
        /**
         * These defaults apply until applyStyle supplies values from a style sheet.
         */
        private val DEFAULT_COLOR_SECONDARY = Color.parseColor("#99ffffff")
        private val DEFAULT_COLOR_ACCENT = Color.parseColor("#1ad2fb")
        private const val DEFAULT_LINE_COUNT = 3
        private const val DEFAULT_FONT_SIZE_SP = 15
        private const val DEFAULT_ELLIPSE_LABEL_TEXT = "..."
    }
}
