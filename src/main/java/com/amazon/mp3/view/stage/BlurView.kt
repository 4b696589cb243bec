package com.amazon.mp3.view.stage

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Shows the blurred album art behind the stage. The bitmap is blurred before it is set (the
 * presenter blurs it with BitmapEffectUtils), so it fills the view cropped to the centre.
 */
class BlurView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        // Centre crop keeps the aspect ratio, fills the whole view and trims whatever overflows.
        scaleType = ScaleType.CENTER_CROP
    }
}
