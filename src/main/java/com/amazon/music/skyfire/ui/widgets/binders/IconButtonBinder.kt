/*
 * Builds an icon button view at a fixed medium size and, on every bind, hands it the element,
 * owner id and dispatcher, then fires the element's onViewed methods.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.IconButtonElement

import android.view.ViewGroup

import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.utils.OnViewedTrigger
import com.amazon.music.skyfire.ui.widgets.views.IconButtonView

class IconButtonBinder : ElementBinder<IconButtonElement, IconButtonView>() {
    override fun createView(parent: ViewGroup): IconButtonView {
        // The medium_icon_button dimension is truncated to whole pixels.
        val size = context.resources.getDimension(R.dimen.medium_icon_button).toInt()
        return IconButtonView(context, size)
    }

    override fun bind(element: IconButtonElement, view: IconButtonView) {
        // onViewed fires on every bind, so binding the same element again emits it again.
        view.bind(element, ownerId, methodsDispatcher)
        // trigger the onViewed methods on bind
        OnViewedTrigger.emitOnViewed(dispatcherContext, element.onViewed())
    }
}
