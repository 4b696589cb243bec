/*
 * Turns a three-way button state into a View's enabled flag and visibility.
 */
package com.amazon.mp3.view.player

import android.view.View

enum class EnabledViewState {
    ENABLED,
    DISABLED,
    GONE;

    /**
     * GONE leaves isEnabled untouched. When invisibleWhenGone is true the view keeps its space as
     * INVISIBLE, and when it is false or null the view collapses to GONE.
     */
    fun updateViewState(view: View, invisibleWhenGone: Boolean? = false) {
        when (this) {
            ENABLED -> {
                view.isEnabled = true
                view.visibility = View.VISIBLE
            }
            DISABLED -> {
                view.isEnabled = false
                view.visibility = View.VISIBLE
            }
            GONE -> {
                view.visibility = if (invisibleWhenGone == true) View.INVISIBLE else View.GONE
            }
        }
    }
}
