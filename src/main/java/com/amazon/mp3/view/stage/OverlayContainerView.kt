package com.amazon.mp3.view.stage

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The stage frame the lyrics, X-Ray, casting and play queue overlays are shown in; the presenter
 * constrains its height and edges for each overlay type.
 */
class OverlayContainerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
