package com.amazon.ui.foundations.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import com.amazon.ui.foundations.R
import com.amazon.ui.foundations.styles.ShadowStyle
import com.amazon.ui.foundations.utils.FixDimensionType

/**
 * The BaseImageShadow displays the BaseImage's shadow representation.
 * BaseImage consists of a BaseImageView and BaseImageShadow.
 */
class BaseImageShadow @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    private val mPaint = Paint()
    private var shadowColor: Int = resources.getColor(R.color.black_30)
    private var shadowX: Float = 0f
    private var shadowY: Float = resources.getDimension(R.dimen.spacer_10)
    private var width: Float? = null
    private var height: Float? = null
    private var cornerRadius: Int = 0
    private var rect: RectF? = null
    private var scalingFactor: Float? = null
    private var fixedDimensionType : FixDimensionType? = null

    /**
     *  Draws a rounded rectangle with a shadow drawn behind it which goes out of the bounds of the rectangle.
     **/
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Fixed height derives width as height times the factor; otherwise height is width divided
        // by it, e.g. width 120 with factor 1.5 gives height 80.
        if (fixedDimensionType == FixDimensionType.FixedHeight) {
            scalingFactor?.let { scalingFactor ->
                width = height?.let { it * scalingFactor }
            }
        } else {
            scalingFactor?.let { scalingFactor ->
                height = width?.let { it / scalingFactor }
            }
        }
        if (null != width && null != height) {
            width?.let { width ->
                height?.let { height ->
                    setSize(width, height)
                }
            }
        }
        // Nothing is drawn until setSize has run and created the rectangle.
        rect?.let {
            val radius = cornerRadius.toFloat()
            // The corner radius doubles as the blur radius of the shadow; square corners keep a
            // minimal positive blur radius so the shadow layer is still drawn.
            mPaint.setShadowLayer(
                maxOf(radius, Float.MIN_VALUE),
                shadowX,
                shadowY,
                shadowColor
            )
            canvas?.drawRoundRect(it, radius, radius, mPaint)
        }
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

    fun setSize(width: Float, height: Float) {
        this.width = width
        this.height = height
        rect = RectF(0f, 0f, width, height)
        // The view is enlarged by the shadow offset so the shifted shadow is not clipped; a
        // negative offset shrinks it instead.
        layoutParams.width = width.toInt() + shadowX.toInt()
        // Requires layout params to be present, which holds once the view is inflated into its
        // parent.
        layoutParams.height = height.toInt() + shadowY.toInt()
    }

    fun setStyle(shadowStyle: ShadowStyle) {
        shadowX = shadowStyle.shadowX
        shadowY = shadowStyle.shadowY
        shadowColor = shadowStyle.color
    }
}
