/*
 * Shows and hides a TooltipView with alpha fades and tracks whether it is showing, so repeated
 * show or dismiss calls do nothing until the state changes. Tapping the tooltip dismisses it
 * unless setClickListener replaces that handler.
 */
package com.amazon.mp3.view

import android.view.View
import android.view.animation.AlphaAnimation

class TooltipDisplayer(private val tooltipView: TooltipView) {

    private var animationDuration = ANIMATION_DURATION
    /**
     * Starts false whatever the view's actual visibility, so dismiss does nothing until show has
     * been called once.
     */
    private var isShowing: Boolean = false

    init {
        setupClickToDimiss()
    }

    // We make the tooltip clickable and dismiss it when clicked
    private fun setupClickToDimiss() {
        tooltipView.isClickable = true
        tooltipView.setOnClickListener { dismiss() }
    }

    fun dismiss() {
        if (isShowing) {

            val fadingAnimation = AlphaAnimation(1.0f, 0.0f)
            // The duration is in milliseconds: 2000 unless setAnimationDuration has changed it.
            fadingAnimation.duration = animationDuration.toLong()

            tooltipView.startAnimation(fadingAnimation)
            tooltipView.visibility = View.GONE
            isShowing = false
        }
    }

    fun setAnimationDuration(animationDuration: Int) {
        this.animationDuration = animationDuration
    }

    fun setClickListener(clickListener: View.OnClickListener) {
        // A view holds only one click listener, so this replaces the dismiss-on-click handler set
        // in init.
        tooltipView.setOnClickListener(clickListener)
    }

    fun setupPositioning(position: TooltipView.ArrowPosition, arrowOffset: Int) {
        tooltipView.position = position
        tooltipView.arrowOffset = arrowOffset
    }

    fun show() {
        if (!isShowing) {

            val fadingAnimation = AlphaAnimation(0.0f, 1.0f)
            fadingAnimation.duration = animationDuration.toLong()

            tooltipView.startAnimation(fadingAnimation)
            tooltipView.visibility = View.VISIBLE
            isShowing = true
        }
    }

    companion object {
        private val TAG = TooltipView::class.java.simpleName
        private const val ANIMATION_DURATION = 2000
    }
}
