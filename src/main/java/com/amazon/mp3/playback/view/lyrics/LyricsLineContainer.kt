package com.amazon.mp3.playback.view.lyrics

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class LyricsLineContainer @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet
) : FrameLayout(context, attributeSet) {
    private var mMaskAlpha = 0f
    private var mViewAlpha = 1f

    private fun updateAlpha() {
        // The child's final alpha is the product, so a mask alpha of 0 hides it whatever the view
        // alpha is.
        getChildAt(0)?.alpha = mViewAlpha * mMaskAlpha
    }

    /**
     * Only the stored values change; the child's alpha stays as it was until the next setter call.
     */
    fun resetAlpha() {
        mMaskAlpha = 0f
        mViewAlpha = 1f
    }

    /**
     * Set the mask alpha value. This alpha value won't be impacted by [setViewAlpha].
     */
    fun setMaskAlpha(alpha: Float) {
        // Values outside 0..1 are ignored and the old value is kept.
        if (alpha < 0 || alpha > 1f) return
        mMaskAlpha = alpha
        updateAlpha()
    }

    /**
     * Set the alpha value of the view. This value will be multiplied by [mMaskAlpha] to calculate
     * final view alpha.
     */
    fun setViewAlpha(alpha: Float) {
        if (alpha < 0 || alpha > 1f) return
        mViewAlpha = alpha
        updateAlpha()
    }
}
