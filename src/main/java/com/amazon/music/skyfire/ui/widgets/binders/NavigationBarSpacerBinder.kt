/*
 * Pushes the spacer view's content down by the action bar height through top padding, ignoring the
 * element's contents.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.NavigationBarSpacerElement

import android.view.ViewGroup

import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.widgets.views.NavigationBarSpacerView

class NavigationBarSpacerBinder :
    ElementBinder<NavigationBarSpacerElement, NavigationBarSpacerView>() {

    override fun bind(
        element: NavigationBarSpacerElement,
        view: NavigationBarSpacerView
    ) {
        // getDimension returns pixels as a Float, which toInt truncates.
        val navigationBarHeight = context.resources.getDimension(
            R.dimen.action_bar_height
        ).toInt()
        view.setPadding(0, navigationBarHeight, 0, 0)
    }

    override fun createView(parent: ViewGroup): NavigationBarSpacerView =
        NavigationBarSpacerView(context)
}
