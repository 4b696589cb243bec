package com.amazon.ui.foundations.ktx

import android.view.View
import android.widget.TextView

/**
 * Collapses this [android.widget.TextView] if its text field is empty.
 * Sets [android.view.View.GONE] if the [android.widget.TextView]'s `text`
 * field is `null` or length `0`.
 * Otherwise, sets [android.view.View.VISIBLE].
 */
inline fun TextView.collapseIfEmpty() {
    // Text holding only spaces counts as non-empty, so the view stays VISIBLE; only null or
    // zero-length text collapses it.
    this.visibility = if (this.text.isNullOrEmpty()) View.GONE else View.VISIBLE
}
