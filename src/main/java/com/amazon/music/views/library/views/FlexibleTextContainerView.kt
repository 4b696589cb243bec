/*
 * Shows text that collapses to a set number of lines with an expand label, or expands to the full
 * text with a collapse label. onMeasure sizes the view from computeFinalHeight for the current
 * state. Each onLayout rebuilds both StaticLayouts through resetLayouts, which also decides
 * isExpandable. onDraw paints the active layout inside the padded contentRect. An ACTION_DOWN on a
 * ClickableSpan goes to onClickableSpanListener; any other click runs toggleState. toggleState
 * flips currentState and starts StateToggleAnimation, which steps layoutParams.height to the new
 * height and then restores WRAP_CONTENT.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.text.trimEnd

/** View that displays text in a configurable number of lines and expands/collapses. */
class FlexibleTextContainerView
constructor(
    context: Context,
) : View(context) {

    /** Main text content. */
    var text: CharSequence? = null
        set(value) {
            // Only a real change has an effect. contentDescription mirrors the text, and
            // requestLayout leads to onLayout, which rebuilds both layouts.
            if (field != value) {
                field = value
                contentDescription = value
                requestLayout()
            }
        }

    /** Maximum number of lines displayed in collapsed state. */
    var maxCollapsedLineCount: Int = 6
        set(value) {
            // Values below 1 are rejected because the collapsed code reads line index
            // maxCollapsedLineCount - 1.
            if (value < 1) throw IllegalArgumentException("Count cannot be less than 1")

            if (field != value) {
                field = value
                requestLayout()
            }
        }

    /** Text shown to collapse the expanded view. */
    var collapseLabelText: String = "Read less"
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    /** Text shown to expand the collapsed view. */
    var expandLabelText: String = "Read more"
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    /** Convenience property for the current state. */
    var state: Int
        get() = currentState
        set(value) {
            if (value != STATE_COLLAPSED && value != STATE_EXPANDED) {
                throw IllegalArgumentException("$value is not a valid state")
            }

            // Collapsing is always accepted, but expanding is accepted only if the last layout
            // pass found the text too long. Before the first layout, isExpandable is false, so
            // setting expanded is ignored. Unlike toggleState, this switches at once with no
            // animation.
            if (value != currentState && (value != STATE_EXPANDED || isExpandable)) {
                currentState = value
                requestLayout()
            }
        }

    /** Listener for clicking on hyperlinks. Controls click behavior. */
    var onClickableSpanListener: (ClickableSpan.() -> Boolean)? = null

    // Padded content area in view coordinates, set in onSizeChanged. Its width is the wrap width
    // for both layouts, and it is also used for clipping and hit testing.
    private val contentRect = RectF()

    private val textPaint: TextPaint =
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            // The default is 15 sp converted to pixels. applyStyle replaces it.
            textSize = DEFAULT_FONT_SIZE_SP * resources.displayMetrics.scaledDensity
            color = DEFAULT_COLOR_SECONDARY
            linkColor = DEFAULT_COLOR_ACCENT
        }

    // Both layouts are rebuilt on every layout pass. When the text fits, expandedLayout is the
    // same object as collapsedLayout.
    private var collapsedLayout: Layout? = null
    private var expandedLayout: Layout? = null

    // True only when the text needs more than maxCollapsedLineCount lines at the current content
    // width.
    private var isExpandable = false
    // Set by toggleState and cleared on the animation's last frame. While it is true, the expanded
    // layout is drawn whatever the state is.
    private var isAnimating = false
    private var currentState = STATE_COLLAPSED

    /** Applied to the expand/collapse label at the end */
    private var toggleSpan: CharacterStyle = ForegroundColorSpan(DEFAULT_COLOR_PRIMARY)

    init {
        // A tap anywhere toggles the state unless onTouchEvent consumes it first as a link tap.
        setOnClickListener { toggleState() }
    }

    // ********************
    // Style
    // ********************

    /** Apply a themed [styleSheet] to the view */
    fun applyStyle(styleSheet: StyleSheet) {
        // The !! makes a style sheet without the secondary font style or accent color throw.
        val fontStyle = styleSheet.getFontStyle(FontStyleKey.SECONDARY)!!
        val accentColor = styleSheet.getColor(ColorKey.COLOR_ACCENT)!!

        textPaint.typeface = fontStyle.typeface
        // The style's size is used directly as pixels, with no sp scaling.
        textPaint.textSize = fontStyle.fontSize.textSize.toFloat()
        textPaint.color = fontStyle.color
        textPaint.linkColor = accentColor

        val primaryColor = styleSheet.getColor(ColorKey.COLOR_PRIMARY)!!
        // Existing layouts still carry the old span, so the new color shows only after
        // requestLayout rebuilds them.
        toggleSpan = ForegroundColorSpan(primaryColor)

        // Generate new layouts
        requestLayout()
    }

    // ********************
    // Layout
    // ********************

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Runs after onSizeChanged in the same layout pass, so contentRect already has the new
        // size. It also runs on every animation frame, because each frame calls requestLayout.
        resetLayouts()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Right and bottom edges come from the new size minus padding.
        contentRect.set(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            (w - paddingRight).toFloat(),
            (h - paddingBottom).toFloat(),
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)

        val paddingWidth = paddingStart + paddingEnd
        val paddingHeight = paddingTop + paddingBottom

        // In AT_MOST mode the width is the unwrapped text width plus padding, capped by the spec.
        // For example, 900 px of text, 32 px of padding and a 600 px limit give 600.
        val actualWidth: Int =
            when (widthSpecMode) {
                MeasureSpec.EXACTLY -> widthSpecSize
                MeasureSpec.AT_MOST -> min(computeWidth() + paddingWidth, widthSpecSize)
                else -> max(computeWidth() + paddingWidth, minimumWidth)
            }

        // Height comes from wrapping at the content width just chosen. While animating,
        // layoutParams.height is a fixed pixel value, so the parent normally passes EXACTLY.
        val actualHeight: Int =
            when (heightSpecMode) {
                MeasureSpec.EXACTLY -> heightSpecSize
                MeasureSpec.AT_MOST ->
                    min(
                        computeFinalHeight(actualWidth - paddingWidth, currentState) + paddingHeight,
                        heightSpecSize,
                    )
                else ->
                    max(
                        computeFinalHeight(actualWidth - paddingWidth, currentState) +
                            paddingHeight,
                        minimumHeight,
                    )
            }

        setMeasuredDimension(actualWidth, actualHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Restoring in finally keeps the clip and translation from leaking to later drawing.
        canvas.save()

        try {
            // Clip to padding
            canvas.clipRect(contentRect)
            // Moves the layout's origin to the padded top-left corner; handleContentTap undoes the
            // same offset.
            canvas.translate(contentRect.left, contentRect.top)

            getActiveLayout()?.draw(canvas)
        } finally {
            canvas.restore()
        }
    }

    // Collapsed height is the bottom of the last allowed line in the untruncated text. For
    // example, with a limit of 6 and 10 lines, it is the bottom of line index 5. Expanded height
    // wraps the same text plus the collapse label that createExpandedLayout uses.
    private fun computeFinalHeight(width: Int, state: Int): Int {
        val text = text ?: ""

        return if (state == STATE_COLLAPSED) {
            val layout = createLayout(SpannableString(text), textPaint, width)

            if (layout.lineCount > maxCollapsedLineCount)
                layout.getLineBottom(maxCollapsedLineCount - 1)
            else layout.height
        } else {
            val adjustedText = SpannableString(TextUtils.concat(text, " ", collapseLabelText))
            val layout = createLayout(adjustedText, textPaint, width)
            layout.height
        }
    }

    private fun computeWidth(): Int {
        // Width of the text without wrapping, rounded up to whole pixels.
        return ceil(Layout.getDesiredWidth(text ?: "", textPaint)).toInt()
    }

    // Returns the layout to draw and whether the text had to be truncated.
    private fun createCollapsedLayout(): Pair<Layout, Boolean> {
        val text = SpannableString(text ?: "")
        val targetWidth = contentRect.width().toInt()

        val layout = createLayout(text, textPaint, targetWidth)

        // The text fits, so no label is added and the view is not expandable.
        if (layout.lineCount <= maxCollapsedLineCount) return Pair(layout, false)

        // The total text, but limited to [maxCollapsedLineCount] lines
        val lineStartIndex = layout.getLineStart(maxCollapsedLineCount - 1)
        // Character range of the last visible line, used to bound the truncation search.
        val lineEndIndex = layout.getLineEnd(maxCollapsedLineCount - 1)

        // Drawn width of that last visible line.
        val lineWidthMax = layout.getLineMax(maxCollapsedLineCount - 1)
        val finalLabel = " $expandLabelText"
        val finalLabelWidth = textPaint.measureText(finalLabel)

        // Manually truncate the spannable text. We know in advance where to start/end truncation.
        val truncatedText = text.subSequence(0, lineEndIndex).trimEnd()

        // If there's enough room at the end, tack the label on (with no truncation)
        val truncatedCharSequence =
            if (lineWidthMax + finalLabelWidth < targetWidth) {
                // The label fits after the trimmed last line. For example, a 400 px line plus a 90
                // px label is under 600, so the label is appended and nothing is cut.
                TextUtils.concat(truncatedText, finalLabel)
            } else {
                // Manually find the location where there's enough whitespace remaining
                var startIndex = truncatedText.length - 1

                // Walks back from the end, stopping at a space where the width from that space to
                // the end exceeds the label width. The search stays within the last visible line.
                // If no space qualifies, startIndex ends at lineStartIndex - 1, and
                // max(startIndex, 0) keeps it from going negative when that line starts at 0.
                do {
                    if (truncatedText[startIndex] == ' ') {
                        val interval = textPaint.measureText(truncatedText, startIndex, truncatedText.length)

                        if (interval > finalLabelWidth) break
                    }

                    startIndex -= 1
                } while (startIndex >= lineStartIndex)

                // Text is cut just before the chosen space, and the label supplies its own leading
                // space.
                TextUtils.concat(truncatedText.subSequence(0, max(startIndex, 0)), finalLabel)
            }

        // The span covers the whole label, leading space included.
        val truncated = SpannableString(truncatedCharSequence)
        truncated.setSpan(
            toggleSpan,
            truncated.length - finalLabel.length,
            truncated.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
        )

        // The layout is rebuilt from the label text so the drawn text and the span offsets agree.
        return Pair(createLayout(truncated, textPaint, targetWidth), true)
    }

    private fun createExpandedLayout(): Layout {
        val text = text ?: ""
        val targetWidth = contentRect.width().toInt()

        // The collapse label is always appended after a space and colored with toggleSpan.
        val finalText = SpannableString(TextUtils.concat(text, " ", collapseLabelText))
        finalText.setSpan(
            toggleSpan,
            finalText.length - collapseLabelText.length,
            finalText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
        )

        return createLayout(finalText, textPaint, targetWidth)
    }

    // API 23 and above use the builder; older versions use the constructor with normal line
    // spacing and includePad false.
    private fun createLayout(text: CharSequence, paint: TextPaint, width: Int): Layout =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .build()
        } else {
            StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)
        }

    // The expanded layout stays visible through both animation directions, and the collapsed one
    // returns only after isAnimating clears.
    private fun getActiveLayout(): Layout? =
        if (currentState == STATE_COLLAPSED && !isAnimating) collapsedLayout else expandedLayout

    // ********************
    // Interaction
    // ********************

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Control here how to handle a click event.
        // Default is basic - check if we're tapping a link, otherwise change state.
        return if (event.action != MotionEvent.ACTION_DOWN || !handleContentTap(event.x, event.y))
            // Only ACTION_DOWN is checked for links. If the listener handles the link, that DOWN
            // is consumed and skips View's own handling, which would otherwise lead to the toggle
            // click.
            super.onTouchEvent(event)
        else true
    }

    private fun handleContentTap(eventX: Float, eventY: Float): Boolean {
        // Taps in the padding are ignored.
        if (!contentRect.contains(eventX, eventY)) return false

        // Find the active layout and its text
        val activeLayout = getActiveLayout() ?: return false
        // Both layouts are built from SpannableString, so the cast succeeds for them.
        val spannedText = activeLayout.text as? Spannable ?: return false

        // The click point in the text, offset by current padding
        val offsetX = eventX - paddingLeft
        // Converts the tap into layout coordinates, matching the translate in onDraw.
        val offsetY = eventY - paddingTop
        // Finds the line under the tap, then the character offset nearest the tap's x on that
        // line.
        val location =
            activeLayout.getOffsetForHorizontal(activeLayout.getLineForVertical(offsetY.toInt()), offsetX)

        // Try to find a clickable span at the click point in the text.
        val tappedSpans =
            spannedText.getSpans(location, location, ClickableSpan::class.java).firstOrNull() ?:
                return false

        // Is there a defined span handler? If so, use it.
        return onClickableSpanListener?.invoke(tappedSpans) ?: false
    }

    /** Toggles the visibility state */
    fun toggleState() {
        // Not expandable - do nothing
        if (!isExpandable) return

        // Mark as animating
        isAnimating = true

        // Mark the animation direction
        currentState = if (currentState != STATE_COLLAPSED) STATE_COLLAPSED else STATE_EXPANDED

        // Cancels any running animation. The new one starts from the current measuredHeight, so
        // quick repeated taps reverse smoothly.
        clearAnimation()
        // currentState must already be flipped here, because the animation computes its target
        // height when it is created.
        startAnimation(StateToggleAnimation())
    }

    private fun resetLayouts() {
        // Whether truncation was needed decides whether the view is expandable.
        val (collapsed, isExpandable) = createCollapsedLayout()
        this.collapsedLayout = collapsed
        this.isExpandable = isExpandable

        // With no truncation, both states share one layout and no collapse label is shown.
        this.expandedLayout = if (isExpandable) createExpandedLayout() else collapsed
    }

    // ********************
    // Other Classes
    // ********************

    private inner class StateToggleAnimation : Animation() {

        /**
         * Captured at creation, mid-animation heights included.
         */
        private val initialHeight = measuredHeight

        /**
         * Target height for the already-flipped state, including vertical padding.
         */
        private val finalHeight =
            computeFinalHeight(contentRect.width().toInt(), currentState) + paddingTop + paddingBottom

        private val diff = finalHeight - initialHeight

        init {
            duration = TOGGLE_ANIMATION_DURATION
        }

        override fun willChangeBounds(): Boolean = true

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // Height is interpolated linearly. For example, going from 200 to 500 px (diff 300),
            // the halfway frame gives 350. On the last frame the height returns to WRAP_CONTENT so
            // onMeasure decides, and clearing isAnimating lets the collapsed layout draw again.
            layoutParams.height =
                if (interpolatedTime == 1f) {
                    isAnimating = false
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    initialHeight + (diff * interpolatedTime).toInt()
                }

            // Each frame remeasures with the new height.
            requestLayout()
        }
    }

    companion object {
        /**
         * The only values the state setter accepts.
         */
        private const val STATE_COLLAPSED = 0
        private const val STATE_EXPANDED = 1

        private val DEFAULT_COLOR_PRIMARY = Color.parseColor("#ffffff")
        private val DEFAULT_COLOR_SECONDARY = Color.parseColor("#99ffffff")
        private val DEFAULT_COLOR_ACCENT = Color.parseColor("#1ad2fb")

        private const val DEFAULT_FONT_SIZE_SP = 15

        /**
         * Animation length in milliseconds.
         */
        private const val TOGGLE_ANIMATION_DURATION = 200L
    }
}
