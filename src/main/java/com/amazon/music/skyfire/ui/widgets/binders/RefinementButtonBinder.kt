/*
 * Binds a refinement button element onto a RefinementPillView, setting its active state and text
 * and dispatching select or deselect methods on tap.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.RefinementButtonElement
import android.view.ViewGroup
import com.amazon.music.skyfire.ui.ktx.dispatch
import com.amazon.music.views.library.views.RefinementPillView

/**
 * Renders a view binding data from a RefinementButtonElement
 */
internal class RefinementButtonBinder : ElementBinder<RefinementButtonElement, RefinementPillView>() {

    override fun bind(element: RefinementButtonElement, view: RefinementPillView) {
        view.button.isActive = element.isActive()
        view.button.text = element.text()
        view.button.setOnClickListener {

            // The choice is made at tap time from the button's current isActive. An active button
            // with a non-empty deselect list dispatches onItemDeselected; otherwise, including
            // when that list is null or empty, onItemSelected is dispatched.
            val methods = if (view.button.isActive && !element.onItemDeselected().isNullOrEmpty()) {
                element.onItemDeselected()!!
            } else {
                element.onItemSelected()
            }

            // With no dispatcher context, nothing is dispatched.
            dispatcherContext?.let { it.dispatch(methods) }
        }
    }

    override fun createView(parent: ViewGroup): RefinementPillView {
        return RefinementPillView(context, styleSheet)
    }
}
