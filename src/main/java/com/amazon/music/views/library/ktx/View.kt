package com.amazon.music.views.library.ktx

import android.view.View
import android.view.ViewGroup

/**
 * Util function used to set horizontal margin. It sets both right and left margin to same [value]
 */
fun View.setHorizontalMargin(value: Int) {
    // Views whose layout params have no margins are left unchanged.
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.apply {
        leftMargin = value
        rightMargin = value
    }
    // Changing the margin fields alone does not trigger a new layout pass.
    requestLayout()
}

/**
 * Util function used to set horizontal padding. It sets both right and left padding to same [value]
 */
fun View.setHorizontalPadding(value: Int) {
    setPadding(value, paddingTop, value, paddingBottom)
}
