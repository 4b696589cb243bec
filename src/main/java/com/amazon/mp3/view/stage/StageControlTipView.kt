package com.amazon.mp3.view.stage

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The tip text under the tablet landscape playback controls; the presenter shows it and applies
 * the style sheet's label font to it.
 */
class StageControlTipView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr)
