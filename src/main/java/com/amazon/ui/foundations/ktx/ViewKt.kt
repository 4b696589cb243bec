package com.amazon.ui.foundations.ktx

import android.view.View

/**
 * Conditionally collapses this [android.view.View].
 * @param flag When true, sets [android.view.View.GONE].
 *             When false, sets [android.view.View.VISIBLE].
 */
inline fun View.collapseIf(flag: Boolean) {
    // Visibility is always overwritten, so a false flag also undoes an earlier INVISIBLE or GONE.
    this.visibility = if (flag) View.GONE else View.VISIBLE
}

/**
 * Conditionally hides this [android.view.View].
 * Useful for retaining the layout space while not displaying
 * the view itself, when for example a view is in a loading state.
 * @param flag When true, sets [android.view.View.INVISIBLE].
 *             When false, sets [android.view.View.VISIBLE].
 */
inline fun View.hideIf(flag: Boolean) {
    // Unlike collapseIf, this keeps layout space; a false flag forces VISIBLE even if the view was
    // GONE.
    this.visibility = if (flag) View.INVISIBLE else View.VISIBLE
}
