package com.amazon.music.views.library.views

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.content.res.AppCompatResources

import com.amazon.music.views.library.R

/**
 * A [ImageView] to show pulsing icon.
 */
class HotSpotPulse(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defRes: Int = 0
): ImageView(context, attrs, defStyleAttr, defRes) {

    /**
     * Two-argument constructor used when the view is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    /**
     * The Animation Drawable to pulse the icon.
     */
    private var pulsingDrawable = AppCompatResources.getDrawable(context, R.drawable.hotspot_pulsing) as AnimationDrawable?

    /**
     * Whether the dot should be pulsing. (true) or not (false)
     */
    private var isPulsing: Boolean = false

    /**
     * Start or stop the [AnimationDrawable].
     */
    private fun updateIcon() {
        // With no drawable loaded, neither start nor stop has any effect and visibility is left as
        // it is.
        pulsingDrawable?.let {
            if (isPulsing) {
                it.start()
                setImageDrawable(pulsingDrawable)
            } else {
                it.stop()
                // Stopping also hides the view, and starting never sets it back to VISIBLE, so
                // callers must restore visibility themselves.
                visibility = View.GONE
                setImageDrawable(null)
            }
        }
    }

    /**
     * Set whether to the [ImageView] is pulsing or not.
     */
    fun setIsPulsing(isPulsing: Boolean) {
        this.isPulsing = isPulsing
        updateIcon()
    }

    /**
     * Set the onClickListener on the view.
     */
    fun setPulseClickListener(listener: OnClickListener) {
        setOnClickListener(listener)
    }

    /**
     * Set the width and height of the view to the given size, centered in its parent.
     * @param size Width and height of the view
     */
    fun setStyle(size: Int?) {
        // A null size keeps the current layout params; the icon state is still reapplied.
        size?.let {
            val params = FrameLayout.LayoutParams(
                it,
                it
            )
            // FrameLayout params only take effect when the parent is a FrameLayout.
            params.gravity = Gravity.CENTER
            layoutParams = params
        }
        // Update with the new size
        updateIcon()
    }
}
