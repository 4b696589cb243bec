/*
 * An ImageView that fits its drawable inside its bounds, forces its measured size through a
 * FixDimensionType rule driven by a scaling factor, and can stroke a rounded outline over the
 * image. The setters only store values and call neither invalidate nor requestLayout, so new
 * values show on the next measure or draw pass. Default factor and type come from resources.
 */
package com.amazon.ui.foundations.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageView
import com.amazon.ui.foundations.R
import com.amazon.ui.foundations.styles.ImageSize
import com.amazon.ui.foundations.styles.ImageStyle
import com.amazon.ui.foundations.utils.FixDimensionType

/**
 * The BaseImageView is a custom ImageView that supports an outline, corner radius and fixed aspect ratio scaling.
 * BaseImage consists of a BaseImageView and BaseImageShadow.
 */
class BaseImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {
    private val paint = Paint()
    private var outlineColor: Int? = null
    private var outlineWidth : Int? = null
    private var cornerRadius: Int = 0

    /**
     * With base and pbase both 1, a resource such as 150% or 150%p reads as the plain fraction
     * 1.5.
     */
    private val defaultScalingFactor
    by lazy {
        context.resources.getFraction(
            R.fraction.default_fixed_aspect_imageview_scaling_factor,
            1,
            1
        )
    }

    private val defaultScalingType by lazy {
        context.resources.getInteger(
            R.integer.default_fixed_aspect_imageview_scaling_type
        )
    }

    /**
     * Property initializers run in declaration order, so the lazy delegates above must stay
     * declared before these reads.
     */
    private var scalingFactor: Float = getDefaultScalingFactor()
    private var fixedDimensionType = FixDimensionType.getByValue(getDefaultScalingType())

    @JvmName("readDefaultScalingFactor")
    private fun getDefaultScalingFactor() : Float {
        return defaultScalingFactor
    }

    @JvmName("readDefaultScalingType")
    private fun getDefaultScalingType() : Int {
        return defaultScalingType
    }

    init {
        // FIT_CENTER keeps the drawable's aspect ratio and centers it inside whatever size
        // onMeasure settles on.
        scaleType = ScaleType.FIT_CENTER
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The outline is drawn only when both color and width are set.
        outlineColor?.let { color ->
            outlineWidth?.let { width ->
                paint.color = color
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = width.toFloat()
                // A stroke straddles its path, so half of the stroke width falls outside the 0 to
                // measured-size rectangle.
                canvas?.drawRoundRect(
                    0f,
                    0f,
                    measuredWidth.toFloat(),
                    measuredHeight.toFloat(),
                    cornerRadius.toFloat(),
                    cornerRadius.toFloat(),
                    paint
                )
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The normal measure runs first; its result is then reshaped by the dimension type and
        // scaling factor.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var width = fixedDimensionType.getWidth(scalingFactor, measuredWidth, measuredHeight)
        var height = fixedDimensionType.getHeight(scalingFactor, measuredWidth, measuredHeight)
        setMeasuredDimension(width, height)
    }

    fun setCornerRadius(cornerRadius: Int) {
        this.cornerRadius = cornerRadius
    }

    fun setFixDimensionType(fixDimensionType : FixDimensionType) {
        fixedDimensionType = fixDimensionType
    }

    fun setScalingFactor(scalingFactor : Float) {
        this.scalingFactor = scalingFactor
    }

    /**
     * This makes the view square, and does nothing if layout params are not yet assigned.
     */
    fun setSize(imageSize: ImageSize) {
        val size = imageSize.size
        layoutParams?.height = size
        layoutParams?.width = size
    }

    /**
     * A style without an outlineStyle sets both values to null, which turns the outline off.
     */
    fun setStyle(imageStyle: ImageStyle) {
        outlineColor = imageStyle.outlineStyle?.color
        outlineWidth = imageStyle.outlineStyle?.width
    }
}
