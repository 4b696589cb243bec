package com.amazon.ui.foundations.utils

import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

object LayoutParamUtils {
    /**
     * setupLayoutParams sets layout params on the given view parent according to its type
     * @param view: intended resourse layout
     * @param width
     * @param height
     */
    private fun setupLayoutParams(view: ViewParent, width: Int, height: Int) {
        // Params are picked to match the container's own type. Any other ViewParent that isn't a
        // ViewGroup is left unchanged.
        when (view) {
            is ConstraintLayout -> {
                view.layoutParams = ConstraintLayout.LayoutParams(width, height)
            }
            is LinearLayout -> {
                view.layoutParams = LinearLayout.LayoutParams(width, height)
            }
            is RelativeLayout -> {
                view.layoutParams = RelativeLayout.LayoutParams(width, height)
            }
            is ViewGroup -> {
                view.layoutParams = ViewGroup.MarginLayoutParams(width, height)
            }
        }
    }

    /**
     * setLayoutMargins
     * @param view: Provided view
     * @param height: height needed to be set
     * @param width: width needed to be set
     * @param left: left margin
     * @param top: top margin
     * @param overrideParams: override parent layoutParams
     * @param right: right margin
     * @param bottom: bottom margin
     */
    fun setLayoutMargins(
        view: View,
        width: Int,
        height: Int,
        overrideParams: Boolean? = false,
        left: Int? = null,
        top: Int? = null,
        right: Int? = null,
        bottom: Int? = null
    ) {
        // New params are only built when none exist or an override is requested. Otherwise the
        // existing params keep their type and only their size changes.
        if (view.layoutParams == null || overrideParams == true) {
            if (view is ViewParent) {
                setupLayoutParams(view, width, height)
            } else {
                // A non-container view gets new params set on its parent, not on itself, so the
                // view's own params stay as they were.
                val parentViewParams = view.parent
                setupLayoutParams(parentViewParams, width, height)
            }
        } else {
            view.layoutParams.height = height
            view.layoutParams.width = width
        }
        // Margins apply only when the params support them. A null margin argument leaves that side
        // untouched.
        if (view.layoutParams is ViewGroup.MarginLayoutParams) {
            left?.let {
                (view.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = it
            }
            top?.let {
                (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin = it
            }
            right?.let {
                (view.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = it
            }
            bottom?.let {
                (view.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = it
            }
        }
    }
}
