/*
 * An ImageView whose final size is reshaped by a ScalingType and a scaling factor, taken from
 * BaseImage styled attributes or from resource defaults. The init block sets both before any
 * measure pass, and onMeasure lets ImageView measure first, then hands that width and height to
 * the scaling type.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.ImageView
import com.amazon.music.views.library.R
import com.amazon.music.views.library.utils.ScalingType

class FixedAspectImageView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    val defStyleAttr: Int = 0,
    val defStyleRes: Int = 0
) : ImageView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Starts at the resource default; init then reassigns it on both branches.
     */
    var scalingFactor: Float =
        context.resources.getFraction(R.fraction.default_fixed_aspect_imageview_scaling_factor, 1, 1)

    /**
     * Fallback used when no attrs are given or the attribute is missing.
     */
    private val defaultScalingFactor: Float by lazy {
        context.resources.getFraction(R.fraction.default_fixed_aspect_imageview_scaling_factor, 1, 1)
    }

    private val defaultScalingType: Int by lazy {
        context.resources.getInteger(R.integer.default_fixed_aspect_imageview_scaling_type)
    }

    /**
     * Has no initializer, so every init branch must assign it.
     */
    var scalingType: ScalingType

    init {
        if (attrs == null) {
            scalingFactor = defaultScalingFactor
            scalingType = ScalingType.getByValue(defaultScalingType)
        } else {
            val array: TypedArray =
                context.theme.obtainStyledAttributes(attrs, R.styleable.BaseImage, defStyleAttr, defStyleRes)
            try {
                scalingFactor = array.getFloat(R.styleable.BaseImage_scalingFactor, defaultScalingFactor)
                scalingType = ScalingType.getByValue(
                    array.getInt(R.styleable.BaseImage_scalingType, defaultScalingType)
                )
            } finally {
                // Recycled in finally so the TypedArray is released even if reading throws.
                array.recycle()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Both getters see the same pre-scaling measurements.
        setMeasuredDimension(
            scalingType.getWidth(scalingFactor, measuredWidth, measuredHeight),
            scalingType.getHeight(scalingFactor, measuredWidth, measuredHeight)
        )
    }
}
