package com.amazon.ui.foundations.ktx

import android.view.View
import android.view.ViewGroup

/**
 * Collapses this [android.view.ViewGroup] if it has no children.
 * Sets [android.view.View.GONE] when the child count is `0`,
 * otherwise sets [android.view.View.VISIBLE].
 */
inline fun ViewGroup.collapseIfEmpty() {
    // Children that are themselves GONE still count, so a group whose children are all hidden
    // stays VISIBLE.
    this.visibility = if (childCount == 0) View.GONE else View.VISIBLE
}
