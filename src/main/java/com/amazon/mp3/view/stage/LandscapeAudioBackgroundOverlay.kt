package com.amazon.mp3.view.stage

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The background layer behind the audio stage in landscape; shown and hidden with the toolbar
 * and the stage container.
 */
class LandscapeAudioBackgroundOverlay @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
