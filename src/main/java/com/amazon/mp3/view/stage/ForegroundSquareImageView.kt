package com.amazon.mp3.view.stage

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Stage artwork and background frame: an image view kept square at its measured width, drawing
 * its foreground drawable (android:foreground) over the image.
 */
class ForegroundSquareImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The height ignores its spec and follows the measured width, so a view 300 px wide is 300
        // px tall.
        setMeasuredDimension(measuredWidth, measuredWidth)
    }
}
