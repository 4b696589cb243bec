/*
 * A snackbar content view that paints its own pill-shaped background instead of relying on a
 * drawable. Each draw fills the measured bounds with a colour from the style sheet, clips it to a
 * rounded path whose radius is half the height, lets subclasses draw, and then strokes the same
 * path. Setting `state` switches between the normal and error palettes and redraws. Height is
 * forced to the style sheet's large button height. Subclasses supply the TextView that the text
 * setters act on, and touches go to a gesture detector when one has been set.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.ui.foundations.utils.ColorParser
import com.amazon.ui.foundations.utils.FontUtil
import com.google.android.material.snackbar.ContentViewCallback

/**
 * Custom Toast Message which allows user to provide text
 */
@Suppress("LeakingThis")
abstract class ToastView : FrameLayout, ContentViewCallback {

    protected val styleSheet: StyleSheet
    private val fillPaint: Paint
    private val strokePaint: Paint
    private val viewHeight: Int

    /**
     * The setter recomputes both paint colours and invalidates, so a state change is redrawn with
     * the matching palette at once.
     */
    var state: State = State.NORMAL
        set(state) {
            field = state
            initPaintColor()
            invalidate()
        }

    private val rect = RectF()
    private var gestureDetector: GestureDetector? = null

    private val clipPath = Path()

    /**
     * Mirrors whatever was passed to setOnClickListener so that getOnClickListener can hand it
     * back.
     */
    private var toastOnCLickListener: View.OnClickListener? = null

    enum class State {
        NORMAL,
        ERROR
    }

    /**
     * TextView in toast view
     */
    abstract fun getTextView(): TextView

    /**
     * The paints must exist before initPaintColor runs, because it writes their colours.
     * setWillNotDraw(false) is needed because a FrameLayout otherwise skips onDraw.
     */
    constructor(
        context: Context,
        styleSheet: StyleSheet
    ) : super(context) {
        this.styleSheet = styleSheet

        fillPaint = Paint().apply {
            style = Paint.Style.FILL
        }
        strokePaint = Paint().apply {
            strokeWidth = resources.getDimension(R.dimen.spacer_2)
            style = Paint.Style.STROKE
            isAntiAlias = true
        }

        // If the style sheet has no large button size, the WRAP_CONTENT constant is used as the
        // height value unchanged.
        viewHeight = styleSheet.getButtonSize(ButtonSizeKey.LARGE)?.height ?: LayoutParams.WRAP_CONTENT

        setWillNotDraw(false)
        initPaintColor()
    }

    /**
     * In NORMAL the fill blends the opaque secondary colour with the accent colour at GLASS_2
     * alpha, and in ERROR it blends it with the error colour at GLASS_3. The stroke uses the
     * outline resource colour in NORMAL and the error colour in ERROR.
     */
    private fun initPaintColor() {
        val fillColor: Int? = styleSheet.getColor(ColorKey.COLOR_SECONDARY)
        val accentColor: Int? = styleSheet.getColor(ColorKey.COLOR_ACCENT)
        val accentColorAlpha: Float? = styleSheet.getAlpha(AlphaKey.GLASS_2)
        val errorColor: Int? = styleSheet.getColor(ColorKey.COLOR_ERROR)
        val errorAlpha: Float? = styleSheet.getAlpha(AlphaKey.GLASS_3)
        val finalFillColor: Int? = when(state) {
            State.NORMAL -> {
                if(fillColor!=null && accentColor!=null && accentColorAlpha!=null) {
                    ColorParser.parseCombinationColor(fillColor, 1f, accentColor, accentColorAlpha)
                } else {
                    null
                }
            }
            State.ERROR -> {
                if(fillColor!=null && errorColor!=null && errorAlpha!=null) {
                    ColorParser.parseCombinationColor(fillColor, 1f, errorColor, errorAlpha)
                } else {
                    null
                }
            }
        }

        val strokePaintColor: Int? = when(state) {
            State.NORMAL -> {
                // The getColor overload that takes a theme exists only from API 23, so older
                // devices use the single-argument form.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    resources.getColor(R.color.outline_stroke, null)
                else resources.getColor(R.color.outline_stroke)
            }
            State.ERROR -> {
                styleSheet.getColor(ColorKey.COLOR_ERROR)
            }
        }
        // A null result leaves the paint's previous colour in place, so a missing style key keeps
        // the last applied colour.
        finalFillColor?.let {
            fillPaint.color = finalFillColor
        }
        strokePaintColor?.let {
            strokePaint.color = strokePaintColor
        }
    }

    /**
     * The radius is half the height, which makes both ends full semicircles. For example, a height
     * of 48 gives a radius of 24. rect must already hold the current bounds.
     */
    private fun updateClipPath() {
        val radius = height / 2F

        clipPath.reset()
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW)
        clipPath.close()
    }

    /**
     * The order matters: rect is refreshed, the path is rebuilt, and the canvas is clipped so the
     * filled rectangle gets rounded ends. The subclass hook then draws over the fill, and the
     * stroke goes last. Because the stroke follows the clip path, only its inner half stays
     * visible.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        rect.left = 0F
        rect.top = 0F
        rect.right = measuredWidth.toFloat()
        rect.bottom = measuredHeight.toFloat()

        updateClipPath()

        canvas?.clipPath(clipPath)
        canvas?.drawRect(rect, fillPaint)
        beforeStrokeGetsDrawn(canvas)
        canvas?.drawPath(clipPath, strokePaint)
    }

    protected open fun beforeStrokeGetsDrawn(canvas: Canvas?) {}

    /**
     * Width is measured as requested, but height is always forced exactly to viewHeight.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY))
    }

    /**
     * Once a gesture listener is set, the detector's result replaces the default touch handling
     * entirely, including click dispatch.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return gestureDetector?.onTouchEvent(event) ?: super.onTouchEvent(event)
    }

    fun setGestureListener(listener: GestureDetector.OnGestureListener) {
        gestureDetector = GestureDetector(context, listener)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        toastOnCLickListener = l
    }

    fun getOnClickListener() = toastOnCLickListener

    /**
     * Subclasses call this once their TextView exists. The tertiary font and primary colour are
     * applied only when the style sheet defines them.
     */
    protected fun initTextStyle() {
        styleSheet.getFontStyle(FontStyleKey.TERTIARY)?.let { fontStyle ->
            FontUtil.applyFontStyle(getTextView(), fontStyle)
        }
        styleSheet.getColor(ColorKey.COLOR_PRIMARY)?.let {
            getTextView().setTextColor(it)
        }
    }

    fun setText(text: String?) {
        getTextView().text = text
    }

    fun setText(textResId: Int) {
        getTextView().setText(textResId)
    }

    fun setTextColor(color: Int) {
        getTextView().setTextColor(color)
    }

    /**
     * These empty overrides make the snackbar show and hide the content without any content
     * animation.
     */
    override fun animateContentIn(delay: Int, duration: Int) {
        // Don't animate, leave this empty
    }

    override fun animateContentOut(delay: Int, duration: Int) {
        // Don't animate, leave this empty
    }
}
