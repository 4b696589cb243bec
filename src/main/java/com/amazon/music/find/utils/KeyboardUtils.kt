package com.amazon.music.find.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard for the search box.
 */
object KeyboardUtils {

    /**
     * Opens the keyboard for [view] and gives it focus. With [force] the keyboard opens even when
     * the system would not open it on its own (for example with no user action yet).
     */
    @JvmStatic
    @JvmOverloads
    fun showKeyboard(context: Context?, view: View?, force: Boolean = false) {
        // A null context or view does nothing.
        if (context == null || view == null) return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        // showSoftInput acts on the view that has input focus, so focus is requested first.
        view.requestFocus()
        // SHOW_IMPLICIT marks the request as not user initiated, so the system may decline it.
        val flags = if (force) InputMethodManager.SHOW_FORCED else InputMethodManager.SHOW_IMPLICIT
        imm.showSoftInput(view, flags)
    }

    /**
     * Closes the keyboard that [view]'s window shows.
     */
    @JvmStatic
    fun hideKeyboard(context: Context?, view: View?) {
        if (context == null || view == null) return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        // Flags 0 hide the keyboard however it was opened, forced or implicit.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
