/*
 * Binds a refinement collection element onto an ExposedRefinementListView by filling a new
 * RefinementElementAdapter with the element's refinement options. It then emits the element's
 * onViewed impression.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.RefinementCollectionElement
import android.view.ViewGroup
import com.amazon.music.skyfire.ui.utils.OnViewedTrigger
import com.amazon.music.skyfire.ui.widgets.adapters.RefinementElementAdapter
import com.amazon.music.views.library.views.ExposedRefinementListView

/**
 * Renders a view binding data from a RefinementCollectionElement
 */
internal class RefinementCollectionBinder : ElementBinder<RefinementCollectionElement, ExposedRefinementListView>() {

    override fun bind(element: RefinementCollectionElement, view: ExposedRefinementListView) {
        val list = view.recyclerView
        // A new adapter is built on every bind, so the list shows only the current element's
        // options. It receives bindingProvider to render each option.
        val adapter = RefinementElementAdapter(bindingProvider)
        adapter.addItems(element.refinementOptions())
        list.adapter = adapter
        // The widget id is kept in the view's tag.
        view.tag = element.widgetId()

        // Send impression metric if in the correct context
        OnViewedTrigger.emitOnViewed(dispatcherContext, element.onViewed())
    }

    override fun createView(parent: ViewGroup): ExposedRefinementListView {
        val view = ExposedRefinementListView(context)
        // The style sheet is passed to the new view through init before the view is returned.
        view.init(styleSheet)
        return view
    }
}
