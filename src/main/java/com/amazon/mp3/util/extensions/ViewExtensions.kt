/*
 * Animation and geometry helpers for Android views: fading views in and out through their
 * ViewPropertyAnimator, finding a view's on-screen rectangle, detaching a view from its parent,
 * and running a callback once a view is visible or has been drawn. The fade helpers call
 * clearAnimation before starting a new fade. waitForLayout pairs a draw listener that runs the
 * callback with a global-layout listener that unregisters both once the callback has run.
 */
@file:JvmName("ViewExtensions")

package com.amazon.mp3.util.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator

fun View.crossFade(finalView: View, animationDuration: Long, finalAlpha: Float) {
    val initialView = this
    val initialAlpha = finalView.alpha
    finalView.clearAnimation()
    finalView.alpha = initialAlpha
    val initialAlpha2 = initialView.alpha
    initialView.clearAnimation()
    initialView.alpha = initialAlpha2
    // finalView starts fully transparent but visible, then both animators run for the same
    // duration, so finalView rises to finalAlpha while this view fades to 0; this view's
    // visibility is left unchanged.
    finalView.alpha = 0f
    finalView.visibility = View.VISIBLE
    finalView.animate().alpha(finalAlpha).duration = animationDuration
    initialView.animate().alpha(0f).duration = animationDuration
}

fun View.fadeAndToggleViewVisibility(visibility: Int, animationDuration: Long) {
    clearAnimation()
    if (visibility != View.VISIBLE) {
        animate().apply {
            alpha(0f)
            duration = animationDuration
            interpolator = LinearInterpolator()
            setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    // Runs only when the fade ends, and any non-VISIBLE request, GONE included,
                    // ends as INVISIBLE, so the view keeps its layout space.
                    this@fadeAndToggleViewVisibility.visibility = View.INVISIBLE
                }
            })
        }.start()
    } else {
        this.visibility = View.VISIBLE
        // Alpha is set to 1 at once, so the view appears without a gradual fade; setListener(null)
        // drops a listener left by an earlier fade-out, which would otherwise hide the view when
        // that fade ended.
        alpha = 1f
        animate().apply {
            alpha(1f)
            duration = animationDuration
            interpolator = LinearInterpolator()
            setListener(null)
        }.start()
    }
}

fun View.fadeIn() {
    visibility = View.VISIBLE
    clearAnimation()
    animate().alpha(1f).interpolator = DecelerateInterpolator()
    animate().duration = 200
}

fun View.fadeOut() {
    clearAnimation()
    animate().alpha(0f).duration = 200
    animate().interpolator = DecelerateInterpolator()
}

private fun getAbsoluteRect(rect: Rect, view: View): Rect {
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    // This is Rect.set(left, top, right, bottom) in indexed-set syntax: a view at screen (10, 20)
    // measuring 100x50 gives (10, 20, 110, 70); it uses measured size, and the passed rect is
    // filled and returned.
    rect[location[0], location[1], location[0] + view.measuredWidth] = location[1] + view.measuredHeight
    return rect
}

fun View.getAbsoluteRect(): Rect {
    return getAbsoluteRect(Rect(), this)
}

private fun isVisible(view: View): Boolean {
    if (!view.isShown) {
        return false
    }
    val displayMetrics = Resources.getSystem().displayMetrics
    val viewRectOnScreen = Rect()
    view.getGlobalVisibleRect(viewRectOnScreen)
    // intersect clips viewRectOnScreen to the display bounds and returns whether any overlap
    // exists, so a shown view lying wholly off screen counts as not visible.
    return viewRectOnScreen.intersect(Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels))
}

fun View.removeFromParent() = (parent as? ViewGroup)?.removeView(this)

fun View.waitForLayout(callback: () -> Unit) {
    // An already visible view gets the callback at once, synchronously, and no listeners are
    // registered.
    if (isVisible(this)) {
        callback()
        return
    }

    // Captured by both listeners; it is set after the callback, so the callback runs at most once
    // per waitForLayout call.
    var didDrawView = false

    val onDrawListener = ViewTreeObserver.OnDrawListener {
        // Runs on every draw until the layout listener removes it, but the callback fires only on
        // the first.
        if (!didDrawView) {
            callback()
            didDrawView = true
        }
    }

    val viewTreeObserver = this.viewTreeObserver
    viewTreeObserver.addOnDrawListener(onDrawListener)
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (didDrawView) {
                this@waitForLayout.viewTreeObserver.removeOnDrawListener(onDrawListener)
                this@waitForLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    })

}
