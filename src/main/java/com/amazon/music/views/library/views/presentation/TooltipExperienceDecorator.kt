package com.amazon.music.views.library.views.presentation

import android.view.View

import com.amazon.music.views.library.styles.StyleSheet

/*
 * This interface is used to define the public API to interact with the tooltip experience (eg show a tooltip).
 */
interface TooltipExperienceDecorator {
    /**
     * The style sheet is nullable, so a tooltip can be shown without one.
     */
    fun showTooltip(view: View, styleSheet: StyleSheet?)
    fun onDestroy()
}
