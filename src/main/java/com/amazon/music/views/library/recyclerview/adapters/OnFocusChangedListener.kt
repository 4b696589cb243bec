package com.amazon.music.views.library.recyclerview.adapters

import android.view.View
import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * A generic interface to listen for focus changed events and receive updates on the changed view.
 */
interface OnFocusChangedListener {
    /**
     * Update the [View] with new focus parameters.
     *
     * @param view The [View] whose focus changed.
     * @param model The [BaseViewModel] whose focus changed.
     * @param hasFocus True if the [view] is marked as focused by the system, false otherwise.
     */
    fun onFocusChanged(view: View, model: BaseViewModel, hasFocus: Boolean)
}
