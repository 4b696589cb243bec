package com.amazon.ui.foundations.utils

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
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
     * The views library names the same margins in other ways: leftMargin/topMargin/rightMargin/
     * bottomMargin, marginTop/marginBottom and the *Dp names are other names for left, top, right
     * and bottom (all in pixels; the first one given wins). start/end, startMargin/endMargin and
     * marginStart/marginEnd are relative margins: with useRTL they are set as start/end margins
     * that follow the layout direction, otherwise as left/right.
     * @param horizontalCenter: also centre the view horizontally in its parent
     */
    @JvmOverloads
    fun setLayoutMargins(
        view: View,
        width: Int,
        height: Int,
        overrideParams: Boolean? = false,
        left: Int? = null,
        top: Int? = null,
        right: Int? = null,
        bottom: Int? = null,
        leftMargin: Int? = null,
        topMargin: Int? = null,
        rightMargin: Int? = null,
        bottomMargin: Int? = null,
        start: Int? = null,
        end: Int? = null,
        startMargin: Int? = null,
        endMargin: Int? = null,
        marginStart: Int? = null,
        marginTop: Int? = null,
        marginEnd: Int? = null,
        marginBottom: Int? = null,
        leftMarginDp: Int? = null,
        topMarginDp: Int? = null,
        rightMarginDp: Int? = null,
        bottomMarginDp: Int? = null,
        useRTL: Boolean = false,
        horizontalCenter: Boolean = false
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
        val startSide = start ?: startMargin ?: marginStart
        val endSide = end ?: endMargin ?: marginEnd
        val left = left ?: leftMargin ?: leftMarginDp ?: if (useRTL) null else startSide
        val top = top ?: topMargin ?: marginTop ?: topMarginDp
        val right = right ?: rightMargin ?: rightMarginDp ?: if (useRTL) null else endSide
        val bottom = bottom ?: bottomMargin ?: marginBottom ?: bottomMarginDp
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            if (useRTL) {
                startSide?.let { params.marginStart = it }
                endSide?.let { params.marginEnd = it }
            }
        }
        if (horizontalCenter) {
            when (val params = view.layoutParams) {
                is ConstraintLayout.LayoutParams -> {
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }
                is LinearLayout.LayoutParams -> params.gravity = Gravity.CENTER_HORIZONTAL
                is FrameLayout.LayoutParams -> params.gravity = Gravity.CENTER_HORIZONTAL
                is RelativeLayout.LayoutParams -> params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
        }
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
