/*
 * A loading overlay that inflates its layout and spins an ImageView using an XML animation. The
 * spin starts at construction and restarts or is cancelled whenever the window's visibility
 * changes.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout

import com.amazon.music.views.library.R

class OverlayLoadingView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private var spinner: ImageView? = null

    init {
        inflate(context, R.layout.dmmviewlibrary_overlay_loading_layout, this)
        spinner = findViewById<ImageView>(R.id.overlay_loading_view_spinner)
        startSpinnerAnimation()
    }

    private fun startSpinnerAnimation() {
        spinner?.startAnimation(
            AnimationUtils.loadAnimation(
                context,
                R.anim.dmmviewlibrary_overlay_loading_spinner
            )
        )
    }

    private fun stopSpinnerAnimation() {
        spinner?.animation?.cancel()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        // Each time the window becomes visible, a freshly loaded animation is started; any other
        // visibility cancels the current one.
        if (visibility == VISIBLE) {
            startSpinnerAnimation()
        } else {
            stopSpinnerAnimation()
        }
        super.onWindowVisibilityChanged(visibility)
    }
}
