/*
 * Extends the action bar contract with a background opacity that can be recomputed from
 * RecyclerView state.
 */
package com.amazon.music.views.library.views.presentation

import androidx.recyclerview.widget.RecyclerView

interface TranslucentActionBarDecorator : ActionBarDecorator {
    var backgroundOpacity: Float
    fun setButtonBackgroundEnabled(enable: Boolean)
    fun updateBackgroundOpacity(recyclerView: RecyclerView)
}
